/*
 * Carries out the operations of a fault tolerance group's VM row by acting on its primary and
 * secondary VMs. Each overridden entry builds a JoinPoint from a static part set up in
 * ajc$preClinit and hands a closure to the async-safe advice, which calls the matching static
 * *_aroundBodyN. Most bodies load the FaultToleranceVmGroupVO by the row's own uuid and assemble a
 * SimpleFlowChain from the numbered companion flows and handlers. Start and stop go through
 * sendToPrimary, which writes the resulting state and the primary's hosts back onto the row.
 */
package org.fenlario.faulttolerance;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.springframework.beans.factory.annotation.Autowired;
import org.fenlario.compute.vm.VmInstanceBase;
import org.fenlario.core.aspect.AsyncSafeAspect;
import org.fenlario.core.db.Q;
import org.fenlario.core.thread.SyncTaskChain;
import org.fenlario.core.workflow.SimpleFlowChain;
import org.fenlario.faulttolerance.entity.FaultToleranceVmGroupVO;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.Completion;
import org.fenlario.header.core.ReturnValueCompletion;
import org.fenlario.header.core.workflow.FlowChain;
import org.fenlario.header.core.workflow.FlowDoneHandler;
import org.fenlario.header.core.workflow.FlowErrorHandler;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.core.workflow.NoRollbackFlow;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.header.message.Message;
import org.fenlario.header.message.MessageReply;
import org.fenlario.header.message.NeedReplyMessage;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.header.vm.APIDestroyVmInstanceEvent;
import org.fenlario.header.vm.APIDestroyVmInstanceMsg;
import org.fenlario.header.vm.StartVmInstanceMsg;
import org.fenlario.header.vm.StopVmInstanceMsg;
import org.fenlario.header.vm.VmInstanceAO_;
import org.fenlario.header.vm.VmInstanceConstant;
import org.fenlario.header.vm.VmInstanceConstant.VmOperation;
import org.fenlario.header.vm.VmInstanceDeletionPolicyManager;
import org.fenlario.header.vm.VmInstanceInventory;
import org.fenlario.header.vm.VmInstanceMessage;
import org.fenlario.header.vm.VmInstanceSpec;
import org.fenlario.header.vm.VmInstanceState;
import org.fenlario.header.vm.VmInstanceVO;
import org.fenlario.header.vm.cdrom.APICreateVmCdRomEvent;
import org.fenlario.header.vm.cdrom.APICreateVmCdRomMsg;
import org.fenlario.header.vm.cdrom.APIDeleteVmCdRomEvent;
import org.fenlario.header.vm.cdrom.APIDeleteVmCdRomMsg;
import org.fenlario.header.vo.ResourceVO_;
import org.fenlario.header.volume.APIResizeRootVolumeEvent;
import org.fenlario.header.volume.APIResizeRootVolumeMsg;
import org.fenlario.utils.Utils;
import org.fenlario.utils.logging.CLogger;

/**
 * The VM instance of an FT group row. The group has no VM of its own on a host: its operations act
 * on the primary and secondary VMs and on the group row. Methods taking a message or a completion
 * run through the async-safe advice; their bodies are the static *_aroundBodyN methods.
 */
public class FaultToleranceGroupVmInstanceBase extends VmInstanceBase {
    static final CLogger logger = Utils.getLogger(FaultToleranceGroupVmInstanceBase.class);

    /**
     * Provides the start workflow builder used in startVm_aroundBody12; it is injected, so it is
     * null until the container wires it.
     */
    @Autowired
    private FaultToleranceManager ftMngr;

    /**
     * One static join point part per advised method. Each is filled once by ajc$preClinit and read
     * each time that method builds its JoinPoint.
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

    static {
        // Must run before any advised method, since every one of them passes one of these static
        // parts to Factory.makeJP.
        ajc$preClinit();
    }

    public FaultToleranceGroupVmInstanceBase(VmInstanceVO vo) {
        super(vo);
    }

    private void resizeFaultToleranceVm(APIResizeRootVolumeMsg msg, ReturnValueCompletion completion) {
        // The JoinPoint holds this, the message and the completion. The closure's array repeats
        // them with the JoinPoint last, and the body is called with them in that order.
        JoinPoint jp = Factory.makeJP(ajc$tjp_0, this, this, msg, completion);
        AsyncSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncSafeAspect$1$290c01af(
                new FaultToleranceGroupVmInstanceBase$AjcClosure1(new Object[]{this, msg, completion, jp}), jp);
    }

    // the primary's root volume first, then the secondary's with its cache volumes
    static final void resizeFaultToleranceVm_aroundBody0(FaultToleranceGroupVmInstanceBase base, APIResizeRootVolumeMsg msg, ReturnValueCompletion completion, JoinPoint jp) {
        // The group record is looked up by this row's uuid, so the row and its group share one
        // uuid.
        FaultToleranceVmGroupVO group = base.dbf.findByUuid(base.self.getUuid(), FaultToleranceVmGroupVO.class);
        FlowChain chain = new SimpleFlowChain();
        chain.setName(String.format("resize-ft-vm-%s-root-volume", base.self.getUuid()));
        // The primary's resize runs first, and $2 (the secondary's) runs only if it succeeds. A
        // failure in either goes to $4 and skips the rest.
        chain.then(new ResizePrimaryVmRootVolumeFlow(base, group, msg));
        chain.then(new FaultToleranceGroupVmInstanceBase$2(base, group, msg));
        // The completion is passed twice: once as the handler's async backup and once as the
        // completion it reports to.
        chain.done(new FaultToleranceGroupVmInstanceBase$3(base, completion, new AsyncBackup[0], group, completion));
        chain.error(new FaultToleranceGroupVmInstanceBase$4(base, completion, new AsyncBackup[0], completion));
        chain.start();
    }

    @Override
    protected void handle(APIResizeRootVolumeMsg msg) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_1, this, this, msg);
        AsyncSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncSafeAspect$1$290c01af(
                new FaultToleranceGroupVmInstanceBase$AjcClosure3(new Object[]{this, msg, jp}), jp);
    }

    static final void handle_aroundBody2(FaultToleranceGroupVmInstanceBase base, APIResizeRootVolumeMsg msg, JoinPoint jp) {
        // The event takes the request's id. The resize is done later by the chain task $5, which
        // this handler only submits to the thread facility.
        APIResizeRootVolumeEvent evt = new APIResizeRootVolumeEvent(msg.getId());
        base.thdf.chainSubmit(new FaultToleranceGroupVmInstanceBase$5(base, msg, new AsyncBackup[0], msg, evt));
    }

    @Override
    protected void handle(APIDestroyVmInstanceMsg msg) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_2, this, this, msg);
        AsyncSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncSafeAspect$1$290c01af(
                new FaultToleranceGroupVmInstanceBase$AjcClosure5(new Object[]{this, msg, jp}), jp);
    }

    // Each member gets its own deletion (the secondary, the primary, then the group row itself);
    // a failure rolls the destroyed ones back to Stopped.
    static final void handle_aroundBody4(FaultToleranceGroupVmInstanceBase base, APIDestroyVmInstanceMsg msg, JoinPoint jp) {
        APIDestroyVmInstanceEvent evt = new APIDestroyVmInstanceEvent(msg.getId());
        // If no group row exists, group is null and the getters below throw NullPointerException
        // before any flow starts.
        FaultToleranceVmGroupVO group = base.dbf.findByUuid(base.self.getUuid(), FaultToleranceVmGroupVO.class);
        FlowChain chain = new SimpleFlowChain();
        chain.setName(String.format("destroy-ft-vm-%s", base.self.getUuid()));
        // One flow class, $6, does every deletion, each time with a different name and target
        // uuid.
        chain.then(new FaultToleranceGroupVmInstanceBase$6(base, "destroy-secondary-vm", group.getSecondaryVmInstanceUuid()));
        chain.then(new FaultToleranceGroupVmInstanceBase$6(base, "destroy-primary-vm", group.getPrimaryVmInstanceUuid()));
        chain.then(new FaultToleranceGroupVmInstanceBase$6(base, "destroy-ft-vm-group", group.getUuid()));
        chain.done(new FaultToleranceGroupVmInstanceBase$7(base, msg, new AsyncBackup[0], group, evt));
        chain.error(new FaultToleranceGroupVmInstanceBase$8(base, msg, new AsyncBackup[0], evt));
        chain.start();
    }

    @Override
    protected void handle(APIDeleteVmCdRomMsg msg) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_3, this, this, msg);
        AsyncSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncSafeAspect$1$290c01af(
                new FaultToleranceGroupVmInstanceBase$AjcClosure7(new Object[]{this, msg, jp}), jp);
    }

    // the primary's flow records the CD-ROM's device id in the bundle; the secondary's reads it
    static final void handle_aroundBody6(FaultToleranceGroupVmInstanceBase base, APIDeleteVmCdRomMsg msg, JoinPoint jp) {
        APIDeleteVmCdRomEvent evt = new APIDeleteVmCdRomEvent(msg.getId());
        FaultToleranceVmGroupVO group = base.dbf.findByUuid(base.self.getUuid(), FaultToleranceVmGroupVO.class);
        // A new bundle for each request; it is the only state the primary and secondary flows
        // share.
        FaultToleranceGroupVmInstanceBase$1DeleteVmCdRomBundle bundle = new FaultToleranceGroupVmInstanceBase$1DeleteVmCdRomBundle(base);
        FlowChain chain = new SimpleFlowChain();
        chain.setName(String.format("delete-cdrom-%s-of-ft-vm-%s", msg.getUuid(), base.self.getUuid()));
        // If $9 fails, DeleteSecondaryCdRomFlow never runs and the chain goes to
        // DeleteCdRomErrorHandler.
        chain.then(new FaultToleranceGroupVmInstanceBase$9(base, msg, bundle, group, evt));
        chain.then(new DeleteSecondaryCdRomFlow(base, group, bundle, msg, evt));
        chain.done(new DeleteCdRomDoneHandler(base, msg, new AsyncBackup[0], evt));
        chain.error(new DeleteCdRomErrorHandler(base, msg, new AsyncBackup[0], evt));
        chain.start();
    }

    @Override
    protected void handle(APICreateVmCdRomMsg msg) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_4, this, this, msg);
        AsyncSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncSafeAspect$1$290c01af(
                new FaultToleranceGroupVmInstanceBase$AjcClosure9(new Object[]{this, msg, jp}), jp);
    }

    static final void handle_aroundBody8(FaultToleranceGroupVmInstanceBase base, APICreateVmCdRomMsg msg, JoinPoint jp) {
        APICreateVmCdRomEvent evt = new APICreateVmCdRomEvent(msg.getId());
        FaultToleranceVmGroupVO group = base.dbf.findByUuid(base.self.getUuid(), FaultToleranceVmGroupVO.class);
        FlowChain chain = new SimpleFlowChain();
        chain.setName(String.format("create-cdrom-for-ft-vm-%s", base.self.getUuid()));
        // The primary's cdrom is created first. $14 then creates the secondary's, and its reply
        // callback stores the new cdrom's uuid on the $14 object.
        chain.then(new CreatePrimaryCdRomFlow(base, msg, group, evt));
        chain.then(new FaultToleranceGroupVmInstanceBase$14(base, group, msg));
        chain.done(new FaultToleranceGroupVmInstanceBase$15(base, msg, new AsyncBackup[0], evt));
        chain.error(new FaultToleranceGroupVmInstanceBase$16(base, msg, new AsyncBackup[0], evt));
        chain.start();
    }

    // the reply to the StartVmInstanceMsg is sent and the sync chain released by $17
    @Override
    protected void startVm(StartVmInstanceMsg msg, SyncTaskChain chain) {
        // This override has no advice of its own. It passes $17 to the Message/Completion
        // overload, which does go through the async-safe advice.
        startVm(msg, new FaultToleranceGroupVmInstanceBase$17(this, msg, new AsyncBackup[0], msg, chain));
    }

    @Override
    protected void stopVm(Message msg, Completion completion) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_5, this, this, msg, completion);
        AsyncSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncSafeAspect$1$290c01af(
                new FaultToleranceGroupVmInstanceBase$AjcClosure11(new Object[]{this, msg, completion, jp}), jp);
    }

    static final void stopVm_aroundBody10(FaultToleranceGroupVmInstanceBase base, Message msg, Completion completion, JoinPoint jp) {
        // Only the primary is sent a stop message here.
        FaultToleranceVmGroupVO group = base.dbf.findByUuid(base.self.getUuid(), FaultToleranceVmGroupVO.class);
        StopVmInstanceMsg smsg = new StopVmInstanceMsg();
        smsg.setVmInstanceUuid(group.getPrimaryVmInstanceUuid());
        // The row is set to Stopped only once the primary's stop reply reports success.
        sendToPrimary(base, smsg, VmInstanceState.Stopped, completion);
    }

    // Nothing runs on a host for the group row: stopping or starting it sends the message to the
    // primary (a stop is forced while the secondary runs), then records the state.
    private static void sendToPrimary(FaultToleranceGroupVmInstanceBase base, NeedReplyMessage smsg, VmInstanceState state, Completion completion) {
        // Routes the message to the VM service by the target VM's uuid. smsg must be a
        // VmInstanceMessage, or the cast throws ClassCastException.
        base.bus.makeTargetServiceIdByResourceUuid(smsg, VmInstanceConstant.SERVICE_ID, ((VmInstanceMessage) smsg).getVmInstanceUuid());
        base.bus.send(smsg, new CloudBusCallBack(completion) {
            @Override
            public void run(MessageReply reply) {
                // On failure the row's state and hosts are left unchanged.
                if (!reply.isSuccess()) {
                    completion.fail(reply.getError());
                    return;
                }
                base.refreshVO();
                base.self.setState(state);
                // the row takes its primary's hosts now, as the status recompute does later (the host
                // power-off lifts inhibitFT by the group's last host)
                VmInstanceVO pvm = base.dbf.findByUuid(((VmInstanceMessage) smsg).getVmInstanceUuid(), VmInstanceVO.class);
                base.self.setHostUuid(pvm.getHostUuid());
                base.self.setLastHostUuid(pvm.getLastHostUuid());
                // The saved and refreshed row replaces self, so later reads see what was stored.
                base.self = base.dbf.updateAndRefresh(base.self);
                completion.success();
            }
        });
    }

    @Override
    protected void startVm(Message msg, Completion completion) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_6, this, this, msg, completion);
        AsyncSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncSafeAspect$1$290c01af(
                new FaultToleranceGroupVmInstanceBase$AjcClosure13(new Object[]{this, msg, completion, jp}), jp);
    }

    // The group start chain starts the primary like the stop stops it; on failure $19 puts back
    // the state it had before.
    static final void startVm_aroundBody12(FaultToleranceGroupVmInstanceBase base, Message msg, Completion completion, JoinPoint jp) {
        // Captured before any flow runs, because sendToPrimary sets the row to Running once the
        // primary has started.
        final VmInstanceState originState = base.self.getState();
        FaultToleranceVmGroupVO group = base.dbf.findByUuid(base.self.getUuid(), FaultToleranceVmGroupVO.class);

        // The spec is built from the row's own inventory and stored in the chain data under the
        // VmInstanceSpec key, where the builder's flows can read it.
        VmInstanceSpec spec = base.buildSpecFromInventory(VmInstanceInventory.valueOf(base.self), VmOperation.Start);
        FlowChain chain = base.ftMngr.getStartFaultToleranceVmGroupWorkFlowBuilder().build();
        chain.setName(String.format("start-ft-vm-group-%s", base.self.getUuid()));
        chain.getData().put(VmInstanceConstant.Params.VmInstanceSpec.toString(), spec);
        // This flow is added after the flows the builder supplied, so the primary is started last.
        chain.then(new NoRollbackFlow() {
            String __name__ = "start-primary-vm";

            @Override
            public void run(FlowTrigger trigger, Map data) {
                StartVmInstanceMsg smsg = new StartVmInstanceMsg();
                smsg.setVmInstanceUuid(group.getPrimaryVmInstanceUuid());
                // This completion only forwards to the trigger: success moves the chain on, and a
                // failure sends it to $19.
                sendToPrimary(base, smsg, VmInstanceState.Running, new Completion(trigger) {
                    @Override
                    public void success() {
                        trigger.next();
                    }

                    @Override
                    public void fail(ErrorCode errorCode) {
                        trigger.fail(errorCode);
                    }
                });
            }
        });
        chain.done(new FaultToleranceGroupVmInstanceBase$18(base, completion, new AsyncBackup[0], completion));
        chain.error(new FaultToleranceGroupVmInstanceBase$19(base, completion, new AsyncBackup[0], completion, originState));
        chain.start();
    }

    @Override
    protected void destroyHook(VmInstanceDeletionPolicyManager.VmInstanceDeletionPolicy deletionPolicy, Message msg, Completion completion) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_7, this, this, new Object[]{deletionPolicy, msg, completion});
        AsyncSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncSafeAspect$1$290c01af(
                new FaultToleranceGroupVmInstanceBase$AjcClosure15(new Object[]{this, deletionPolicy, msg, completion, jp}), jp);
    }

    // The group row has nothing on a host to destroy; any deletion of it deletes its members first,
    // as the API destroy does (the secondary, then the primary, each with its own deletion policy).
    // A member already destroyed or gone is skipped.
    static final void destroyHook_aroundBody14(FaultToleranceGroupVmInstanceBase base, VmInstanceDeletionPolicyManager.VmInstanceDeletionPolicy deletionPolicy, Message msg, Completion completion, JoinPoint jp) {
        // Without a group row, group is null and reading the member uuids throws
        // NullPointerException.
        FaultToleranceVmGroupVO group = base.dbf.findByUuid(base.self.getUuid(), FaultToleranceVmGroupVO.class);
        FlowChain chain = new SimpleFlowChain();
        chain.setName(String.format("destroy-members-of-ft-vm-%s", base.self.getUuid()));
        for (String uuid : new String[]{group.getSecondaryVmInstanceUuid(), group.getPrimaryVmInstanceUuid()}) {
            // Whether a member is Destroyed is checked once, when the chain is built. A null uuid
            // or a Destroyed row adds no flow, so with both skipped the chain has no flows at all.
            if (uuid != null && !Q.New(VmInstanceVO.class).eq(ResourceVO_.uuid, uuid).eq(VmInstanceAO_.state, VmInstanceState.Destroyed).isExists()) {
                // Each remaining member gets its own $6 flow, named after its uuid.
                chain.then(new FaultToleranceGroupVmInstanceBase$6(base, "destroy-vm-" + uuid, uuid));
            }
        }
        chain.done(new FlowDoneHandler(completion) {
            @Override
            public void handle(Map data) {
                completion.success();
            }
        });
        chain.error(new FlowErrorHandler(completion) {
            @Override
            public void handle(ErrorCode errCode, Map data) {
                completion.fail(errCode);
            }
        });
        chain.start();
    }

    @Override
    protected void handle(StartVmInstanceMsg msg) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_8, this, this, msg);
        AsyncSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncSafeAspect$1$290c01af(
                new FaultToleranceGroupVmInstanceBase$AjcClosure17(new Object[]{this, msg, jp}), jp);
    }

    static final void handle_aroundBody16(FaultToleranceGroupVmInstanceBase base, StartVmInstanceMsg msg, JoinPoint jp) {
        // Start requests are not handled inline; each is queued on the thread facility as the
        // chain task $20.
        base.thdf.chainSubmit(new FaultToleranceGroupVmInstanceBase$20(base, msg, new AsyncBackup[0], msg));
    }

    // accessor of the private resizeFaultToleranceVm for the resize task $5
    static void resizeRootVolume(FaultToleranceGroupVmInstanceBase base, APIResizeRootVolumeMsg msg, ReturnValueCompletion completion) {
        // The method is static, so the JoinPoint has no this or target, and all three arguments
        // travel in the array.
        JoinPoint jp = Factory.makeJP(ajc$tjp_9, null, null, new Object[]{base, msg, completion});
        AsyncSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncSafeAspect$1$290c01af(
                new FaultToleranceGroupVmInstanceBase$AjcClosure19(new Object[]{base, msg, completion, jp}), jp);
    }

    static final void resizeRootVolume_aroundBody18(FaultToleranceGroupVmInstanceBase base, APIResizeRootVolumeMsg msg, ReturnValueCompletion completion, JoinPoint jp) {
        // Calls the private method, which goes through the async-safe advice a second time with
        // its own join point.
        base.resizeFaultToleranceVm(msg, completion);
    }

    private static void ajc$preClinit() {
        // Each static part pairs a method signature (modifier string, name, declaring class,
        // colon-separated parameter types and names, return type) with a number.
        Factory factory = new Factory("FaultToleranceGroupVmInstanceBase.java", FaultToleranceGroupVmInstanceBase.class);
        String cls = "org.fenlario.faulttolerance.FaultToleranceGroupVmInstanceBase";
        String resize = "org.fenlario.header.volume.APIResizeRootVolumeMsg:org.fenlario.header.core.ReturnValueCompletion";
        // Shared by stopVm and startVm, which both take a Message and a Completion, and reused as
        // the tail of destroyHook's parameter list.
        String stop = "org.fenlario.header.message.Message:org.fenlario.header.core.Completion";
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "resizeFaultToleranceVm", cls, resize, "msg:completion", "", "void"), 142);
        ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("4", "handle", cls, "org.fenlario.header.volume.APIResizeRootVolumeMsg", "msg", "", "void"), 225);
        ajc$tjp_2 = factory.makeSJP("method-execution", factory.makeMethodSig("4", "handle", cls, "org.fenlario.header.vm.APIDestroyVmInstanceMsg", "msg", "", "void"), 238);
        ajc$tjp_3 = factory.makeSJP("method-execution", factory.makeMethodSig("4", "handle", cls, "org.fenlario.header.vm.cdrom.APIDeleteVmCdRomMsg", "msg", "", "void"), 340);
        ajc$tjp_4 = factory.makeSJP("method-execution", factory.makeMethodSig("4", "handle", cls, "org.fenlario.header.vm.cdrom.APICreateVmCdRomMsg", "msg", "", "void"), 445);
        ajc$tjp_5 = factory.makeSJP("method-execution", factory.makeMethodSig("4", "stopVm", cls, stop, "msg:completion", "", "void"), 590);
        ajc$tjp_6 = factory.makeSJP("method-execution", factory.makeMethodSig("4", "startVm", cls, stop, "msg:completion", "", "void"), 598);
        // The nested policy type is spelled with $, as in its binary class name.
        ajc$tjp_7 = factory.makeSJP("method-execution", factory.makeMethodSig("4", "destroyHook", cls,
                "org.fenlario.header.vm.VmInstanceDeletionPolicyManager$VmInstanceDeletionPolicy:" + stop, "deletionPolicy:msg:completion", "", "void"), 660);
        ajc$tjp_8 = factory.makeSJP("method-execution", factory.makeMethodSig("4", "handle", cls, "org.fenlario.header.vm.StartVmInstanceMsg", "msg", "", "void"), 668);
        ajc$tjp_9 = factory.makeSJP("method-execution", factory.makeMethodSig("1008", "resizeRootVolume", cls,
                cls + ":" + resize, "arg0:arg1:arg2", "", "void"), 1);
    }
}
