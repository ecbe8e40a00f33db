/*
 * Extends the cascade framework to group VMs, with asyncCascade picking a handler by action code.
 * Deletions find the affected group VMs through vmFromDeleteAction, delete them, then clean them
 * up. L2 and primary storage detaches query the cluster's VMs and send NIC detach or stop messages
 * in While loops, one reply callback per message. Each advised method builds an AspectJ JoinPoint
 * and an AjcClosure of its arguments and hands both to AsyncSafeAspect's around advice, which
 * leads to the matching static _aroundBody method that holds the logic. The two query methods go
 * through Spring's AnnotationTransactionAspect instead.
 */
package org.fenlario.faulttolerance;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import javax.persistence.TypedQuery;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.aspectj.AnnotationTransactionAspect;
import org.fenlario.core.aspect.AsyncSafeAspect;
import org.fenlario.core.asyncbatch.While;
import org.fenlario.core.cascade.AbstractAsyncCascadeExtension;
import org.fenlario.core.cascade.CascadeAction;
import org.fenlario.core.cascade.CascadeConstant;
import org.fenlario.core.cloudbus.CloudBus;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.core.db.DatabaseFacade;
import org.fenlario.core.db.Q;
import org.fenlario.faulttolerance.entity.FaultToleranceVmGroupVO;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.Completion;
import org.fenlario.header.core.WhileCompletion;
import org.fenlario.header.core.WhileDoneCompletion;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.header.errorcode.ErrorCodeList;
import org.fenlario.header.message.MessageReply;
import org.fenlario.header.network.l2.L2NetworkConstant;
import org.fenlario.header.network.l2.L2NetworkDetachStruct;
import org.fenlario.header.network.l2.L2NetworkVO;
import org.fenlario.header.network.l3.L3NetworkInventory;
import org.fenlario.header.network.l3.L3NetworkVO;
import org.fenlario.header.storage.primary.PrimaryStorageConstant;
import org.fenlario.header.storage.primary.PrimaryStorageDetachStruct;
import org.fenlario.header.storage.primary.PrimaryStorageInventory;
import org.fenlario.header.storage.primary.PrimaryStorageVO;
import org.fenlario.header.vm.DetachNicFromVmMsg;
import org.fenlario.header.vm.StopVmInstanceMsg;
import org.fenlario.header.vm.VmDeletionStruct;
import org.fenlario.header.vm.VmInstanceAO_;
import org.fenlario.header.vm.VmInstanceConstant;
import org.fenlario.header.vm.VmInstanceDeletionMsg;
import org.fenlario.header.vm.VmInstanceInventory;
import org.fenlario.header.vm.VmInstanceVO;
import org.fenlario.header.vm.VmNicVO;
import org.fenlario.header.zone.ZoneInventory;
import org.fenlario.header.zone.ZoneVO;
import org.fenlario.tag.SystemTagCreator;
import org.fenlario.utils.Utils;
import org.fenlario.utils.logging.CLogger;

/**
 * Carries the deletion of a zone, L3 network or primary storage, and the detach of an L2 network or
 * primary storage from a cluster, down to the FT group VMs on it.
 */
public class FaultToleranceVmCascadeExtension extends AbstractAsyncCascadeExtension {
    private static final CLogger logger = Utils.getLogger(FaultToleranceVmCascadeExtension.class);
    /**
     * Serves both as this extension's cascade resource name and as the parentIssuer of the child
     * actions it creates.
     */
    private static final String NAME = FaultToleranceVmGroupVO.class.getSimpleName();
    /**
     * The VmInstanceVO type value that marks group VMs. The inline queries and the zone lookup
     * here filter on it, so they leave other VMs alone.
     */
    private static final String FT_VM_TYPE = "FaultToleranceVmGroup";

    @Autowired
    DatabaseFacade dbf;
    @Autowired
    CloudBus bus;

    /**
     * Static join-point descriptors, one per advised method. ajc$preClinit sets them once, and
     * each is passed to Factory.makeJP on every call of its method.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;
    private static JoinPoint.StaticPart ajc$tjp_2;
    private static JoinPoint.StaticPart ajc$tjp_3;
    private static JoinPoint.StaticPart ajc$tjp_4;
    private static JoinPoint.StaticPart ajc$tjp_5;
    private static JoinPoint.StaticPart ajc$tjp_6;
    private static JoinPoint.StaticPart ajc$tjp_7;
    private static JoinPoint.StaticPart ajc$tjp_8;
    private static JoinPoint.StaticPart ajc$tjp_9;
    private static JoinPoint.StaticPart ajc$tjp_10;

    static {
        // Runs when the class is initialized, before any instance exists, so every descriptor is
        // set before the first advised call.
        ajc$preClinit();
    }

    // every woven method below runs its body through the async-safe advice
    private void asyncSafe(AroundClosure closure, JoinPoint jp) {
        AsyncSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncSafeAspect$1$290c01af(closure, jp);
    }

    @Override
    public void asyncCascade(CascadeAction action, Completion completion) {
        // The JoinPoint records this and the arguments for the advice; the closure array holds the
        // same values plus jp for the method body.
        JoinPoint jp = Factory.makeJP(ajc$tjp_0, this, this, action, completion);
        asyncSafe(new FaultToleranceVmCascadeExtension$AjcClosure1(new Object[]{this, action, completion, jp}), jp);
    }

    static final void asyncCascade_aroundBody0(FaultToleranceVmCascadeExtension ext, CascadeAction action, Completion completion, JoinPoint jp) {
        // Exactly one branch runs per action, tested in this order. A code that none of them
        // handles succeeds at once, so unrelated cascades never wait on this extension.
        if (action.isActionCode(CascadeConstant.DELETION_CHECK_CODE)) {
            ext.handleDeletionCheck(action, completion);
        } else if (action.isActionCode(CascadeConstant.DELETION_DELETE_CODE, CascadeConstant.DELETION_FORCE_DELETE_CODE)) {
            ext.handleDeletion(action, completion);
        } else if (action.isActionCode(CascadeConstant.DELETION_CLEANUP_CODE)) {
            ext.handleDeletionCleanup(action, completion);
        } else if (action.isActionCode(L2NetworkConstant.DETACH_L2NETWORK_CODE)) {
            ext.handleL2NetworkDetach(action, completion);
        } else if (action.isActionCode(PrimaryStorageConstant.PRIMARY_STORAGE_DETACH_CODE)) {
            ext.handlePrimaryStorageDetach(action, completion);
        } else {
            completion.success();
        }
    }

    /**
     * Goes through Spring's transaction advice with readOnly set, so the per-struct queries of the
     * body run in one read-only transaction.
     */
    @Transactional(readOnly = true)
    protected List<DetachNicFromVmMsg> getVmNicDetachMsgs(List<L2NetworkDetachStruct> structs) {
        return (List<DetachNicFromVmMsg>) AnnotationTransactionAspect.aspectOf().ajc$around$org_springframework_transaction_aspectj_AbstractTransactionAspect$1$2a73e96c(this,
                new FaultToleranceVmCascadeExtension$AjcClosure3(new Object[]{this, structs}), ajc$tjp_1);
    }

    // one detach message per NIC that a group VM of the cluster has on an L3 network of the L2
    static final List getVmNicDetachMsgs_aroundBody2(FaultToleranceVmCascadeExtension ext, List structs) {
        List<DetachNicFromVmMsg> msgs = new ArrayList<>();
        for (Object o : structs) {
            L2NetworkDetachStruct struct = (L2NetworkDetachStruct) o;
            // Example: a group VM in cluster C with NICs on two L3 networks of L2 X yields two
            // messages for the struct (C, X). Structs are queried one at a time and their messages
            // appended.
            String sql = "select nic from VmNicVO nic, VmInstanceVO vm, L3NetworkVO l3 where vm.type = :vmType" +
                    " and vm.uuid = nic.vmInstanceUuid and vm.clusterUuid = :clusterUuid" +
                    " and nic.l3NetworkUuid = l3.uuid and l3.l2NetworkUuid = :l2Uuid";
            TypedQuery<VmNicVO> q = ext.dbf.getEntityManager().createQuery(sql, VmNicVO.class);
            q.setParameter("vmType", FT_VM_TYPE);
            q.setParameter("clusterUuid", struct.getClusterUuid());
            q.setParameter("l2Uuid", struct.getL2NetworkUuid());
            for (VmNicVO nic : q.getResultList()) {
                DetachNicFromVmMsg msg = new DetachNicFromVmMsg();
                msg.setVmInstanceUuid(nic.getVmInstanceUuid());
                msg.setVmNicUuid(nic.getUuid());
                // Each message is routed by the VM's UUID, so the service instance owning the VM
                // applies the detach.
                ext.bus.makeTargetServiceIdByResourceUuid(msg, VmInstanceConstant.SERVICE_ID, nic.getVmInstanceUuid());
                msgs.add(msg);
            }
        }
        return msgs;
    }

    protected void detachVmNicCascade(List<DetachNicFromVmMsg> msgs, boolean ignoreError, Completion completion) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_2, this, this, new Object[]{msgs, Conversions.booleanObject(ignoreError), completion});
        asyncSafe(new FaultToleranceVmCascadeExtension$AjcClosure5(new Object[]{this, msgs, Conversions.booleanObject(ignoreError), completion, jp}), jp);
    }

    static final void detachVmNicCascade_aroundBody4(FaultToleranceVmCascadeExtension ext, List msgs, boolean ignoreError, Completion completion, JoinPoint jp) {
        // A synchronized list because detachVmNic's reply callbacks add to it. Errors are
        // collected here, not in the While's ErrorCodeList.
        List<ErrorCode> errors = Collections.synchronizedList(new ArrayList<>());
        // detachVmNic sends each message, and the done below runs once every message's wcomp.done
        // has fired.
        new While<DetachNicFromVmMsg>(msgs).each((msg, wcomp) -> ext.detachVmNic(errors, msg, wcomp)).run(new WhileDoneCompletion(completion) {
            @Override
            public void done(ErrorCodeList errorCodeList) {
                // With ignoreError the cascade always succeeds. Otherwise the first recorded error
                // fails it; for example, three failed detaches report only the one added first.
                if (!ignoreError && !errors.isEmpty()) {
                    completion.fail(errors.get(0));
                } else {
                    completion.success();
                }
            }
        });
    }

    protected void handleL2NetworkDetach(CascadeAction action, Completion completion) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_3, this, this, action, completion);
        asyncSafe(new FaultToleranceVmCascadeExtension$AjcClosure7(new Object[]{this, action, completion, jp}), jp);
    }

    static final void handleL2NetworkDetach_aroundBody6(FaultToleranceVmCascadeExtension ext, CascadeAction action, Completion completion, JoinPoint jp) {
        // For this action code the parent context holds L2NetworkDetachStruct items, one per
        // cluster and L2 network pair.
        List<L2NetworkDetachStruct> structs = action.getParentIssuerContext();
        List<DetachNicFromVmMsg> msgs = ext.getVmNicDetachMsgs(structs);
        // No group VM NIC on the detached L2 means nothing to send, so the cascade succeeds
        // without a loop.
        if (msgs.isEmpty()) {
            completion.success();
            return;
        }
        // ignoreError is false, so any failed NIC detach fails the L2 detach cascade.
        ext.detachVmNicCascade(msgs, false, completion);
    }

    /**
     * Same read-only transaction advice as getVmNicDetachMsgs.
     */
    @Transactional(readOnly = true)
    protected List<String> getVmUuidForPrimaryStorageDetached(List<PrimaryStorageDetachStruct> structs) {
        return (List<String>) AnnotationTransactionAspect.aspectOf().ajc$around$org_springframework_transaction_aspectj_AbstractTransactionAspect$1$2a73e96c(this,
                new FaultToleranceVmCascadeExtension$AjcClosure9(new Object[]{this, structs}), ajc$tjp_4);
    }

    // group VMs of the cluster whose root volume (its primary's, named by the group row) is on the
    // detached primary storage
    static final List getVmUuidForPrimaryStorageDetached_aroundBody8(FaultToleranceVmCascadeExtension ext, List structs) {
        List<String> vmUuids = new ArrayList<>();
        for (Object o : structs) {
            PrimaryStorageDetachStruct struct = (PrimaryStorageDetachStruct) o;
            // distinct returns each VM once per struct even if more rows match; the results of all
            // structs are appended in order.
            String sql = "select distinct vm.uuid from VmInstanceVO vm, VolumeVO vol where vm.type = :vmType" +
                    " and vm.clusterUuid = :clusterUuid and vm.rootVolumeUuid = vol.uuid" +
                    " and vol.primaryStorageUuid = :psUuid";
            TypedQuery<String> q = ext.dbf.getEntityManager().createQuery(sql, String.class);
            q.setParameter("vmType", FT_VM_TYPE);
            q.setParameter("clusterUuid", struct.getClusterUuid());
            q.setParameter("psUuid", struct.getPrimaryStorageUuid());
            vmUuids.addAll(q.getResultList());
        }
        return vmUuids;
    }

    protected void handlePrimaryStorageDetach(CascadeAction action, Completion completion) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_5, this, this, action, completion);
        asyncSafe(new FaultToleranceVmCascadeExtension$AjcClosure11(new Object[]{this, action, completion, jp}), jp);
    }

    // the group VMs lose their root storage in that cluster, so they are stopped; inhibitFT (as
    // before an API stop or a host power-off) stops the secondary with the primary instead of
    // letting it take over
    static final void handlePrimaryStorageDetach_aroundBody10(FaultToleranceVmCascadeExtension ext, CascadeAction action, Completion completion, JoinPoint jp) {
        // The parent context holds PrimaryStorageDetachStruct items, one per cluster and primary
        // storage pair.
        List<PrimaryStorageDetachStruct> structs = action.getParentIssuerContext();
        List<String> vmUuids = ext.getVmUuidForPrimaryStorageDetached(structs);
        // An empty result means no group VM lost its root storage, so nothing is stopped and no
        // tag is written.
        if (vmUuids.isEmpty()) {
            completion.success();
            return;
        }

        List<StopVmInstanceMsg> msgs = vmUuids.stream().map(uuid -> {
            // Each VM's tag is created while its message is built, and the list is collected
            // before the loop starts, so every tag exists before the first stop message is sent.
            SystemTagCreator creator = FaultToleranceSystemTags.INHIBIT_FT.newSystemTagCreator(uuid);
            creator.inherent = false;
            creator.recreate = true;
            creator.create();
            StopVmInstanceMsg msg = new StopVmInstanceMsg();
            msg.setVmInstanceUuid(uuid);
            msg.setGcOnFailure(true);
            // Routed by VM UUID to the VM service instance that owns the VM.
            ext.bus.makeTargetServiceIdByResourceUuid(msg, VmInstanceConstant.SERVICE_ID, uuid);
            return msg;
        }).collect(Collectors.toList());

        // Each failed stop is added to its wcomp and reaches the ErrorCodeList given to done. done
        // is called on every reply, so the loop always finishes.
        new While<>(msgs).each((msg, wcomp) -> ext.bus.send(msg, new CloudBusCallBack(wcomp) {
            @Override
            public void run(MessageReply reply) {
                if (!reply.isSuccess()) {
                    wcomp.addError(reply.getError());
                }
                wcomp.done();
            }
        })).run(new WhileDoneCompletion(completion) {
            @Override
            public void done(ErrorCodeList errorCodeList) {
                // The first cause fails the whole detach; for example, two failures out of five
                // stops still produce one failure carrying the first cause.
                if (!errorCodeList.getCauses().isEmpty()) {
                    completion.fail(errorCodeList.getCauses().get(0));
                } else {
                    completion.success();
                }
            }
        });
    }

    protected void handleDeletionCleanup(CascadeAction action, Completion completion) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_6, this, this, action, completion);
        asyncSafe(new FaultToleranceVmCascadeExtension$AjcClosure13(new Object[]{this, action, completion, jp}), jp);
    }

    static final void handleDeletionCleanup_aroundBody12(FaultToleranceVmCascadeExtension ext, CascadeAction action, Completion completion, JoinPoint jp) {
        // Finds the VMs by running vmFromDeleteAction again. eoCleanup is called once per VM UUID,
        // and completion succeeds whether or not any VMs were found.
        List<VmDeletionStruct> vms = ext.vmFromDeleteAction(action);
        if (vms != null) {
            vms.forEach(vm -> ext.dbf.eoCleanup(VmInstanceVO.class, vm.getInventory().getUuid()));
        }
        completion.success();
    }

    protected void handleDeletion(CascadeAction action, Completion completion) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_7, this, this, action, completion);
        asyncSafe(new FaultToleranceVmCascadeExtension$AjcClosure15(new Object[]{this, action, completion, jp}), jp);
    }

    static final void handleDeletion_aroundBody14(FaultToleranceVmCascadeExtension ext, CascadeAction action, Completion completion, JoinPoint jp) {
        List<VmDeletionStruct> vms = ext.vmFromDeleteAction(action);
        // Null means the parent resource holds no group VM, so the deletion succeeds without
        // sending messages.
        if (vms == null) {
            completion.success();
            return;
        }

        // True only for force delete; the same flag goes to every VmInstanceDeletionMsg.
        boolean force = action.isActionCode(CascadeConstant.DELETION_FORCE_DELETE_CODE);
        // Deletes run through a While loop whose done goes to FaultToleranceVmCascadeExtension$7,
        // which also receives the action, the VM list and completion.
        new While<>(vms).each((vm, wcomp) -> ext.deleteVm(action, force, vm, wcomp))
                .run(new FaultToleranceVmCascadeExtension$7(ext, completion, new AsyncBackup[0], action, vms, completion));
    }

    protected void handleDeletionCheck(CascadeAction action, Completion completion) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_8, this, this, action, completion);
        asyncSafe(new FaultToleranceVmCascadeExtension$AjcClosure17(new Object[]{this, action, completion, jp}), jp);
    }

    // the API interceptor already refuses the deletions that FT groups cannot follow
    static final void handleDeletionCheck_aroundBody16(FaultToleranceVmCascadeExtension ext, CascadeAction action, Completion completion, JoinPoint jp) {
        completion.success();
    }

    private void detachVmNic(List errors, DetachNicFromVmMsg msg, WhileCompletion wcomp) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_9, this, this, new Object[]{errors, msg, wcomp});
        asyncSafe(new FaultToleranceVmCascadeExtension$AjcClosure19(new Object[]{this, errors, msg, wcomp, jp}), jp);
    }

    static final void detachVmNic_aroundBody18(FaultToleranceVmCascadeExtension ext, List errors, DetachNicFromVmMsg msg, WhileCompletion wcomp, JoinPoint jp) {
        ext.bus.send(msg, new CloudBusCallBack(wcomp) {
            @Override
            public void run(MessageReply reply) {
                // A failure is logged and added to the shared list from detachVmNicCascade, not to
                // wcomp, so the loop's own ErrorCodeList stays empty.
                if (!reply.isSuccess()) {
                    logger.warn(String.format("failed to detach nic[uuid:%s] from fault tolerance vm[uuid:%s], %s",
                            msg.getVmNicUuid(), msg.getVmInstanceUuid(), reply.getError()));
                    errors.add(reply.getError());
                }
                // Called on success and failure alike, so one failing NIC never stalls the loop.
                wcomp.done();
            }
        });
    }

    private void deleteVm(CascadeAction action, boolean force, VmDeletionStruct vm, WhileCompletion wcomp) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_10, this, this, new Object[]{action, Conversions.booleanObject(force), vm, wcomp});
        asyncSafe(new FaultToleranceVmCascadeExtension$AjcClosure21(new Object[]{this, action, Conversions.booleanObject(force), vm, wcomp, jp}), jp);
    }

    static final void deleteVm_aroundBody20(FaultToleranceVmCascadeExtension ext, CascadeAction action, boolean force, VmDeletionStruct vm, WhileCompletion wcomp, JoinPoint jp) {
        VmInstanceDeletionMsg msg = new VmInstanceDeletionMsg();
        // The UUID comes from the inventory built in vmFromDeleteAction.
        msg.setVmInstanceUuid(vm.getInventory().getUuid());
        // Forwarded from the action code: true for force delete, false for plain delete.
        msg.setForceDelete(force);
        ext.bus.makeTargetServiceIdByResourceUuid(msg, VmInstanceConstant.SERVICE_ID, msg.getVmInstanceUuid());
        ext.bus.send(msg, new CloudBusCallBack(wcomp) {
            @Override
            public void run(MessageReply reply) {
                if (!reply.isSuccess()) {
                    logger.warn(String.format("failed to delete fault tolerance vm[uuid:%s] in cascade of %s, %s",
                            msg.getVmInstanceUuid(), action.getParentIssuer(), reply.getError()));
                    // Unlike detachVmNic, this puts the error in wcomp, so it reaches the
                    // ErrorCodeList handed to FaultToleranceVmCascadeExtension$7.
                    wcomp.addError(reply.getError());
                }
                wcomp.done();
            }
        });
    }

    @Override
    public List<String> getEdgeNames() {
        // Cascades from these parents reach this extension. An L2 network matters here only
        // through detach, because vmFromDeleteAction has no L2 branch and an L2 deletion finds no
        // VMs.
        return Arrays.asList(ZoneVO.class.getSimpleName(), L2NetworkVO.class.getSimpleName(),
                L3NetworkVO.class.getSimpleName(), PrimaryStorageVO.class.getSimpleName());
    }

    @Override
    public String getCascadeResourceName() {
        return NAME;
    }

    @Override
    public CascadeAction createActionForChildResource(CascadeAction action) {
        // Only deletion codes can yield a child action, and only when at least one group VM is
        // found. The child action is a copy of this action with NAME as issuer and the VM structs
        // as context.
        if (CascadeConstant.DELETION_CODES.contains(action.getActionCode())) {
            List<VmDeletionStruct> ctx = vmFromDeleteAction(action);
            if (ctx != null) {
                return action.copy().setParentIssuer(NAME).setParentIssuerContext(ctx);
            }
        }
        // Null means no child cascade; this is the result for every detach action and for
        // deletions that reach no group VM.
        return null;
    }

    // the group VMs that a deletion reaches, or null when there is none
    private List<VmDeletionStruct> vmFromDeleteAction(CascadeAction action) {
        // Stays null for any issuer other than a zone, L3 network or primary storage, such as
        // L2NetworkVO or this extension's own NAME.
        List<VmInstanceVO> vms = null;
        if (ZoneVO.class.getSimpleName().equals(action.getParentIssuer())) {
            List<ZoneInventory> zones = action.getParentIssuerContext();
            // Zone deletions select every group VM whose zoneUuid is one of the deleted zones.
            vms = Q.New(VmInstanceVO.class).eq(VmInstanceAO_.type, FT_VM_TYPE)
                    .in(VmInstanceAO_.zoneUuid, zones.stream().map(ZoneInventory::getUuid).collect(Collectors.toList())).list();
        } else if (L3NetworkVO.class.getSimpleName().equals(action.getParentIssuer())) {
            List<L3NetworkInventory> l3s = action.getParentIssuerContext();
            // The L3 and primary storage cases hand their UUID lists to
            // FaultToleranceVmCascadeExtension$9 and $8, and the call results become vms.
            vms = new FaultToleranceVmCascadeExtension$9(this, l3s.stream().map(L3NetworkInventory::getUuid).collect(Collectors.toList())).call();
        } else if (PrimaryStorageVO.class.getSimpleName().equals(action.getParentIssuer())) {
            List<PrimaryStorageInventory> pss = action.getParentIssuerContext();
            vms = new FaultToleranceVmCascadeExtension$8(this, pss.stream().map(PrimaryStorageInventory::getUuid).collect(Collectors.toList())).call();
        }

        // Empty and null both come back as null, so callers need only one null check. For example,
        // a deleted zone with no group VMs makes handleDeletion succeed at once.
        if (vms == null || vms.isEmpty()) {
            return null;
        }
        // Each VO becomes a VmDeletionStruct holding its VmInstanceInventory, from which deleteVm
        // and handleDeletionCleanup read the UUID.
        return vms.stream().map(vo -> {
            VmDeletionStruct s = new VmDeletionStruct();
            s.setInventory(VmInstanceInventory.valueOf(vo));
            return s;
        }).collect(Collectors.toList());
    }

    private static void ajc$preClinit() {
        // Builds one descriptor per advised method from its name, parameter type and name strings
        // and return type. The parameter lists match, in order, the Object arrays given to makeJP
        // and to the closures.
        Factory factory = new Factory("FaultToleranceVmCascadeExtension.java", FaultToleranceVmCascadeExtension.class);
        String me = "org.fenlario.faulttolerance.FaultToleranceVmCascadeExtension";
        // Parameter types shared by the six methods that take an action and a completion, used
        // with the matching names action:completion.
        String ac = "org.fenlario.core.cascade.CascadeAction:org.fenlario.header.core.Completion";
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "asyncCascade", me, ac, "action:completion", "", "void"), 95);
        ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("4", "getVmNicDetachMsgs", me, "java.util.List", "structs", "", "java.util.List"), 117);
        ajc$tjp_2 = factory.makeSJP("method-execution", factory.makeMethodSig("4", "detachVmNicCascade", me,
                "java.util.List:boolean:org.fenlario.header.core.Completion", "msgs:ignoreError:completion", "", "void"), 145);
        ajc$tjp_3 = factory.makeSJP("method-execution", factory.makeMethodSig("4", "handleL2NetworkDetach", me, ac, "action:completion", "", "void"), 164);
        ajc$tjp_4 = factory.makeSJP("method-execution", factory.makeMethodSig("4", "getVmUuidForPrimaryStorageDetached", me, "java.util.List", "structs", "", "java.util.List"), 180);
        ajc$tjp_5 = factory.makeSJP("method-execution", factory.makeMethodSig("4", "handlePrimaryStorageDetach", me, ac, "action:completion", "", "void"), 203);
        ajc$tjp_6 = factory.makeSJP("method-execution", factory.makeMethodSig("4", "handleDeletionCleanup", me, ac, "action:completion", "", "void"), 245);
        ajc$tjp_7 = factory.makeSJP("method-execution", factory.makeMethodSig("4", "handleDeletion", me, ac, "action:completion", "", "void"), 258);
        ajc$tjp_8 = factory.makeSJP("method-execution", factory.makeMethodSig("4", "handleDeletionCheck", me, ac, "action:completion", "", "void"), 275);
        ajc$tjp_9 = factory.makeSJP("method-execution", factory.makeMethodSig("1002", "detachVmNic", me,
                "java.util.List:org.fenlario.header.vm.DetachNicFromVmMsg:org.fenlario.header.core.WhileCompletion", "errors:msg:wcomp", "", "void"), 285);
        ajc$tjp_10 = factory.makeSJP("method-execution", factory.makeMethodSig("1002", "deleteVm", me,
                "org.fenlario.core.cascade.CascadeAction:boolean:org.fenlario.header.vm.VmDeletionStruct:org.fenlario.header.core.WhileCompletion",
                "action:force:vm:wcomp", "", "void"), 304);
    }
}
