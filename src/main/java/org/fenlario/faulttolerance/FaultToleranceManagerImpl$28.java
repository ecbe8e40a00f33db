/*
 * Chain task that creates or re-creates the secondary VM of a fault-tolerance pair for one
 * CreateFaultToleranceVmMsg. run enters through thread-context and AsyncBackupAspect advice, then
 * LogSafeAspect advice, before reaching run_aroundBody0. That body checks the primary VM's state
 * and HA level, reconciles any secondary already recorded in the group, and writes the new
 * secondary and group. It then calls createSecondaryVm with a FaultToleranceManagerImpl$28$1
 * completion. Each path replies and calls chain.next(), either directly on an early return or
 * later from that completion.
 */
package org.fenlario.faulttolerance;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.LogSafeAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.core.db.Q;
import org.fenlario.core.db.SQL;
import org.fenlario.core.thread.ChainTask;
import org.fenlario.core.thread.SyncTaskChain;
import org.fenlario.faulttolerance.entity.FaultToleranceVmGroupVO;
import org.fenlario.faulttolerance.message.CreateFaultToleranceVmMsg;
import org.fenlario.faulttolerance.message.CreateFaultToleranceVmReply;
import org.fenlario.ha.VmHaLevel;
import org.fenlario.ha.VmHaVO;
import org.fenlario.ha.VmHaVO_;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.PassMaskWordsAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.vm.VmInstanceInventory;
import org.fenlario.header.vm.VmInstanceState;
import org.fenlario.header.vm.VmInstanceVO;
import org.fenlario.header.vm.VmNicVO;
import org.fenlario.header.vm.VmNicVO_;

class FaultToleranceManagerImpl$28 extends ChainTask {

                        /**
                         * Owning manager; the completion also reads bus and dbf through it.
                         */
                        final FaultToleranceManagerImpl manager;
                        /**
                         * Used only to name the task and its sync signature; the body uses the
                         * primary VM's own host.
                         */
                        private final String hostUuid;
                        private final CreateFaultToleranceVmMsg msg;


    /**
     * The thread-context call sits in try and the mask-words call in finally, so the second runs
     * even if the first throws.
     */
    FaultToleranceManagerImpl$28(FaultToleranceManagerImpl manager, AsyncBackup backup, AsyncBackup[] backups, String hostUuid, CreateFaultToleranceVmMsg msg) {
        super(backup, backups);
        this.manager = manager;
        this.hostUuid = hostUuid;
        this.msg = msg;
        try {
            HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
        } finally {
            PassMaskWordsAspect.aspectOf()
                              .ajc$after$org_fenlario_header_PassMaskWordsAspect$1$a7cdb9ae(this);
        }

    }

    @Override
    public String getSyncSignature() {
                                // All creations aimed at the same host share this signature; host
                                // h1 gives ft-vm-operation-on-host-h1.
                                return String.format("ft-vm-operation-on-host-%s", hostUuid);
                            }

/**
 * Only sets the thread context and hands a closure of {this, chain} to AsyncBackupAspect; the work
 * happens in run_aroundBody0.
 */
@Override public void run(SyncTaskChain chain) {
                     SetThreadContextAspect.aspectOf()
                                    .ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$11$69ec0bb3(this);
                       AsyncBackupAspect.aspectOf()
                                      .ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$12$6ac14efd(this,
                       new FaultToleranceManagerImpl$28$AjcClosure3(
                                   new Object[] {this, chain} ));

                    }

    @Override
    public String getName() {
                                // Example: primary p1 and host h1 give
                                // create-ft-vm-for-p1-on-host-h1.
                                return String.format("create-ft-vm-for-%s-on-host-%s", msg.getPrimaryVmInstanceUuid(), hostUuid);
                            }

    static final void run_aroundBody0(FaultToleranceManagerImpl$28 ajc$this, SyncTaskChain chain) {
                            // One reply serves every exit; the first two early exits send it with
                            // neither inventory nor error.
                            CreateFaultToleranceVmReply reply = new CreateFaultToleranceVmReply();
                            VmInstanceVO pvm = ajc$this.manager.dbf.findByUuid(ajc$this.msg.getPrimaryVmInstanceUuid(), VmInstanceVO.class);
                            // A primary that is Stopped, Destroying or Destroyed gets no
                            // secondary; the request is answered with an empty reply, not an
                            // error.
                            if (VmInstanceState.Stopped.equals(pvm.getState()) || VmInstanceState.Destroying.equals(pvm.getState()) || VmInstanceState.Destroyed.equals(pvm.getState())) {
                                FaultToleranceManagerImpl.logger.debug(String.format("primary vm[uuid:%s] state %s, ignore secondary vm creation request", pvm.getUuid(), pvm.getState()));
                                ajc$this.manager.bus.reply(ajc$this.msg, reply);
                                chain.next();
                                return;
                            }

                            VmHaLevel level = Q.New(VmHaVO.class)
                                    .eq(VmHaVO_.uuid, pvm.getUuid())
                                    .select(VmHaVO_.haLevel)
                                    .findValue();

                            // Any level other than FaultTolerance, null included, also ends the
                            // task with an empty reply.
                            if (!VmHaLevel.FaultTolerance.equals(level)) {
                                FaultToleranceManagerImpl.logger.debug("primary vm is not FaultTolerance level, ignore secondary vm creation request");
                                ajc$this.manager.bus.reply(ajc$this.msg, reply);
                                chain.next();
                                return;
                            }

                            // A secondary already recorded in the group is reconciled before a new
                            // one is made.
                            FaultToleranceVmGroupVO faultToleranceVmGroupVO = FaultToleranceUtils.getFaultToleranceGroupByVmUuid(ajc$this.msg.getPrimaryVmInstanceUuid());
                            if (faultToleranceVmGroupVO != null && faultToleranceVmGroupVO.getSecondaryVmInstanceUuid() != null) {
                                VmInstanceVO vm = ajc$this.manager.dbf.findByUuid(faultToleranceVmGroupVO.getSecondaryVmInstanceUuid(), VmInstanceVO.class);

                             /* vm has deleted from database */
                                if (vm == null) {
                                    // The stale uuid is cleared and the refreshed group kept, so
                                    // the group is non-null and the update branch below is taken.
                                    faultToleranceVmGroupVO.setSecondaryVmInstanceUuid(null);
                                    faultToleranceVmGroupVO = ajc$this.manager.dbf.updateAndRefresh(faultToleranceVmGroupVO);
                                } else {
                                    // secondary vm already exists beyond the Created state
                                    if (vm.getState() != VmInstanceState.Created) {
                                        // A secondary past Created is reused: its inventory is
                                        // returned and nothing new is built.
                                        reply.setInventory(VmInstanceInventory.valueOf(vm));
                                        ajc$this.manager.bus.reply(ajc$this.msg, reply);
                                        chain.next();
                                        return;
                                    } else {
                                        // A secondary still in Created is deleted so a fresh one
                                        // takes its place.
                                        ajc$this.manager.dbf.removeByPrimaryKey(vm.getUuid(), VmInstanceVO.class);
                                    }
                                }
                            }

                            // The new secondary is built from the primary and the uuid the message
                            // asks for.
                            VmInstanceVO svm = ajc$this.manager.generateSecondaryVmVO(pvm, ajc$this.msg.getSecondaryVmInstanceUuid());
                            // With no group yet, one is generated from both VMs; otherwise the
                            // existing group is updated.
                            if (faultToleranceVmGroupVO == null) {
                                faultToleranceVmGroupVO = ajc$this.manager.generateFaultToleranceVmVO(pvm, svm);
                                // move the primary vm's nics to the ft vm group uuid
                                SQL.New(VmNicVO.class).eq(VmNicVO_.vmInstanceUuid, pvm.getUuid()).set(VmNicVO_.vmInstanceUuid, faultToleranceVmGroupVO.getUuid()).update();
                            } else {
                                // The updateAndRefresh result replaces the local copy before tags
                                // are cloned from the primary to the group.
                                faultToleranceVmGroupVO.setStatus(FaultToleranceStatus.SecondaryVmStarting);
                                faultToleranceVmGroupVO.setSecondaryVmInstanceUuid(svm.getUuid());
                                faultToleranceVmGroupVO = ajc$this.manager.dbf.updateAndRefresh(faultToleranceVmGroupVO);
                                ajc$this.manager.cloneFaultToleranceVmTags(pvm.getUuid(), faultToleranceVmGroupVO.getUuid());
                            }

                            // Passes the primary's current host uuid, not this task's hostUuid;
                            // the completion gets chain both as its backup and as the chain it
                            // advances.
                            FaultToleranceManagerImpl.createSecondaryVm(ajc$this.manager, pvm, svm, faultToleranceVmGroupVO, pvm.getHostUuid(), ajc$this.msg,
                                    new FaultToleranceManagerImpl$28$1(ajc$this, chain, new AsyncBackup[0], pvm, reply, svm, ajc$this.msg, chain));

   }

/**
 * Wraps run_aroundBody0 in LogSafeAspect's around advice through AjcClosure1, with {this, chain}
 * as state.
 */
static final void run_aroundBody2(FaultToleranceManagerImpl$28 ajc$this, SyncTaskChain chain) {
                           LogSafeAspect.aspectOf()
                                          .ajc$around$org_fenlario_core_aspect_LogSafeAspect$1$bd747a33(ajc$this,
                           new FaultToleranceManagerImpl$28$AjcClosure1(
                                       new Object[] {ajc$this, chain} ));

                    }
}
