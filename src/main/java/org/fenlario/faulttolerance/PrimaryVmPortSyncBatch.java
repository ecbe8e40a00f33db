/*
 * Checks and repairs, inside one SQL batch, the host ports that a fault-tolerance group needs on
 * the primary VM's current host. It first settles on one group host port ref, then walks every nic
 * of the group, keeping, reallocating or newly allocating four redirect ports per nic on the
 * primary host. Any failure fails the flow trigger and stops the script early. Only after every
 * nic has been handled does it write the redirect ports and the primary monitor port into the
 * starter, so the calling flow can treat a non-null vmNicRedirectPorts as success.
 */
package org.fenlario.faulttolerance;

import static org.fenlario.core.Platform.operr;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.fenlario.core.db.SQLBatch;
import org.fenlario.faulttolerance.FaultToleranceManagerImpl.FaultToleranceVmStarter;
import org.fenlario.faulttolerance.entity.FaultToleranceVmGroupVO;
import org.fenlario.faulttolerance.entity.FaultToleranceVmInstanceGroupHostPortRefVO;
import org.fenlario.faulttolerance.entity.FaultToleranceVmInstanceGroupHostPortRefVO_;
import org.fenlario.faulttolerance.entity.VmInstanceVmNicRedirectPortRefVO;
import org.fenlario.faulttolerance.entity.VmInstanceVmNicRedirectPortRefVO_;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.header.host.AllocateHostPortMsg;
import org.fenlario.header.host.AllocateHostPortReply;
import org.fenlario.header.host.HostConstant;
import org.fenlario.header.host.HostPortVO;
import org.fenlario.header.host.HostPortVO_;
import org.fenlario.header.message.MessageReply;
import org.fenlario.header.vm.VmInstanceVO;
import org.fenlario.header.vm.VmNicVO;

class PrimaryVmPortSyncBatch extends SQLBatch {
    private final FaultToleranceManagerImpl manager;
    private final FaultToleranceVmStarter starter;
    private final FaultToleranceVmGroupVO vmGroupVO;
    private final FlowTrigger trigger;
    private final VmInstanceVO primaryVm;

    PrimaryVmPortSyncBatch(FaultToleranceManagerImpl manager, FaultToleranceVmStarter starter,
                           FaultToleranceVmGroupVO vmGroupVO, FlowTrigger trigger, VmInstanceVO primaryVm) {
        this.manager = manager;
        this.starter = starter;
        this.vmGroupVO = vmGroupVO;
        this.trigger = trigger;
        this.primaryVm = primaryVm;
    }

    @Override
    protected void scripts() {
        // check fault tolerance port first
        List<FaultToleranceVmInstanceGroupHostPortRefVO> refVOs = q(FaultToleranceVmInstanceGroupHostPortRefVO.class)
                .eq(FaultToleranceVmInstanceGroupHostPortRefVO_.vmInstanceUuid, vmGroupVO.getUuid())
                .list();
        // With no ref, the group has no monitor or replication ports to work with, so the flow
        // fails at once.
        if (refVOs.isEmpty()) {
            trigger.fail(operr("not fault tolerance vm port found"));
            return;
        }

        // With several refs, each ref whose primary monitor port is not on the primary host loses
        // all five of its host ports and its own row. For example, with two refs whose monitor
        // ports sit on hosts A and B and the primary on A, only the ref on A is kept. If none
        // match, the flow fails.
        if (refVOs.size() != 1) {
            for (Iterator<FaultToleranceVmInstanceGroupHostPortRefVO> it = refVOs.iterator(); it.hasNext(); ) {
                FaultToleranceVmInstanceGroupHostPortRefVO ref = it.next();
                boolean exist = q(HostPortVO.class)
                        .eq(HostPortVO_.id, ref.getPrimaryVmMonitorPortId())
                        .eq(HostPortVO_.hostUuid, primaryVm.getHostUuid())
                        .isExists();
                if (exist) {
                    continue;
                }

                sql(HostPortVO.class).in(HostPortVO_.id, Arrays.asList(ref.getNbdServerPortId(),
                                ref.getBlockReplicationPortId(), ref.getSecondaryVmMonitorPortId(), ref.getPrimaryVmMonitorPortId(),
                                ref.getReservedVmMigrationPortId())
                ).delete();
                remove(ref);
                it.remove();
            }
            if (refVOs.isEmpty()) {
                trigger.fail(operr("not fault tolerance vm port found"));
                return;
            }
        }
        // A single ref is used without a host check; if several still match the host, the first in
        // the list wins.
        FaultToleranceVmInstanceGroupHostPortRefVO refVO = refVOs.get(0);

        // check every vm nic port
        for (VmNicVO nic : vmGroupVO.getVmNics()) {
            List<VmInstanceVmNicRedirectPortRefVO> nicRedirectPortRefVOs = q(VmInstanceVmNicRedirectPortRefVO.class)
                    .eq(VmInstanceVmNicRedirectPortRefVO_.vmInstanceUuid, vmGroupVO.getUuid())
                    .eq(VmInstanceVmNicRedirectPortRefVO_.vmNicUuid, nic.getUuid())
                    .list();

            VmInstanceVmNicRedirectPortRefVO nicRedirectPortRefVO;
            // Duplicates are narrowed to those whose mirror port is on the primary host. The
            // others stay in the database untouched; with none left, the nic gets new ports.
            if (nicRedirectPortRefVOs.size() > 1) {
                for (Iterator<VmInstanceVmNicRedirectPortRefVO> it = nicRedirectPortRefVOs.iterator(); it.hasNext(); ) {
                    VmInstanceVmNicRedirectPortRefVO ref = it.next();
                    boolean exist = q(HostPortVO.class)
                            .eq(HostPortVO_.id, ref.getMirrorPortId())
                            .eq(HostPortVO_.hostUuid, primaryVm.getHostUuid())
                            .isExists();
                    if (exist) {
                        continue;
                    }
                    it.remove();
                }
                // Example: three refs for one nic, none with a mirror port on the primary host,
                // leave the list empty, so the nic is treated as having no ports and gets a new
                // ref.
                nicRedirectPortRefVO = nicRedirectPortRefVOs.isEmpty() ? null : nicRedirectPortRefVOs.get(0);
            } else if (nicRedirectPortRefVOs.size() == 1) {
                nicRedirectPortRefVO = nicRedirectPortRefVOs.get(0);
            } else {
                nicRedirectPortRefVO = null;
            }

            // A new ref is filled by the allocation and then persisted in the batch.
            if (nicRedirectPortRefVO == null) {
                VmInstanceVmNicRedirectPortRefVO redirectPortRefVO = new VmInstanceVmNicRedirectPortRefVO();
                ErrorCode errorCode = allocateNicRedirectPorts(nic.getUuid(), redirectPortRefVO);
                if (errorCode != null) {
                    trigger.fail(errorCode);
                    return;
                }

                persist(redirectPortRefVO);
            } else {
                // The mirror port is compared with the starter's primary host; when they match,
                // all four of the nic's existing ports are kept as they are.
                HostPortVO port = manager.dbf.findById(nicRedirectPortRefVO.getMirrorPortId(), HostPortVO.class);
                if (port != null && port.getHostUuid().equals(starter.primaryVm.getHostUuid())) {
                    continue;
                }

                FaultToleranceManagerImpl.logger.debug("primary vm host changed need to reallocate port");
                // primary vm host changed, need to reallocate port
                sql(HostPortVO.class).in(HostPortVO_.id, Arrays.asList(nicRedirectPortRefVO.getMirrorPortId(),
                                nicRedirectPortRefVO.getPrimaryInPortId(), nicRedirectPortRefVO.getSecondaryInPortId(),
                                nicRedirectPortRefVO.getPrimaryOutPortId())
                ).delete();

                ErrorCode errorCode = allocateNicRedirectPorts(nic.getUuid(), nicRedirectPortRefVO);
                if (errorCode != null) {
                    trigger.fail(errorCode);
                    return;
                }

                merge(nicRedirectPortRefVO);
            }
        }

        // Ports are read from the group's nics only after every nic has been handled, so a failure
        // at any nic leaves vmNicRedirectPorts null.
        starter.vmNicRedirectPorts = manager.getVmNicRedirectPortsFromNics(vmGroupVO.getVmNics());
        starter.primaryMonitorPort = manager.dbf.findById(refVO.getPrimaryVmMonitorPortId(), HostPortVO.class);
    }

    /**
     * Allocates four ports on the primary VM's host with a blocking bus call and writes them into
     * the given ref. It returns null on success or an ErrorCode, and it changes the ref only after
     * both checks pass. Reply order maps index 0 to primary in, 1 to primary out, 2 to mirror and
     * 3 to secondary in.
     */
    private ErrorCode allocateNicRedirectPorts(String nicUuid, VmInstanceVmNicRedirectPortRefVO redirectPortRefVO) {
        AllocateHostPortMsg amsg = new AllocateHostPortMsg();
        amsg.setHostUuid(primaryVm.getHostUuid());
        amsg.setAllocateCount(4);
        manager.bus.makeTargetServiceIdByResourceUuid(amsg, HostConstant.SERVICE_ID, amsg.getHostUuid());
        MessageReply areply = manager.bus.call(amsg);
        if (!areply.isSuccess()) {
            return operr("failed to allocate port of nic[uuid: %s] on host[uuid: %s]", nicUuid, primaryVm.getHostUuid());
        }

        AllocateHostPortReply reply = areply.castReply();
        // Any count other than exactly four, whether more or fewer, is treated as a failure.
        if (reply.getHostPortIds().size() != 4) {
            return operr("allocated port num less than requested of nic[uuid: %s] on host[uuid: %s]", nicUuid, primaryVm.getHostUuid());
        }

        redirectPortRefVO.setPrimaryInPortId(reply.getHostPortIds().get(0));
        redirectPortRefVO.setPrimaryOutPortId(reply.getHostPortIds().get(1));
        redirectPortRefVO.setMirrorPortId(reply.getHostPortIds().get(2));
        redirectPortRefVO.setSecondaryInPortId(reply.getHostPortIds().get(3));
        redirectPortRefVO.setVmNicUuid(nicUuid);
        redirectPortRefVO.setVmInstanceUuid(vmGroupVO.getUuid());
        return null;
    }
}
