/*
 * Runs the fault-tolerance service for paired primary and secondary VMs. It dispatches bus
 * messages, keeps a group record's status in step with the two VMs' states, and drives secondary
 * creation, start, failover and recovery through flow chains and KVM agent HTTP commands. Most
 * local handlers queue a task or start a flow chain whose steps live in companion classes, and the
 * static accessor methods let those steps call back into private bodies. Every advised method
 * builds a JoinPoint from a static part set in the class initializer and runs its body through
 * AsyncSafeAspect's around advice. start() must run first: it builds the workflow builders and
 * registers the failover report endpoint, the config listeners and the VM state listener that
 * raise status and recovery messages.
 */
package org.fenlario.faulttolerance;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.persistence.Tuple;

import org.apache.commons.lang.StringUtils;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.springframework.beans.factory.annotation.Autowired;
import org.fenlario.compute.host.HostSystemTags;
import org.fenlario.compute.vm.MevocoVmSystemTags;
import org.fenlario.compute.vm.VmGlobalConfig;
import org.fenlario.compute.vm.VmSystemTags;
import org.fenlario.core.CoreGlobalProperty;
import org.fenlario.core.Platform;
import org.fenlario.core.aspect.AsyncSafeAspect;
import org.fenlario.core.asyncbatch.While;
import org.fenlario.core.cloudbus.CloudBus;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.core.cloudbus.EventCallback;
import org.fenlario.core.cloudbus.EventFacade;
import org.fenlario.core.cloudbus.ResourceDestinationMaker;
import org.fenlario.core.componentloader.BannedModule;
import org.fenlario.core.db.DatabaseFacade;
import org.fenlario.core.db.Q;
import org.fenlario.core.db.SQL;
import org.fenlario.core.db.SQLBatch;
import org.fenlario.core.db.UpdateQuery;
import org.fenlario.core.gc.GCStatus;
import org.fenlario.core.gc.GarbageCollectorVO;
import org.fenlario.core.gc.GarbageCollectorVO_;
import org.fenlario.core.thread.ThreadFacade;
import org.fenlario.core.workflow.FlowChainBuilder;
import org.fenlario.core.workflow.ShareFlowChain;
import org.fenlario.core.workflow.SimpleFlowChain;
import org.fenlario.externalbackup.CreateVmExternalBackupMessage;
import org.fenlario.externalbackup.ExternalBackupExtensionPoint;
import org.fenlario.externalbackup.ExternalBackupSpec;
import org.fenlario.faulttolerance.api.APICreateFaultToleranceVmInstanceEvent;
import org.fenlario.faulttolerance.api.APICreateFaultToleranceVmInstanceMsg;
import org.fenlario.faulttolerance.api.APIFailoverFaultToleranceVmMsg;
import org.fenlario.faulttolerance.api.APIGetFaultToleranceVmsMsg;
import org.fenlario.faulttolerance.api.APIGetFaultToleranceVmsReply;
import org.fenlario.faulttolerance.entity.FaultToleranceVmGroupInventory;
import org.fenlario.faulttolerance.entity.FaultToleranceVmGroupVO;
import org.fenlario.faulttolerance.entity.FaultToleranceVmGroupVO_;
import org.fenlario.faulttolerance.entity.FaultToleranceVmInstanceGroupHostPortRefVO;
import org.fenlario.faulttolerance.entity.FaultToleranceVmInstanceGroupHostPortRefVO_;
import org.fenlario.faulttolerance.entity.VmInstanceVmNicRedirectPortRefVO;
import org.fenlario.faulttolerance.entity.VmInstanceVmNicRedirectPortRefVO_;
import org.fenlario.faulttolerance.message.ChangeFaultToleranceVmStatusMsg;
import org.fenlario.faulttolerance.message.ChangeFaultToleranceVmStatusReply;
import org.fenlario.faulttolerance.message.CreateFaultTolerancePrimaryVmMsg;
import org.fenlario.faulttolerance.message.CreateFaultTolerancePrimaryVmReply;
import org.fenlario.faulttolerance.message.CreateFaultToleranceVmMsg;
import org.fenlario.faulttolerance.message.FailoverFaultToleranceVmMsg;
import org.fenlario.faulttolerance.message.FailoverPrimaryVmMsg;
import org.fenlario.faulttolerance.message.FailoverPrimaryVmReply;
import org.fenlario.faulttolerance.message.FaultToleranceGCOverlayMsg;
import org.fenlario.faulttolerance.message.FaultToleranceVmGCMsg;
import org.fenlario.faulttolerance.message.RecoverFailedVmInstanceMsg;
import org.fenlario.faulttolerance.message.StartFaultToleranceVmMsg;
import org.fenlario.faulttolerance.message.StartFaultToleranceVmReply;
import org.fenlario.ha.HaSystemTags;
import org.fenlario.ha.VmHaLevel;
import org.fenlario.header.AbstractService;
import org.fenlario.header.HasThreadContext;
import org.fenlario.header.cluster.ClusterInventory;
import org.fenlario.header.cluster.MiniClusterExtensionPoint;
import org.fenlario.header.configuration.InstanceOfferingVO;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.Completion;
import org.fenlario.header.core.NoErrorCompletion;
import org.fenlario.header.core.NopeNoErrorCompletion;
import org.fenlario.header.core.NopeWhileDoneCompletion;
import org.fenlario.header.core.PaginateCompletion;
import org.fenlario.header.core.ReturnValueCompletion;
import org.fenlario.header.core.StaticInit;
import org.fenlario.header.core.WhileCompletion;
import org.fenlario.header.core.workflow.Flow;
import org.fenlario.header.core.workflow.FlowChain;
import org.fenlario.header.core.workflow.FlowDoneHandler;
import org.fenlario.header.core.workflow.FlowErrorHandler;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.header.exception.CloudRuntimeException;
import org.fenlario.header.host.CpuArchitecture;
import org.fenlario.header.host.HostAO_;
import org.fenlario.header.host.HostConstant;
import org.fenlario.header.host.HostPortVO;
import org.fenlario.header.host.HostPortVO_;
import org.fenlario.header.host.HostState;
import org.fenlario.header.host.HostStatus;
import org.fenlario.header.host.HostVO;
import org.fenlario.header.host.VmNicRedirectConfig;
import org.fenlario.header.image.ImagePlatform;
import org.fenlario.header.image.ImageVO;
import org.fenlario.header.log.NoLogging;
import org.fenlario.header.managementnode.ManagementNodeReadyExtensionPoint;
import org.fenlario.header.message.APIMessage;
import org.fenlario.header.message.Message;
import org.fenlario.header.message.MessageReply;
import org.fenlario.header.network.l3.L3NetworkAO_;
import org.fenlario.header.network.l3.L3NetworkInventory;
import org.fenlario.header.network.l3.L3NetworkVO;
import org.fenlario.header.rest.RESTFacade;
import org.fenlario.header.rest.SyncHttpCallHandler;
import org.fenlario.header.tag.SystemTagInventory;
import org.fenlario.header.tag.SystemTagLifeCycleListener;
import org.fenlario.header.vm.StartVmInstanceMsg;
import org.fenlario.header.vm.StopVmInstanceMsg;
import org.fenlario.header.vm.VmCanonicalEvents.VmStateChangedData;
import org.fenlario.header.vm.VmEncryptionOperator;
import org.fenlario.header.vm.VmInstanceAO_;
import org.fenlario.header.vm.VmInstanceConstant;
import org.fenlario.header.vm.VmInstanceInventory;
import org.fenlario.header.vm.VmInstanceSequenceNumberVO;
import org.fenlario.header.vm.VmInstanceState;
import org.fenlario.header.vm.VmInstanceVO;
import org.fenlario.header.vm.VmNicSpec;
import org.fenlario.header.vm.VmNicVO;
import org.fenlario.header.vo.ResourceVO_;
import org.fenlario.identity.AccountManager;
import org.fenlario.kvm.KVMAgentCommands.AgentCommand;
import org.fenlario.kvm.KVMAgentCommands.AgentResponse;
import org.fenlario.kvm.KVMAgentCommands.ReportFailoverCmd;
import org.fenlario.kvm.KVMConstant;
import org.fenlario.kvm.KVMHostAsyncHttpCallMsg;
import org.fenlario.kvm.KVMHostConnectExtensionPoint;
import org.fenlario.kvm.KVMHostConnectedContext;
import org.fenlario.kvm.KVMHostVO;
import org.fenlario.kvm.VolumeTO;
import org.fenlario.mevoco.DeployMode;
import org.fenlario.mevoco.MevocoGlobalProperty;
import org.fenlario.mevoco.MevocoSystemTags;
import org.fenlario.resourceconfig.ResourceConfig;
import org.fenlario.resourceconfig.ResourceConfigFacade;
import org.fenlario.tag.SystemTagUtils;
import org.fenlario.tag.TagManager;
import org.fenlario.utils.CollectionDSL;
import org.fenlario.utils.Utils;
import org.fenlario.utils.logging.CLogger;
import org.fenlario.utils.network.NetworkUtils;

import static org.fenlario.core.Platform.operr;

/**
 * Service bean on the "fault.tolerance" id that also hooks into KVM host connect, management node
 * readiness, external backup and mini cluster creation. Injected collaborators and the flow-class
 * lists must be set before start() turns the lists into builders.
 */
public class FaultToleranceManagerImpl extends AbstractService implements
        FaultToleranceManager, KVMHostConnectExtensionPoint, ManagementNodeReadyExtensionPoint,
        ExternalBackupExtensionPoint, MiniClusterExtensionPoint {
    static final CLogger logger = Utils.getLogger(FaultToleranceManagerImpl.class);
    @Autowired
    DatabaseFacade dbf;
    @Autowired
    CloudBus bus;
    @Autowired
    private RESTFacade restf;
    @Autowired
    AccountManager accountManager;
    @Autowired
    private ThreadFacade thdf;
    @Autowired
    private TagManager tagMgr;
    @Autowired
    private EventFacade evtf;
    @Autowired
    private ResourceDestinationMaker destinationMaker;
    @Autowired
    private ResourceConfigFacade rcf;
    /**
     * Gates the report endpoint and GC scan through isFtEnabled, and is cast to
     * FaultToleranceGroupVmFactory to supply the status-change flows, so the injected bean must be
     * that type.
     */
    @Autowired
    private FaultToleranceFactory factory;
    /**
     * Copies the primary's encryption state onto the secondary record and the group record right
     * after each is persisted.
     */
    @Autowired
    private VmEncryptionOperator vmEncryptionOperator;

    /**
     * New primary states, as strings, that make the state-change listener recompute group status.
     * A primary moving to Stopping or Paused, for instance, is ignored here and leaves the group
     * status as it was.
     */
    private static final List<String> needChangeVmStatusPrimaryVmState = Arrays.asList(
            VmInstanceState.Stopped.toString(),
            VmInstanceState.Destroyed.toString(),
            VmInstanceState.Running.toString(),
            VmInstanceState.Rebooting.toString(),
            VmInstanceState.Starting.toString(),
            VmInstanceState.Destroying.toString(),
            VmInstanceState.Unknown.toString()
    );

    /**
     * New secondary states that make the listener recompute group status. Starting and Destroyed
     * on the secondary are not in the list, so those transitions cause no status message.
     */
    private static final List<String> needChangeVmStatusSecondaryVmState = Arrays.asList(
            VmInstanceState.Stopped.toString(),
            VmInstanceState.Stopping.toString(),
            VmInstanceState.Unknown.toString(),
            VmInstanceState.Running.toString()
    );

    /**
     * Primary states that changeFaultToleranceVmStatus does not copy into the group row's state
     * column. The status column is still recomputed in those states; only the mirrored state keeps
     * its previous value.
     */
    private static final List<String> ignoredPrimaryVmStateForFTStatus = Arrays.asList(
            VmInstanceState.Destroying.toString(),
            VmInstanceState.Destroyed.toString(),
            VmInstanceState.Starting.toString(),
            VmInstanceState.Stopping.toString()
    );

    /**
     * Agent path that installs the COLO-capable qemu; used for every KVM host page when the global
     * FT switch turns on.
     */
    public static final String DEPLOY_COLO_QEMU_PATH = "/deploy/colo/qemu";
    /**
     * Agent path that reports a VM's COLO state on one host; getColoVmStateOnHypervisorBody is its
     * only sender here.
     */
    public static final String CHECK_COLO_VM_STATE_PATH = "/check/colo/vm/state";
    public static final String WAIT_COLO_VM_READY_PATH = "/wait/colo/vm/ready";
    public static final String ROLLBACK_QUORUM_CONFIG_PATH = "/rollback/quorum/config";
    /**
     * Agent path used by doFailoverFaultToleranceVmBody in both directions: against the unknown
     * primary or against the unknown secondary.
     */
    public static final String FAIL_COLO_PVM_PATH = "/fail/colo/pvm";
    /**
     * Agent path that configures self-fencing on each host of a newly created mini cluster.
     */
    public static final String SETUP_SELF_FENCER_PATH = "/ft/selffencer/setup";

    /**
     * VmInstanceSpec extension data keys: the console mode and the image backup storage handed to
     * the secondary's start.
     */
    public static final String FT_EXTENSION_DATA = "ftConsoleMode";
    public static final String FT_IMG_BS_EXTENSION_DATA = "ftImageBackupStorage";

    /**
     * Request for the COLO state of one VM on one host; the same host uuid is also the message
     * target.
     */
    public static class CheckColoVmStateCmd extends AgentCommand {
        private String vmInstanceUuid;
        private String hostUuid;

        public String getVmInstanceUuid() {
            return vmInstanceUuid;
        }

        public void setVmInstanceUuid(String vmInstanceUuid) {
            this.vmInstanceUuid = vmInstanceUuid;
        }

        public String getHostUuid() {
            return hostUuid;
        }

        public void setHostUuid(String hostUuid) {
            this.hostUuid = hostUuid;
        }
    }

    /**
     * Agent answer to CheckColoVmStateCmd; state and currentMode travel as plain strings and are
     * handed to the caller's ReturnValueCompletion.
     */
    public static class CheckColoVmStateRsp extends AgentResponse {
        private String state;
        private String currentMode;

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getCurrentMode() {
            return currentMode;
        }

        public void setCurrentMode(String currentMode) {
            this.currentMode = currentMode;
        }
    }

    /**
     * Request carrying a VM's volumes and NIC count to the quorum rollback path; nicNumber is
     * boxed, so it may be left null.
     */
    public static class RollbackQuorumConfigCmd extends AgentCommand {
        private String vmInstanceUuid;
        private List<VolumeTO> volumes;
        private Integer nicNumber;

        public String getVmInstanceUuid() {
            return vmInstanceUuid;
        }

        public void setVmInstanceUuid(String vmInstanceUuid) {
            this.vmInstanceUuid = vmInstanceUuid;
        }

        public List<VolumeTO> getVolumes() {
            return volumes;
        }

        public void setVolumes(List<VolumeTO> volumes) {
            this.volumes = volumes;
        }

        public Integer getNicNumber() {
            return nicNumber;
        }

        public void setNicNumber(Integer nicNumber) {
            this.nicNumber = nicNumber;
        }
    }

    /**
     * Request that waits on the agent for the COLO VM to become ready; coloCheckTimeout is a
     * primitive long, so an unset value is sent as zero.
     */
    public static class WaitColoVmReadyCmd extends AgentCommand {
        private String vmInstanceUuid;
        private String hostUuid;
        private long coloCheckTimeout;

        public String getVmInstanceUuid() {
            return vmInstanceUuid;
        }

        public void setVmInstanceUuid(String vmInstanceUuid) {
            this.vmInstanceUuid = vmInstanceUuid;
        }

        public String getHostUuid() {
            return hostUuid;
        }

        public void setHostUuid(String hostUuid) {
            this.hostUuid = hostUuid;
        }

        public long getColoCheckTimeout() {
            return coloCheckTimeout;
        }

        public void setColoCheckTimeout(long coloCheckTimeout) {
            this.coloCheckTimeout = coloCheckTimeout;
        }
    }

    /**
     * Failover request naming the VM to fail plus the target host's FT address, SSH port and
     * password, all filled from the KVMHostVO of the failed side.
     */
    public static class FailColoPrimaryVmCmd extends AgentCommand implements Serializable {
        private String vmInstanceUuid;
        private String targetHostIp;
        private Integer targetHostPort;
        @NoLogging
        private String targetHostPassword;

        public String getVmInstanceUuid() {
            return vmInstanceUuid;
        }

        public void setVmInstanceUuid(String vmInstanceUuid) {
            this.vmInstanceUuid = vmInstanceUuid;
        }

        public String getTargetHostIp() {
            return targetHostIp;
        }

        public void setTargetHostIp(String targetHostIp) {
            this.targetHostIp = targetHostIp;
        }

        public Integer getTargetHostPort() {
            return targetHostPort;
        }

        public void setTargetHostPort(Integer targetHostPort) {
            this.targetHostPort = targetHostPort;
        }

        public String getTargetHostPassword() {
            return targetHostPassword;
        }

        public void setTargetHostPassword(String targetHostPassword) {
            this.targetHostPassword = targetHostPassword;
        }
    }

    /**
     * Self-fencer setup for one host. afterCreateMiniCluster fills these public fields directly
     * with the host's own uuid and management IP and its peer's management and FT addresses.
     */
    public static class SetupSelfFencerCmd extends AgentCommand {
        public String hostUuid;
        public String peerHostManagementNetworkIp;
        public String hostManagementIp;
        public String peerHostStorageNetworkIp;
    }

    /**
     * Carries the qemu download URL; a single instance is shared by every per-host message in one
     * deploy round.
     */
    public static class DeployColoQemuCmd extends AgentCommand implements HasThreadContext, Serializable{
        @NoLogging
        String qemuUrl;

        public String getQemuUrl() {
            return qemuUrl;
        }

        public void setQemuUrl(String qemuUrl) {
            this.qemuUrl = qemuUrl;
        }
    }

    /**
     * Expects the new cluster to hold at least two hosts and uses the first two rows in query
     * order; a third host gets no fencer setup. Each host receives its own command that names the
     * other host as its peer. Both commands then go out through a While loop.
     */
    @Override
    public void afterCreateMiniCluster(ClusterInventory cluster) {
        List<KVMHostAsyncHttpCallMsg> messages = new ArrayList<>();

        // Each tuple holds the host uuid at index 0 and the management IP at index 1, matching the
        // select order.
        List<Tuple> hosts = Q.New(HostVO.class)
                .select(ResourceVO_.uuid, HostAO_.managementIp)
                .eq(HostAO_.clusterUuid, cluster.getUuid())
                .listTuple();

        String host1Uuid = hosts.get(0).get(0, String.class);
        String host1ManagementIp = hosts.get(0).get(1, String.class);
        // May be null when the FT CIDR is unset, is "management_network", or matches none of the
        // host's IPs; the peer's storage field is then sent as null.
        String host1StorageIp = getHostFaultToleranceAddress(host1Uuid,host1ManagementIp);

        String host2Uuid = hosts.get(1).get(0, String.class);
        String host2ManagementIp = hosts.get(1).get(1, String.class);
        String host2StorageIp = getHostFaultToleranceAddress(host2Uuid,host2ManagementIp);

        SetupSelfFencerCmd cmd = new SetupSelfFencerCmd();
        cmd.hostUuid = host1Uuid;
        cmd.hostManagementIp = host1ManagementIp;
        cmd.peerHostManagementNetworkIp = host2ManagementIp;
        cmd.peerHostStorageNetworkIp = host2StorageIp;
        KVMHostAsyncHttpCallMsg msg = new KVMHostAsyncHttpCallMsg();
        msg.setHostUuid(host1Uuid);
        msg.setCommand(cmd);
        // False leaves the host service's normal status check in force, unlike the FT agent calls
        // further down, which set it to true.
        msg.setNoStatusCheck(false);
        msg.setPath(SETUP_SELF_FENCER_PATH);
        bus.makeTargetServiceIdByResourceUuid(msg, HostConstant.SERVICE_ID, host1Uuid);
        messages.add(msg);

        cmd = new SetupSelfFencerCmd();
        cmd.hostUuid = host2Uuid;
        cmd.hostManagementIp = host2ManagementIp;
        cmd.peerHostManagementNetworkIp = host1ManagementIp;
        cmd.peerHostStorageNetworkIp = host1StorageIp;
        msg = new KVMHostAsyncHttpCallMsg();
        msg.setHostUuid(host2Uuid);
        msg.setCommand(cmd);
        msg.setNoStatusCheck(false);
        msg.setPath(SETUP_SELF_FENCER_PATH);
        bus.makeTargetServiceIdByResourceUuid(msg, HostConstant.SERVICE_ID, host2Uuid);
        messages.add(msg);

        // Runs at most 10 steps concurrently, here both hosts. The done completion ignores the
        // errors the steps collect, so a fencer failure only shows as the error the step adds and
        // never fails cluster creation.
        new While<>(messages).step((setupMsg, wcompl) -> setupSelfFencer(setupMsg, wcompl), 10).run(new NopeWhileDoneCompletion());
    }

    /**
     * Advised entry; the send itself is in setupSelfFencer_aroundBody56.
     */
    private void setupSelfFencer(KVMHostAsyncHttpCallMsg msg, WhileCompletion wcompl) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_28, this, this, msg, wcompl);
        AsyncSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncSafeAspect$1$290c01af(
                new FaultToleranceManagerImpl$AjcClosure57(new Object[]{this, msg, wcompl, jp}), jp);
    }

    /**
     * A failed reply becomes an error added to the While. allDone() is called on both paths, so
     * the loop always moves on to completion.
     */
    static final void setupSelfFencer_aroundBody56(FaultToleranceManagerImpl impl, KVMHostAsyncHttpCallMsg msg, WhileCompletion wcompl, JoinPoint jp) {
        impl.bus.send(msg, new CloudBusCallBack(wcompl) {
            @Override
            public void run(MessageReply reply) {
                if (!reply.isSuccess()) {
                    ErrorCode err = operr("failed to setup self-fencer on mini cluster hosts");
                    wcompl.addError(err);
                }

                wcompl.allDone();
            }
        });
    }

    /**
     * API messages go to the API dispatcher; all others go to the local dispatcher.
     */
    public void handleMessage(Message msg) {
        if (msg instanceof APIMessage) {
            handle((APIMessage) msg);
        } else {
            handleLocalMessage(msg);
        }
    }

    /**
     * Matches by instanceof in a fixed order; any type not listed falls through to the bus's
     * unknown-message handling.
     */
    private void handleLocalMessage(Message msg) {
        if (msg instanceof CreateFaultToleranceVmMsg) {
            handle((CreateFaultToleranceVmMsg) msg);
        } else if (msg instanceof StartFaultToleranceVmMsg) {
            handle((StartFaultToleranceVmMsg) msg);
        } else if (msg instanceof RecoverFailedVmInstanceMsg) {
            handle((RecoverFailedVmInstanceMsg) msg);
        } else if (msg instanceof FailoverPrimaryVmMsg) {
            handle((FailoverPrimaryVmMsg) msg);
        } else if (msg instanceof ChangeFaultToleranceVmStatusMsg) {
            handle((ChangeFaultToleranceVmStatusMsg) msg);
        } else if (msg instanceof FaultToleranceVmGCMsg) {
            handle((FaultToleranceVmGCMsg) msg);
        } else if (msg instanceof CreateFaultTolerancePrimaryVmMsg) {
            handle((CreateFaultTolerancePrimaryVmMsg) msg);
        } else if (msg instanceof FailoverFaultToleranceVmMsg) {
            handle((FailoverFaultToleranceVmMsg) msg);
        } else {
            bus.dealWithUnknownMessage(msg);
        }
    }

    /**
     * Same pattern as every advised method here. It builds a JoinPoint from its static part and
     * hands AsyncSafeAspect a closure that calls handle_aroundBody0, which in turn calls the
     * private handleBody.
     */
    private void handle(CreateFaultTolerancePrimaryVmMsg msg) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_0, this, this, msg);
        AsyncSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncSafeAspect$1$290c01af(
                new FaultToleranceManagerImpl$AjcClosure1(new Object[]{this, msg, jp}), jp);
    }

    static final void handle_aroundBody0(FaultToleranceManagerImpl impl, CreateFaultTolerancePrimaryVmMsg msg, JoinPoint jp) {
        impl.handleBody(msg);
    }

    /**
     * ShareFlowChain lets its steps share one data map. The error and done handlers receive the
     * same reply object that the single step fills.
     */
    private void handleBody(CreateFaultTolerancePrimaryVmMsg msg) {
        CreateFaultTolerancePrimaryVmReply createFaultTolerancePrimaryVmReply = new CreateFaultTolerancePrimaryVmReply();
        FlowChain chain = new ShareFlowChain();
        chain.then(new FaultToleranceManagerImpl$10(this, msg, createFaultTolerancePrimaryVmReply));
        chain.error(new FaultToleranceManagerImpl$11(this, msg, new AsyncBackup[0], createFaultTolerancePrimaryVmReply, msg));
        chain.done(new FaultToleranceManagerImpl$12(this, msg, new AsyncBackup[0], createFaultTolerancePrimaryVmReply, msg)).start();
    }

    private void handle(FaultToleranceVmGCMsg msg) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_1, this, this, msg);
        AsyncSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncSafeAspect$1$290c01af(
                new FaultToleranceManagerImpl$AjcClosure3(new Object[]{this, msg, jp}), jp);
    }

    static final void handle_aroundBody2(FaultToleranceManagerImpl impl, FaultToleranceVmGCMsg msg, JoinPoint jp) {
        impl.handleBody(msg);
    }

    /**
     * Queues the GC work with chainSubmit. The queued task then reaches the body through
     * runFaultToleranceVmGC, so GC runs in the queue's order rather than on the bus thread.
     */
    private void handleBody(FaultToleranceVmGCMsg msg) {
        thdf.chainSubmit(new FaultToleranceManagerImpl$13(this, msg, new AsyncBackup[0], msg));
    }

    // lets the queued task FaultToleranceManagerImpl$13 run the private gc body
    static void runFaultToleranceVmGC(FaultToleranceManagerImpl manager, FaultToleranceVmGCMsg msg, Completion completion) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_23, null, null, new Object[]{manager, msg, completion});
        AsyncSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncSafeAspect$1$290c01af(
                new FaultToleranceManagerImpl$AjcClosure47(new Object[]{manager, msg, completion, jp}), jp);
    }

    /**
     * Hops from the static accessor into the instance's advised doFaultToleranceVmGC.
     */
    static final void runFaultToleranceVmGC_aroundBody46(FaultToleranceManagerImpl impl, FaultToleranceVmGCMsg msg, Completion completion, JoinPoint jp) {
        impl.doFaultToleranceVmGC(msg, completion);
    }

    private void doFaultToleranceVmGC(FaultToleranceVmGCMsg msg, Completion completion) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_2, this, this, msg, completion);
        AsyncSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncSafeAspect$1$290c01af(
                new FaultToleranceManagerImpl$AjcClosure5(new Object[]{this, msg, completion, jp}), jp);
    }

    static final void doFaultToleranceVmGC_aroundBody4(FaultToleranceManagerImpl impl, FaultToleranceVmGCMsg msg, Completion completion, JoinPoint jp) {
        impl.doFaultToleranceVmGCBody(msg, completion);
    }

    /**
     * Works in three cases. If the primary is Stopped, it only starts the primary and finishes
     * with this round. Otherwise, a secondary that exists but is not Stopped ends the run at once,
     * a Stopped secondary is restarted, and a missing one is created. The start and create
     * messages travel inside an overlay sent to the primary's VM service. For example, a Running
     * primary with a Stopped secondary leads to a StartFaultToleranceVmMsg inside the overlay.
     */
    private void doFaultToleranceVmGCBody(FaultToleranceVmGCMsg msg, Completion completion) {
        FaultToleranceVmGroupVO faultToleranceVmGroupVO = FaultToleranceUtils.getFaultToleranceGroupByVmUuid(msg.getFaultToleranceVmGroupUuid());
        VmInstanceState primaryVmState = Q.New(VmInstanceVO.class).select(VmInstanceAO_.state)
                .eq(ResourceVO_.uuid, faultToleranceVmGroupVO.getPrimaryVmInstanceUuid()).findValue();
        // A Stopped primary gets a plain StartVmInstanceMsg, and the callback ends this GC run
        // with no secondary work.
        if (primaryVmState == VmInstanceState.Stopped) {
            logger.debug("ft vm group is not running, try to start it");
            StartVmInstanceMsg smsg = new StartVmInstanceMsg();
            smsg.setVmInstanceUuid(faultToleranceVmGroupVO.getPrimaryVmInstanceUuid());
            bus.makeTargetServiceIdByResourceUuid(smsg, VmInstanceConstant.SERVICE_ID, smsg.getVmInstanceUuid());
            bus.send(smsg, new FaultToleranceManagerImpl$14(this, completion, new AsyncBackup[0], completion));
            return;
        }

        VmInstanceVO svm = FaultToleranceUtils.getSecondaryVmByPrimaryVm(faultToleranceVmGroupVO.getPrimaryVmInstanceUuid());
        if (svm != null) {
            // Any non-Stopped secondary state, Running or Unknown included, counts as handled, and
            // GC reports success.
            if (svm.getState() != VmInstanceState.Stopped) {
                logger.debug(String.format("secondary vm[uuid:%s] state exists but not stopped, skip this gc operation", svm.getUuid()));
                completion.success();
                return;
            }
            logger.debug(String.format("secondary vm[uuid:%s] exists, FaultToleranceVmGC try to start it", svm.getUuid()));
            // The start request names both members, taken from the group row rather than from the
            // svm record found above.
            StartFaultToleranceVmMsg smsg = new StartFaultToleranceVmMsg();
            smsg.setPrimaryVmInstanceUuid(faultToleranceVmGroupVO.getPrimaryVmInstanceUuid());
            smsg.setSecondaryVmInstanceUuid(faultToleranceVmGroupVO.getSecondaryVmInstanceUuid());
            String hostUuid = Q.New(VmInstanceVO.class).select(VmInstanceAO_.hostUuid)
                    .eq(ResourceVO_.uuid, faultToleranceVmGroupVO.getPrimaryVmInstanceUuid()).findValue();
            // The primary has no host, so there is nowhere to place the secondary's start request,
            // and GC fails.
            if (hostUuid == null) {
                completion.fail(operr("can not start secondary vm, because primary vm is stopped"));
                return;
            }
            // Routes the inner message to the FT service node chosen by the primary's host uuid,
            // the same target its own handler uses.
            bus.makeTargetServiceIdByResourceUuid(smsg, "fault.tolerance", hostUuid);
            // The overlay is addressed by the primary's uuid to the VM service and carries the
            // start message as its payload.
            FaultToleranceGCOverlayMsg omsg = new FaultToleranceGCOverlayMsg();
            omsg.setVmInstanceUuid(faultToleranceVmGroupVO.getPrimaryVmInstanceUuid());
            omsg.setMessage(smsg);
            bus.makeTargetServiceIdByResourceUuid(omsg, VmInstanceConstant.SERVICE_ID, omsg.getVmInstanceUuid());
            bus.send(omsg, new FaultToleranceManagerImpl$15(this, completion, new AsyncBackup[0], completion));
        } else {
            // No secondary record exists, so a CreateFaultToleranceVmMsg for the primary is sent
            // instead, wrapped the same way.
            logger.debug("secondary vm not exists, FaultToleranceVmGC try to create it");
            CreateFaultToleranceVmMsg cmsg = new CreateFaultToleranceVmMsg();
            cmsg.setPrimaryVmInstanceUuid(faultToleranceVmGroupVO.getPrimaryVmInstanceUuid());
            String hostUuid = Q.New(VmInstanceVO.class).select(VmInstanceAO_.hostUuid)
                    .eq(ResourceVO_.uuid, faultToleranceVmGroupVO.getPrimaryVmInstanceUuid()).findValue();
            bus.makeTargetServiceIdByResourceUuid(cmsg, "fault.tolerance", hostUuid);
            if (hostUuid == null) {
                completion.fail(operr("can not create secondary vm, because primary vm is stopped"));
                return;
            }
            FaultToleranceGCOverlayMsg omsg = new FaultToleranceGCOverlayMsg();
            omsg.setVmInstanceUuid(faultToleranceVmGroupVO.getPrimaryVmInstanceUuid());
            omsg.setMessage(cmsg);
            bus.makeTargetServiceIdByResourceUuid(omsg, VmInstanceConstant.SERVICE_ID, omsg.getVmInstanceUuid());
            bus.send(omsg, new FaultToleranceManagerImpl$16(this, completion, new AsyncBackup[0], completion));
        }

    }

    private void handle(ChangeFaultToleranceVmStatusMsg msg) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_3, this, this, msg);
        AsyncSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncSafeAspect$1$290c01af(
                new FaultToleranceManagerImpl$AjcClosure7(new Object[]{this, msg, jp}), jp);
    }

    static final void handle_aroundBody6(FaultToleranceManagerImpl impl, ChangeFaultToleranceVmStatusMsg msg, JoinPoint jp) {
        impl.handleBody(msg);
    }

    /**
     * The message's requests run before its status task is queued, since the secondary's start
     * and stop send status messages for the same primary. A failed start only marks the reply.
     */
    private void handleBody(ChangeFaultToleranceVmStatusMsg msg) {
        ChangeFaultToleranceVmStatusReply reply = new ChangeFaultToleranceVmStatusReply();
        // Queues the status-update task only after every flow has finished, whether the chain
        // succeeded or failed.
        FlowDoneHandler done = new FlowDoneHandler(msg) {
            @Override
            public void handle(Map data) {
                thdf.chainSubmit(new FaultToleranceManagerImpl$17(FaultToleranceManagerImpl.this, msg, new AsyncBackup[0], msg, reply));
            }
        };
        // The factory supplies this message's flows, and they run in the order given.
        FlowChain chain = new SimpleFlowChain();
        ((FaultToleranceGroupVmFactory) factory).getChangeFaultToleranceVmStatusFlows(msg).forEach(chain::then);
        chain.done(done).error(new FlowErrorHandler(msg) {
            @Override
            public void handle(ErrorCode errCode, Map data) {
                if (msg.isStartVm()) {
                    reply.setStartColoFailed(true);
                } else {
                    reply.setError(errCode);
                }
                // Re-entering the done handler on error makes the queued status task run on
                // failure too, with the reply flag or error already set.
                done.handle(data);
            }
        }).start();
    }

    /**
     * Recomputes a group's status from its members inside one SQLBatch, then copies the primary's
     * host, cluster and last host into the group row. It handles three cases: the group has no
     * secondary uuid, the secondary record is gone, or both VMs exist. It returns quietly when no
     * group is found.
     */
    final void changeFaultToleranceVmStatus(String primaryVmInstanceUuid) {
        new SQLBatch() {
            @Override
            protected void scripts() {
                FaultToleranceVmGroupVO faultToleranceVmGroupVO = FaultToleranceUtils.getFaultToleranceGroupByVmUuid(primaryVmInstanceUuid);
                if (faultToleranceVmGroupVO == null) {
                    logger.debug("No ft vm group found");
                    return;
                }
                FaultToleranceStatus fromStatus = faultToleranceVmGroupVO.getStatus();
                VmInstanceVO pvm = findByUuid(primaryVmInstanceUuid, VmInstanceVO.class);
                VmInstanceState primaryVmState = pvm.getState();
                // No secondary uuid: the status follows the primary alone, for example a Running
                // primary gives Stopped and an Unknown primary gives Unknown.
                if (faultToleranceVmGroupVO.getSecondaryVmInstanceUuid() == null) {
                    UpdateQuery updateQuery =  sql(FaultToleranceVmGroupVO.class)
                            .eq(ResourceVO_.uuid, faultToleranceVmGroupVO.getUuid());
                    logger.debug(String.format("No secondary vm for vm[uuid:%s] was found", primaryVmInstanceUuid));
                    /* transitional and destroy states of the primary vm do not overwrite the group state */
                    if (!ignoredPrimaryVmStateForFTStatus.contains(primaryVmState.toString())) {
                        updateQuery.set(VmInstanceAO_.state, primaryVmState);
                    }
                    FaultToleranceStatus toStatus = getFaultToleranceStatusFromVmStates(primaryVmState, null);
                    updateQuery
                            .set(FaultToleranceVmGroupVO_.status, toStatus)
                            .set(VmInstanceAO_.hostUuid, pvm.getHostUuid())
                            .set(VmInstanceAO_.clusterUuid, pvm.getClusterUuid())
                            .set(VmInstanceAO_.lastHostUuid, pvm.getLastHostUuid())
                            .update();
                    logger.debug(String.format("Update fault tolerance vm group[uuid:%s] status from %s to %s", faultToleranceVmGroupVO.getUuid(), fromStatus, toStatus));
                    return;
                }
                VmInstanceVO svm = findByUuid(faultToleranceVmGroupVO.getSecondaryVmInstanceUuid(), VmInstanceVO.class);
                // The secondary uuid is set but its record is missing. The status is taken from
                // the primary alone, and in this case the group's state column is left untouched.
                if (svm == null) {
                    sql(FaultToleranceVmGroupVO.class)
                            .eq(ResourceVO_.uuid, faultToleranceVmGroupVO.getUuid())
                            .set(FaultToleranceVmGroupVO_.status, getFaultToleranceStatusFromVmStates(primaryVmState, null))
                            .set(VmInstanceAO_.hostUuid, pvm.getHostUuid())
                            .set(VmInstanceAO_.clusterUuid, pvm.getClusterUuid())
                            .set(VmInstanceAO_.lastHostUuid, pvm.getLastHostUuid())
                            .update();
                } else {
                    FaultToleranceStatus originStatus = faultToleranceVmGroupVO.getStatus();
                    // Both members exist; for example, Running and Running gives Protected, and
                    // Running and Starting gives SecondaryVmStarting.
                    FaultToleranceStatus currentStatus = getFaultToleranceStatusFromVmStates(primaryVmState,
                            svm.getState());
                    UpdateQuery updateQuery = sql(FaultToleranceVmGroupVO.class)
                            .eq(ResourceVO_.uuid, faultToleranceVmGroupVO.getUuid());
                    if (currentStatus != null) {
                        updateQuery.set(FaultToleranceVmGroupVO_.status, currentStatus);
                    }
                    if (!ignoredPrimaryVmStateForFTStatus.contains(primaryVmState.toString())) {
                        updateQuery.set(VmInstanceAO_.state, primaryVmState);
                    }
                    updateQuery.set(VmInstanceAO_.hostUuid, pvm.getHostUuid());
                    updateQuery.set(VmInstanceAO_.clusterUuid, pvm.getClusterUuid());
                    updateQuery.set(VmInstanceAO_.lastHostUuid, pvm.getLastHostUuid());
                    updateQuery.update();
                    // The logged state is read from the group row loaded before the update, so it
                    // shows the old state.
                    logger.debug(String.format("Change fault tolerance vm[uuid:%s] status from %s to %s, state to %s",
                            primaryVmInstanceUuid,
                            originStatus,
                            currentStatus != null ? currentStatus :originStatus,
                            faultToleranceVmGroupVO.getState()));
                }
            }
        }.execute();
    }

    /**
     * Maps the pair of VM states to a group status; a null secondary means it has no record. A
     * live primary, meaning Running or Paused, gives Stopped with a Stopped or Stopping secondary,
     * SecondaryVmStarting with a Starting one, and Protected with a Running or Paused one.
     * Otherwise Unknown on either side gives Unknown, and everything else gives Unprotected. For
     * example, Unknown plus Running gives Unknown, Stopped plus Running gives Unprotected, and
     * Running plus Destroyed gives Unprotected.
     */
    private FaultToleranceStatus getFaultToleranceStatusFromVmStates(VmInstanceState primaryVmInstanceState,
                                                                     VmInstanceState secondaryVmInstanceState) {
        logger.debug(new StringBuilder().append("primary vm state: ").append(primaryVmInstanceState)
                .append("secondary vm state: ").append(secondaryVmInstanceState).toString());
        // A primary alone can never be Protected: a live primary reports Stopped, meaning it runs
        // unprotected.
        if (secondaryVmInstanceState == null) {
            if (primaryVmInstanceState.equals(VmInstanceState.Running) ||
                    primaryVmInstanceState.equals(VmInstanceState.Paused)) {
                return FaultToleranceStatus.Stopped;
            } else if (primaryVmInstanceState.equals(VmInstanceState.Unknown)) {
                return FaultToleranceStatus.Unknown;
            } else {
                return FaultToleranceStatus.Unprotected;
            }
        } else if ((primaryVmInstanceState.equals(VmInstanceState.Running) ||
                primaryVmInstanceState.equals(VmInstanceState.Paused)) &&
                (secondaryVmInstanceState.equals(VmInstanceState.Stopped) ||
                        secondaryVmInstanceState.equals(VmInstanceState.Stopping))) {
            return FaultToleranceStatus.Stopped;
        } else if ((primaryVmInstanceState.equals(VmInstanceState.Running) ||
                primaryVmInstanceState.equals(VmInstanceState.Paused)) &&
                secondaryVmInstanceState.equals(VmInstanceState.Starting)) {
            return FaultToleranceStatus.SecondaryVmStarting;
        } else if ((primaryVmInstanceState.equals(VmInstanceState.Running) ||
                primaryVmInstanceState.equals(VmInstanceState.Paused)) &&
                (secondaryVmInstanceState.equals(VmInstanceState.Running)
                || secondaryVmInstanceState.equals(VmInstanceState.Paused))) {
            return FaultToleranceStatus.Protected;
        } else if (primaryVmInstanceState.equals(VmInstanceState.Unknown) || secondaryVmInstanceState.equals(VmInstanceState.Unknown)) {
            return FaultToleranceStatus.Unknown;
        } else {
            return FaultToleranceStatus.Unprotected;
        }
    }

    private void handle(FailoverPrimaryVmMsg msg) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_4, this, this, msg);
        AsyncSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncSafeAspect$1$290c01af(
                new FaultToleranceManagerImpl$AjcClosure9(new Object[]{this, msg, jp}), jp);
    }

    static final void handle_aroundBody8(FaultToleranceManagerImpl impl, FailoverPrimaryVmMsg msg, JoinPoint jp) {
        impl.handleBody(msg);
    }

    /**
     * Five steps run in order on one SimpleFlowChain. They share one bundle object, and the first
     * and fourth steps share the hostPortIds set. Only the fourth step gets the reply.
     */
    private void handleBody(FailoverPrimaryVmMsg msg) {
        final FailoverPrimaryVmReply reply = new FailoverPrimaryVmReply();

        FaultToleranceManagerImpl$1FaultToleranceVmBundle bundle = new FaultToleranceManagerImpl$1FaultToleranceVmBundle(this);

        // Shared collector of host port ids, filled and read by the first and fourth steps.
        Set<Long> hostPortIds = new HashSet<>();

        FlowChain chain = new SimpleFlowChain();
        chain.setName("fail-over-primary-vm");
        chain.then(new FaultToleranceManagerImpl$19(this, bundle, msg, hostPortIds));

        chain.then(new FaultToleranceManagerImpl$20(this, bundle));

        chain.then(new FaultToleranceManagerImpl$21(this, bundle, msg));

        chain.then(new FaultToleranceManagerImpl$22(this, bundle, msg, reply, hostPortIds));

        chain.then(new FaultToleranceManagerImpl$23(this, bundle));

        chain.error(new FaultToleranceManagerImpl$24(this, msg));

        chain.done(new FaultToleranceManagerImpl$25(this, msg)).start();
    }

    private void handle(RecoverFailedVmInstanceMsg msg) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_5, this, this, msg);
        AsyncSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncSafeAspect$1$290c01af(
                new FaultToleranceManagerImpl$AjcClosure11(new Object[]{this, msg, jp}), jp);
    }

    static final void handle_aroundBody10(FaultToleranceManagerImpl impl, RecoverFailedVmInstanceMsg msg, JoinPoint jp) {
        impl.handleBody(msg);
    }

    /**
     * The group is looked up before queueing, so the queued task starts from a row read now. The
     * uuid in the message is a group uuid when it comes from the report endpoint or the state
     * listener.
     */
    private void handleBody(RecoverFailedVmInstanceMsg msg) {
        FaultToleranceVmGroupVO faultToleranceVmGroupVO = FaultToleranceUtils.getFaultToleranceGroupByVmUuid(msg.getVmInstanceUuid());
        thdf.chainSubmit(new FaultToleranceManagerImpl$26(this, msg, new AsyncBackup[0],
                faultToleranceVmGroupVO, msg));
    }

    private void handle(StartFaultToleranceVmMsg msg) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_6, this, this, msg);
        AsyncSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncSafeAspect$1$290c01af(
                new FaultToleranceManagerImpl$AjcClosure13(new Object[]{this, msg, jp}), jp);
    }

    static final void handle_aroundBody12(FaultToleranceManagerImpl impl, StartFaultToleranceVmMsg msg, JoinPoint jp) {
        impl.handleBody(msg);
    }

    /**
     * Reads the primary's current host before queueing; it is null if the primary is not placed,
     * and the queued task receives it as it is.
     */
    private void handleBody(StartFaultToleranceVmMsg msg) {
        final StartFaultToleranceVmReply reply = new StartFaultToleranceVmReply();
        final String hostUuid = Q.New(VmInstanceVO.class)
                .select(VmInstanceAO_.hostUuid)
                .eq(ResourceVO_.uuid, msg.getPrimaryVmInstanceUuid())
                .findValue();
        thdf.chainSubmit(new FaultToleranceManagerImpl$27(this, msg, new AsyncBackup[0], hostUuid, msg,
                reply));
    }

    private void handle(CreateFaultToleranceVmMsg msg) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_7, this, this, msg);
        AsyncSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncSafeAspect$1$290c01af(
                new FaultToleranceManagerImpl$AjcClosure15(new Object[]{this, msg, jp}), jp);
    }

    static final void handle_aroundBody14(FaultToleranceManagerImpl impl, CreateFaultToleranceVmMsg msg, JoinPoint jp) {
        impl.handleBody(msg);
    }

    /**
     * Same pre-read of the primary's host as the start handler, passed to the queued create task.
     */
    private void handleBody(CreateFaultToleranceVmMsg msg) {
        final String hostUuid = Q.New(VmInstanceVO.class)
                .select(VmInstanceAO_.hostUuid)
                .eq(ResourceVO_.uuid, msg.getPrimaryVmInstanceUuid())
                .findValue();
        thdf.chainSubmit(new FaultToleranceManagerImpl$28(this, msg, new AsyncBackup[0], hostUuid, msg));
    }

    private void handle(APIMessage msg) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_8, this, this, msg);
        AsyncSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncSafeAspect$1$290c01af(
                new FaultToleranceManagerImpl$AjcClosure17(new Object[]{this, msg, jp}), jp);
    }

    static final void handle_aroundBody16(FaultToleranceManagerImpl impl, APIMessage msg, JoinPoint jp) {
        impl.handleBody(msg);
    }

    /**
     * API messages not listed go to the bus's unknown-message handling.
     */
    private void handleBody(APIMessage msg) {
        if (msg instanceof APICreateFaultToleranceVmInstanceMsg) {
            handle((APICreateFaultToleranceVmInstanceMsg) msg);
        } else if (msg instanceof APIGetFaultToleranceVmsMsg) {
            handle((APIGetFaultToleranceVmsMsg) msg);
        } else if (msg instanceof APIFailoverFaultToleranceVmMsg) {
            handle((APIFailoverFaultToleranceVmMsg) msg);
        } else {
            bus.dealWithUnknownMessage(msg);
        }
    }

    private void handle(FailoverFaultToleranceVmMsg msg) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_9, this, this, msg);
        AsyncSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncSafeAspect$1$290c01af(
                new FaultToleranceManagerImpl$AjcClosure19(new Object[]{this, msg, jp}), jp);
    }

    static final void handle_aroundBody18(FaultToleranceManagerImpl impl, FailoverFaultToleranceVmMsg msg, JoinPoint jp) {
        impl.handleBody(msg);
    }

    /**
     * Looks up the group before queueing; the queued task reaches the failover logic through
     * failoverVm.
     */
    private void handleBody(FailoverFaultToleranceVmMsg msg) {
        final FaultToleranceVmGroupVO group =
                FaultToleranceUtils.getFaultToleranceGroupByVmUuid(msg.getVmInstanceUuid());
        thdf.chainSubmit(new FaultToleranceManagerImpl$29(this, msg, new AsyncBackup[0], group, msg));
    }

    private void handle(APIFailoverFaultToleranceVmMsg msg) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_10, this, this, msg);
        AsyncSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncSafeAspect$1$290c01af(
                new FaultToleranceManagerImpl$AjcClosure21(new Object[]{this, msg, jp}), jp);
    }

    static final void handle_aroundBody20(FaultToleranceManagerImpl impl, APIFailoverFaultToleranceVmMsg msg, JoinPoint jp) {
        impl.handleBody(msg);
    }

    /**
     * The API names the FT VM by uuid; the lookup resolves it to its group before the queued task
     * starts.
     */
    private void handleBody(APIFailoverFaultToleranceVmMsg msg) {
        final FaultToleranceVmGroupVO group =
                FaultToleranceUtils.getFaultToleranceGroupByVmUuid(msg.getFaultToleranceVmUuid());
        thdf.chainSubmit(new FaultToleranceManagerImpl$30(this, msg, new AsyncBackup[0], group, msg));
    }

    // accessor through which $29 and $30 fail a group over
    void failoverVm(String vmInstanceUuid, Completion completion) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_27, null, null, new Object[]{this, vmInstanceUuid, completion});
        AsyncSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncSafeAspect$1$290c01af(
                new FaultToleranceManagerImpl$AjcClosure55(new Object[]{this, vmInstanceUuid, completion, jp}), jp);
    }

    /**
     * Hops from the static accessor into the instance's advised failover method.
     */
    static final void failoverVm_aroundBody54(FaultToleranceManagerImpl impl, String vmInstanceUuid, Completion completion, JoinPoint jp) {
        impl.doFailoverFaultToleranceVm(vmInstanceUuid, completion);
    }

    private void doFailoverFaultToleranceVm(String vmInstanceUuid, Completion completion) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_11, this, this, vmInstanceUuid, completion);
        AsyncSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncSafeAspect$1$290c01af(
                new FaultToleranceManagerImpl$AjcClosure23(new Object[]{this, vmInstanceUuid, completion, jp}), jp);
    }

    static final void doFailoverFaultToleranceVm_aroundBody22(FaultToleranceManagerImpl impl, String vmInstanceUuid, Completion completion, JoinPoint jp) {
        impl.doFailoverFaultToleranceVmBody(vmInstanceUuid, completion);
    }

    /**
     * Picks a failover action from the two members' states. If the primary record is gone but the
     * secondary exists, the secondary's uuid moves into the primary slot and no agent call is
     * made. An Unknown primary with a Running or Stopped secondary gets a fail command naming the
     * primary. Two Running VMs get a plain stop of the primary. A Running primary with an Unknown
     * secondary gets a fail command naming the secondary. Any other pair fails.
     */
    private void doFailoverFaultToleranceVmBody(String vmInstanceUuid, Completion completion) {
        FaultToleranceVmGroupVO group = FaultToleranceUtils.getFaultToleranceGroupByVmUuid(vmInstanceUuid);
        if (group == null) {
            completion.fail(operr("could not failover vm[uuid:%s]. Related fault tolerance vm group not exists", vmInstanceUuid));
            return;
        }

        VmInstanceVO pvm = dbf.findByUuid(group.getPrimaryVmInstanceUuid(), VmInstanceVO.class);
        VmInstanceVO svm = dbf.findByUuid(group.getSecondaryVmInstanceUuid(), VmInstanceVO.class);
        // The promotion is written with updateAndRefresh on the group row. With no secondary left,
        // the group then has a primary only.
        if (pvm == null && svm != null) {
            group.setPrimaryVmInstanceUuid(group.getSecondaryVmInstanceUuid());
            group.setSecondaryVmInstanceUuid(null);
            dbf.updateAndRefresh(group);
            completion.success();
            return;
        } else if (pvm == null) {
            completion.fail(operr("pvm[uuid:%s] not exists", group.getPrimaryVmInstanceUuid()));
            return;
        } else if (svm == null) {
            completion.fail(operr("svm[uuid:%s] not exists", group.getSecondaryVmInstanceUuid()));
            return;
        }

        if (pvm.getState() == VmInstanceState.Unknown &&
                (svm.getState() == VmInstanceState.Running || svm.getState() == VmInstanceState.Stopped)) {
            KVMHostVO host = dbf.findByUuid(pvm.getHostUuid(), KVMHostVO.class);
            FailColoPrimaryVmCmd cmd = new FailColoPrimaryVmCmd();
            // Looks up the FT-network address of the unknown primary's host. It is null when the
            // CIDR is unset or the host has no IP inside it, and failover then fails before
            // anything is sent.
            String targetHostIp = getHostFaultToleranceAddress(host.getUuid());
            if (targetHostIp == null) {
                completion.fail(operr("could not failover. Primary vm is unknown but no fault tolerance " +
                        "network address available"));
                return;
            }
            cmd.setTargetHostIp(targetHostIp);
            cmd.setTargetHostPort(host.getPort());
            cmd.setVmInstanceUuid(pvm.getUuid());
            cmd.setTargetHostPassword(host.getPassword());

            KVMHostAsyncHttpCallMsg kmsg = new KVMHostAsyncHttpCallMsg();
            kmsg.setHostUuid(svm.getHostUuid());
            kmsg.setCommand(cmd);
            // True asks the host service to skip its host-status check for this call.
            kmsg.setNoStatusCheck(true);
            kmsg.setPath(FAIL_COLO_PVM_PATH);

            bus.makeTargetServiceIdByResourceUuid(kmsg, HostConstant.SERVICE_ID, host.getUuid());
            bus.send(kmsg, new FaultToleranceManagerImpl$31(this, completion, new AsyncBackup[0], completion, pvm));
        } else if (pvm.getState() == VmInstanceState.Running && svm.getState() == VmInstanceState.Running) {
            StopVmInstanceMsg smsg = new StopVmInstanceMsg();
            smsg.setVmInstanceUuid(group.getPrimaryVmInstanceUuid());
            bus.makeTargetServiceIdByResourceUuid(smsg, VmInstanceConstant.SERVICE_ID, smsg.getVmInstanceUuid());
            bus.send(smsg, new FaultToleranceManagerImpl$32(this, completion, new AsyncBackup[0], completion));
        } else if (pvm.getState() == VmInstanceState.Running && svm.getState() == VmInstanceState.Unknown) {
            KVMHostVO host = dbf.findByUuid(svm.getHostUuid(), KVMHostVO.class);
            FailColoPrimaryVmCmd cmd = new FailColoPrimaryVmCmd();
            String targetHostIp = getHostFaultToleranceAddress(host.getUuid());
            if (targetHostIp == null) {
                completion.fail(operr("could not failover. Secondary vm is unknown but no fault tolerance " +
                        "network address available"));
                return;
            }
            cmd.setTargetHostIp(targetHostIp);
            cmd.setTargetHostPort(host.getPort());
            cmd.setVmInstanceUuid(svm.getUuid());
            cmd.setTargetHostPassword(host.getPassword());

            KVMHostAsyncHttpCallMsg kmsg = new KVMHostAsyncHttpCallMsg();
            kmsg.setHostUuid(pvm.getHostUuid());
            kmsg.setCommand(cmd);
            kmsg.setNoStatusCheck(true);
            kmsg.setPath(FAIL_COLO_PVM_PATH);

            bus.makeTargetServiceIdByResourceUuid(kmsg, HostConstant.SERVICE_ID, host.getUuid());
            bus.send(kmsg, new FaultToleranceManagerImpl$33(this, completion, new AsyncBackup[0], completion, svm));
        } else {
            completion.fail(operr("unexpected exception"));
        }
    }

    /**
     * Always replies, even when a member record is missing: each inventory is set only if its VM
     * row exists. It returns right after the primary when the group has no secondary uuid.
     */
    private void handle(APIGetFaultToleranceVmsMsg msg) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_12, this, this, msg);
        AsyncSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncSafeAspect$1$290c01af(
                new FaultToleranceManagerImpl$AjcClosure25(new Object[]{this, msg, jp}), jp);
    }

    static final void handle_aroundBody24(FaultToleranceManagerImpl impl, APIGetFaultToleranceVmsMsg msg, JoinPoint jp) {
        impl.handleBody(msg);
    }

    private void handleBody(APIGetFaultToleranceVmsMsg msg) {
        APIGetFaultToleranceVmsReply reply = new APIGetFaultToleranceVmsReply();
        FaultToleranceVmGroupVO faultToleranceVmGroupVO =
                FaultToleranceUtils.getFaultToleranceGroupByVmUuid(msg.getFaultToleranceVmUuid());
        VmInstanceVO pvm = dbf.findByUuid(faultToleranceVmGroupVO.getPrimaryVmInstanceUuid(), VmInstanceVO.class);
        if (pvm != null) {
            reply.setPrimaryVmInventory(VmInstanceInventory.valueOf(pvm));
        }
        if (faultToleranceVmGroupVO.getSecondaryVmInstanceUuid() == null) {
            bus.reply(msg, reply);
            return;
        }
        VmInstanceVO svm = dbf.findByUuid(faultToleranceVmGroupVO.getSecondaryVmInstanceUuid(), VmInstanceVO.class);
        if (svm != null) {
            reply.setSecondaryVmInventory(VmInstanceInventory.valueOf(svm));
        }

        bus.reply(msg, reply);
    }

    private void handle(APICreateFaultToleranceVmInstanceMsg msg) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_13, this, this, msg);
        AsyncSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncSafeAspect$1$290c01af(
                new FaultToleranceManagerImpl$AjcClosure27(new Object[]{this, msg, jp}), jp);
    }

    static final void handle_aroundBody26(FaultToleranceManagerImpl impl, APICreateFaultToleranceVmInstanceMsg msg, JoinPoint jp) {
        impl.handleBody(msg);
    }

    /**
     * Turns the API request into an internal CreateFaultTolerancePrimaryVmMsg with the same
     * fields, session and system tags. The callback receives the API event to publish.
     */
    private void handleBody(APICreateFaultToleranceVmInstanceMsg msg) {
        final APICreateFaultToleranceVmInstanceEvent evt = new APICreateFaultToleranceVmInstanceEvent(msg.getId());
        CreateFaultTolerancePrimaryVmMsg cmsg = new CreateFaultTolerancePrimaryVmMsg();
        // Fixes the primary's uuid before creation, generating one when the caller gave none.
        cmsg.setResourceUuid(msg.getResourceUuid() == null ? Platform.getUuid() : msg.getResourceUuid());
        cmsg.setClusterUuid(msg.getClusterUuid());
        cmsg.setCpuNum(msg.getCpuNum());
        cmsg.setDataDiskOfferingUuids(msg.getDataDiskOfferingUuids());
        cmsg.setDataVolumeSystemTags(msg.getDataVolumeSystemTags());
        cmsg.setDefaultL3NetworkUuid(msg.getDefaultL3NetworkUuid());
        cmsg.setDescription(msg.getDescription());
        cmsg.setHostUuid(msg.getHostUuid());
        cmsg.setImageUuid(msg.getImageUuid());
        cmsg.setInstanceOfferingUuid(msg.getInstanceOfferingUuid());
        cmsg.setL3NetworkUuids(msg.getL3NetworkUuids());
        cmsg.setMemorySize(msg.getMemorySize());
        cmsg.setName(msg.getName());
        cmsg.setPrimaryStorageUuidForRootVolume(msg.getPrimaryStorageUuidForRootVolume());
        cmsg.setRootVolumeSystemTags(msg.getRootVolumeSystemTags());
        cmsg.setZoneUuid(msg.getZoneUuid());
        cmsg.setSession(msg.getSession());
        cmsg.setSystemTags(msg.getSystemTags());

        // A local service id keeps the create request on this management node.
        bus.makeLocalServiceId(cmsg, "fault.tolerance");
        bus.send(cmsg, new FaultToleranceManagerImpl$34(this, msg, new AsyncBackup[0], evt));
    }

    /**
     * Returns the port unchanged. Every port in the NIC redirect configs passes through here, so
     * this is the single place where port values could be mapped.
     */
    static Integer toFaultTolerancePort(Integer port) {
        return port;
    }

    /**
     * Error text for a host without an FT-network IP; it points at the CIDR global config and
     * names the host.
     */
    protected static ErrorCode getNoFaultToleranceAddressErrorCode(String hostUuid) {
        return operr("cannot found available ip from current ft network. " +
                "Check whether global config[category:ft name:fault.tolerance.network.cidr] is correctly set, " +
                "and confirm that host[uuid:%s] own ip address in the CIDR",
                hostUuid);
    }

    /**
     * Finds a host's IP on the FT network. An empty CIDR or the value "management_network" returns
     * null. A management IP inside the CIDR is returned first. Failing that, the first
     * comma-separated extra IP from the host's EXTRA_IPS tag that falls in the CIDR is returned.
     * Only IPv4 membership is tested. For example, with the management IP outside the CIDR and
     * extra IPs "a,b" where only b is inside, b is returned.
     */
    public static String getHostFaultToleranceAddress(String hostUuid, String managementIp) {
        String cidr = FaultToleranceGlobalConfig.FT_NETWORK_CIDR.value();

        if (StringUtils.isEmpty(cidr) || "management_network".equals(cidr)) {
            logger.warn("no ft network set");
            return null;
        }

        if (managementIp != null && NetworkUtils.isIpv4InCidr(managementIp, cidr)) {
            return managementIp;
        }

        // The extra IPs are one tag token, split on commas below. A host without the tag returns
        // null after logging an error.
        String extraIps = HostSystemTags.EXTRA_IPS.getTokenByResourceUuid(hostUuid, HostSystemTags.EXTRA_IPS_TOKEN);
        if (extraIps == null) {
            logger.error(String.format("Host[uuid:%s] has no IPs in ft network", hostUuid));
            return null;
        }
        String[] ips = extraIps.split(",");
        for (String ip : ips) {
            if (NetworkUtils.isIpv4InCidr(ip, cidr)) {
                return ip;
            }
        }

        return null;
    }

    /**
     * Loads the host row to get its management IP, then applies the lookup above.
     */
    public static String getHostFaultToleranceAddress(String hostUuid) {
        HostVO host = Q.New(HostVO.class).eq(ResourceVO_.uuid, hostUuid).find();
        return getHostFaultToleranceAddress(hostUuid, host.getManagementIp());
    }

    /**
     * Builds and persists the primary's VmInstanceVO in Created state. The zone comes from the
     * message or, when absent, from the first L3 network, so the L3 list must then be non-empty.
     * The image must exist, since it supplies the platform and guest OS type. After persisting, it
     * copies system tags from the message, the instance offering and the image, then fires the
     * inner-VM-created event.
     */
    final VmInstanceVO persistVmInstance(final CreateFaultTolerancePrimaryVmMsg msg,
                                         final String resourceUuid) {
        VmInstanceVO vo = new VmInstanceVO();
        // A null resource uuid gets a fresh uuid, so callers may pass none.
        if (resourceUuid != null) {
            vo.setUuid(resourceUuid);
        } else {
            vo.setUuid(Platform.getUuid());
        }
        vo.setName(msg.getName());
        vo.setClusterUuid(msg.getClusterUuid());
        vo.setDescription(msg.getDescription());
        vo.setImageUuid(msg.getImageUuid());
        vo.setInstanceOfferingUuid(msg.getInstanceOfferingUuid());
        vo.setState(VmInstanceState.Created);
        if (msg.getZoneUuid() != null) {
            vo.setZoneUuid(msg.getZoneUuid());
        } else {
            String zoneUuid = Q.New(L3NetworkVO.class).select(L3NetworkAO_.zoneUuid)
                    .eq(ResourceVO_.uuid, msg.getL3NetworkUuids().get(0))
                    .findValue();
            vo.setZoneUuid(zoneUuid);
        }

        // The internal id comes from the shared VM sequence, the same one used for secondary and
        // group records.
        vo.setInternalId(dbf.generateSequenceNumber(VmInstanceSequenceNumberVO.class));
        vo.setDefaultL3NetworkUuid(msg.getDefaultL3NetworkUuid());
        ImageVO imageVO = Q.New(ImageVO.class).eq(ResourceVO_.uuid, msg.getImageUuid()).find();
        vo.setPlatform(imageVO.getPlatform().toString());
        vo.setGuestOsType(imageVO.getGuestOsType());
        if (msg.getCpuNum() != null) {
            vo.setCpuNum(msg.getCpuNum());
        }
        if (msg.getMemorySize() != null) {
            vo.setMemorySize(msg.getMemorySize());
        }
        // Offering values override the message's. For example, a message cpuNum of 4 with an
        // offering of 2 CPUs stores 2; memory and allocator strategy follow the same rule.
        if (msg.getInstanceOfferingUuid() != null) {
            InstanceOfferingVO ivo = dbf.findByUuid(msg.getInstanceOfferingUuid(), InstanceOfferingVO.class);
            vo.setCpuNum(ivo.getCpuNum());
            vo.setMemorySize(ivo.getMemorySize());
            vo.setAllocatorStrategy(ivo.getAllocatorStrategy());
        }

        // The owning account is taken from the message's session, so the message must carry one.
        vo.setAccountUuid(msg.getSession().getAccountUuid());
        vo.setType(VmInstanceConstant.USER_VM_TYPE);

        vo = dbf.persist(vo);

        // The tag manager creates tags from an API create message, so the system tags are wrapped
        // in a new API message object that is used only for this call.
        APICreateFaultToleranceVmInstanceMsg apiMessage = new APICreateFaultToleranceVmInstanceMsg();
        apiMessage.setSystemTags(msg.getSystemTags());
        tagMgr.createTagsFromAPICreateMessage(apiMessage, vo.getUuid(), VmInstanceVO.class.getSimpleName());

        if (msg.getInstanceOfferingUuid() != null) {
            tagMgr.copySystemTag(msg.getInstanceOfferingUuid(), InstanceOfferingVO.class.getSimpleName(),
                    vo.getUuid(), VmInstanceVO.class.getSimpleName(), false);
        }
        if (msg.getImageUuid() != null) {
            tagMgr.copySystemTag(msg.getImageUuid(), ImageVO.class.getSimpleName(),
                    vo.getUuid(), VmInstanceVO.class.getSimpleName(), false);

            ImageVO image = dbf.findByUuid(msg.getImageUuid(), ImageVO.class);
            // Windows and WindowsVirtio images turn on Hyper-V emulation and the KVM hidden state
            // for this VM through per-resource config values.
            if (image.getPlatform() == ImagePlatform.Windows || image.getPlatform() == ImagePlatform.WindowsVirtio) {
                ResourceConfig rc = rcf.getResourceConfig(VmGlobalConfig.EMULATE_HYPERV.getIdentity());
                rc.updateValue(vo.getUuid(), Boolean.toString(true));

                rc = rcf.getResourceConfig(VmGlobalConfig.KVM_HIDDEN_STATE.getIdentity());
                rc.updateValue(vo.getUuid(), Boolean.toString(true));
            }
        }

        // Announces the new inner VM with its inventory after the tags and configs are in place.
        FaultToleranceCanonicalEvents.FaultToleranceVmInnerVmCreated created =
                new FaultToleranceCanonicalEvents.FaultToleranceVmInnerVmCreated();
        created.vm = VmInstanceInventory.valueOf(vo);
        created.fire();
        return vo;
    }

    /**
     * Builds one VmNicSpec per L3 uuid in the given order, each holding a single L3 inventory. The
     * L3 lookup expects every uuid to exist.
     */
    final List<VmNicSpec> getVmNicSpecsFromAPICreateVmInstanceMsg(List<String> systemTags, List<String> l3NetworkUuids) {
        List<VmNicSpec> nicSpecs = new ArrayList<>();
        for (String l3Uuid : l3NetworkUuids) {
            List<L3NetworkInventory> l3Invs = new ArrayList<>();
            L3NetworkInventory inv = L3NetworkInventory.valueOf(
                    dbf.findByUuid(l3Uuid, L3NetworkVO.class));
            l3Invs.add(inv);
            nicSpecs.add(new VmNicSpec(l3Invs));
        }
        return nicSpecs;
    }

    @Override
    public String getId() {
        return bus.makeLocalServiceId("fault.tolerance");
    }

    /**
     * Builds the three workflow builders from the injected class-name lists, so those setters must
     * have run before start.
     */
    @Override
    public boolean start() {
        createSecondaryVmWorkFlowBuilder = FlowChainBuilder.newBuilder().setFlowClassNames(getCreateSecondaryVmWorkFlow()).construct();
        startFaultToleranceVmGroupWorkFlowBuilder = FlowChainBuilder.newBuilder().setFlowClassNames(getStartFaultToleranceVmGroupWorkFlowElements()).construct();
        destroyFaultToleranceVmGroupWorkFlowBuilder = FlowChainBuilder.newBuilder().setFlowClassNames(getDestroyFaultToleranceVmGroupWorkFlowElements()).construct();
        HaSystemTags.HA.installLifeCycleListener(new SystemTagLifeCycleListener() {
            @Override
            public void tagCreated(SystemTagInventory tag) {
            }

            @Override
            public void tagDeleted(SystemTagInventory tag) {
            }

            @Override
            public void tagUpdated(SystemTagInventory old, SystemTagInventory newTag) {
            }
        });
        // Agents report failovers to this endpoint, and it always answers with a null body. When
        // FT is enabled and the VM belongs to a group without the INHIBIT_FT tag, it sends a
        // RecoverFailedVmInstanceMsg carrying the reporting host and the primaryVmFailure flag.
        restf.registerSyncHttpCallHandler("/kvm/reportfailover", ReportFailoverCmd.class, new SyncHttpCallHandler<ReportFailoverCmd>() {
            @Override
            public String handleSyncHttpCall(ReportFailoverCmd cmd) {
                if (factory.isFtEnabled()) {
                    FaultToleranceVmGroupVO faultToleranceVmGroupVO = FaultToleranceUtils.getFaultToleranceGroupByVmUuid(cmd.vmInstanceUuid);
                    if (faultToleranceVmGroupVO == null) {
                        logger.debug("No vm group found, ignore fail-over message");
                        return null;
                    }
                    if (FaultToleranceSystemTags.INHIBIT_FT.hasTag(faultToleranceVmGroupVO.getUuid())) {
                        logger.debug(String.format("Ignore fail-over report of vm[uuid:%s] from host[uuid:%s] as inhibitFT is set up",
                                cmd.vmInstanceUuid, cmd.hostUuid));
                        return null;
                    }
                    RecoverFailedVmInstanceMsg rmsg = new RecoverFailedVmInstanceMsg();
                    rmsg.setHostUuid(cmd.hostUuid);
                    // The group's uuid goes in the VM uuid slot, and the message is routed by it,
                    // so recovery runs on the FT node for the group.
                    rmsg.setVmInstanceUuid(faultToleranceVmGroupVO.getUuid());
                    rmsg.setPrimaryVmFailure(cmd.primaryVmFailure);
                    bus.makeTargetServiceIdByResourceUuid(rmsg, "fault.tolerance", rmsg.getVmInstanceUuid());
                    bus.send(rmsg);
                } else {
                    logger.debug(String.format("FT is globally disabled, ignore report of vm[uuid:%s]", cmd.vmInstanceUuid));
                }
                return null;
            }
        });

        // Runs only when the global switch becomes true and at least one Enabled, Connected KVM
        // host exists. It then pages through Enabled, Connected x86_64 KVM hosts 10 at a time and
        // sends them the qemu deploy command. The count used for paging is not filtered by
        // architecture.
        FaultToleranceGlobalConfig.ALL.installUpdateExtension((oldConfig, newConfig) -> {
            if (!newConfig.value(Boolean.class)) {
                return;
            }

            long count = Q.New(HostVO.class).eq(HostAO_.state, HostState.Enabled)
                    .eq(HostAO_.status, HostStatus.Connected).eq(HostAO_.hypervisorType, KVMConstant.KVM_HYPERVISOR_TYPE).count();

            if (count == 0L) {
                return;
            }

            DeployColoQemuCmd cmd = new DeployColoQemuCmd();
            // The configured path is a format string that takes the management server IP and the
            // service port, in that order.
            cmd.qemuUrl = String.format(FaultToleranceGlobalConfig.COLO_QEMU_PATH.value(),
                    Platform.getManagementServerIp(), Platform.getManagementNodeServicePort());

            SQL.New("select uuid from HostVO host where host.state = :state " +
                    "and host.status =:status " +
                    "and host.hypervisorType = :hypervisorType " +
                    "and host.architecture = :architecture", String.class)
                    .param("state", HostState.Enabled)
                    .param("status", HostStatus.Connected)
                    .param("hypervisorType", KVMConstant.KVM_HYPERVISOR_TYPE)
                    .param("architecture", CpuArchitecture.x86_64.toString())
                    .limit(10)
                    .paginate(count, (hostUuids, paginateCompletion) -> deployColoQemu(cmd, hostUuids, paginateCompletion), new NopeNoErrorCompletion());
        });

        // A changed scan interval cancels the running scan task and schedules a new one with the
        // new value.
        FaultToleranceGlobalConfig.FAULT_TOLERANCE_VM_SCAN_INTERVAL.installUpdateExtension((oldConfig, newConfig) -> setFtScheduler());

        // Reacts to local VM state changes of group members. Filtered transitions send a
        // ChangeFaultToleranceVmStatusMsg for the group's primary. When a primary moves to
        // Stopped, recovery is also requested, but only if the group has a secondary that is not
        // Stopped and has a host.
        evtf.onLocal("/vm/state/change", new EventCallback() {
            @Override
            protected void run(Map tokens, Object data) {
                VmStateChangedData d = (VmStateChangedData) data;
                boolean coloPrimary = FaultToleranceUtils.isFaultTolerancePrimaryVm(d.getVmUuid());
                boolean coloSecondary = FaultToleranceUtils.isFaultToleranceSecondaryVm(d.getVmUuid());
                if (!coloPrimary && !coloSecondary) {
                    return;
                }
                // Primary and secondary use separate state lists; a VM that is neither member
                // returns earlier.
                if (coloPrimary && !needChangeVmStatusPrimaryVmState.contains(d.getNewState())) {
                    return;
                }
                if (coloSecondary && !needChangeVmStatusSecondaryVmState.contains(d.getNewState())) {
                    return;
                }
                FaultToleranceVmGroupVO faultToleranceVmGroupVO
                        = FaultToleranceUtils.getFaultToleranceGroupByVmUuid(d.getVmUuid());
                if (faultToleranceVmGroupVO == null) {
                    logger.debug("no ft vm group found skip it");
                    return;
                }
                // While the group is neither Protected nor Unknown, for example
                // SecondaryVmStarting, a secondary reaching Running is left to the start or create
                // operation to report.
                if (coloSecondary && VmInstanceState.Running.toString().equals(d.getNewState()) &&
                        faultToleranceVmGroupVO.getStatus() != FaultToleranceStatus.Protected &&
                        faultToleranceVmGroupVO.getStatus() != FaultToleranceStatus.Unknown) {
                    logger.debug(String.format("current ft vm group status is %s, skip secondary vm running state if " +
                            "ft vm is during recovery and status change will be triggered by start/create secondary " +
                            "vm operation", faultToleranceVmGroupVO.getStatus()));
                    return;
                }
                ChangeFaultToleranceVmStatusMsg cmsg = new ChangeFaultToleranceVmStatusMsg();
                cmsg.setPrimaryVmInstanceUuid(faultToleranceVmGroupVO.getPrimaryVmInstanceUuid());
                bus.makeTargetServiceIdByResourceUuid(cmsg, "fault.tolerance", cmsg.getPrimaryVmInstanceUuid());
                bus.send(cmsg);
                // The status message has already been sent; the Stopped handling below adds a
                // recovery request on top of it.
                if (VmInstanceState.Stopped.toString().equals(d.getNewState())) {
                    // Re-checks the member role for the current VM, since a secondary reaching
                    // Stopped must not trigger recovery.
                    if (!FaultToleranceUtils.isFaultTolerancePrimaryVm(d.getVmUuid())) {
                        return;
                    }
                    if (FaultToleranceSystemTags.INHIBIT_FT.hasTag(faultToleranceVmGroupVO.getUuid())) {
                        logger.debug("inhibit ft tag exists, ignore pvm stopped request");
                        return;
                    }
                    if (faultToleranceVmGroupVO.getSecondaryVmInstanceUuid() == null) {
                        logger.debug("svm not exists, ignore pvm stopped request");
                        return;
                    }
                    VmInstanceVO svm = dbf.findByUuid(faultToleranceVmGroupVO.getSecondaryVmInstanceUuid(),
                            VmInstanceVO.class);
                    if (svm == null) {
                        logger.debug("svm not exists, ignore pvm stopped request");
                        return;
                    }

                    //do not trigger failover if secondary is stopped or has no host info
                    if (svm.getState() != VmInstanceState.Stopped && svm.getHostUuid() != null) {
                        // Recovery is flagged as a primary failure and points at the secondary's
                        // host, routed by the group uuid like the endpoint's message.
                        RecoverFailedVmInstanceMsg rmsg = new RecoverFailedVmInstanceMsg();
                        rmsg.setVmInstanceUuid(faultToleranceVmGroupVO.getUuid());
                        rmsg.setHostUuid(svm.getHostUuid());
                        rmsg.setPrimaryVmFailure(true);
                        bus.makeTargetServiceIdByResourceUuid(rmsg, "fault.tolerance", rmsg.getVmInstanceUuid());
                        bus.send(rmsg);
                    } else {
                        logger.debug("svm is stopped or do not have host info, no need to trigger fail-over");
                    }
                }
            }
        });

        return true;
    }

    private void deployColoQemu(DeployColoQemuCmd cmd, List<String> hostUuids, PaginateCompletion paginateCompletion) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_30, this, this, new Object[]{cmd, hostUuids, paginateCompletion});
        AsyncSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncSafeAspect$1$290c01af(
                new FaultToleranceManagerImpl$AjcClosure61(new Object[]{this, cmd, hostUuids, paginateCompletion, jp}), jp);
    }

    static final void deployColoQemu_aroundBody60(FaultToleranceManagerImpl impl, DeployColoQemuCmd cmd, List<String> hostUuids, PaginateCompletion paginateCompletion, JoinPoint jp) {
        impl.deployColoQemuBody(cmd, hostUuids, paginateCompletion);
    }

    /**
     * Builds one message per host in this page, all sharing the same command object. At most 10
     * steps run at once, and the callback completes the page so pagination can continue.
     */
    private void deployColoQemuBody(DeployColoQemuCmd cmd, List<String> hostUuids, PaginateCompletion paginateCompletion) {
        List<KVMHostAsyncHttpCallMsg> msgs = new ArrayList<>();

        for (String hostUuid : hostUuids) {
            KVMHostAsyncHttpCallMsg msg = new KVMHostAsyncHttpCallMsg();
            msg.setHostUuid(hostUuid);
            msg.setCommand(cmd);
            // True asks the host service to skip its status check for the deploy call.
            msg.setNoStatusCheck(true);
            msg.setPath(DEPLOY_COLO_QEMU_PATH);

            bus.makeTargetServiceIdByResourceUuid(msg, HostConstant.SERVICE_ID, hostUuid);
            msgs.add(msg);
        }

        new While<>(msgs).step((msg, wcompl) -> {
            deployColoQemuOnHost(msg, wcompl);
        }, 10).run(new FaultToleranceManagerImpl$38(this, paginateCompletion, new AsyncBackup[0], paginateCompletion));
    }

    private void deployColoQemuOnHost(KVMHostAsyncHttpCallMsg msg, WhileCompletion wcompl) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_31, this, this, msg, wcompl);
        AsyncSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncSafeAspect$1$290c01af(
                new FaultToleranceManagerImpl$AjcClosure63(new Object[]{this, msg, wcompl, jp}), jp);
    }

    static final void deployColoQemuOnHost_aroundBody62(FaultToleranceManagerImpl impl, KVMHostAsyncHttpCallMsg msg, WhileCompletion wcompl, JoinPoint jp) {
        impl.bus.send(msg, new FaultToleranceManagerImpl$37(impl, wcompl, new AsyncBackup[0], msg, wcompl));
    }

    @Override
    public void managementNodeReady() {
        // Starts the periodic FT scan once this management node is ready.
        setFtScheduler();
    }

    /**
     * Synchronized so a config update and node readiness cannot leave two scan tasks running. The
     * previous task is cancelled before the new one is submitted with the interval read now.
     */
    private synchronized void setFtScheduler() {
        if (faultToleranceVmScanTracker != null) {
            faultToleranceVmScanTracker.cancel(true);
        }
        long interval = FaultToleranceGlobalConfig.FAULT_TOLERANCE_VM_SCAN_INTERVAL.value(Long.class);
        faultToleranceVmScanTracker = thdf.submitPeriodicTask(new FaultToleranceManagerImpl$40(this, interval));
    }

    /**
     * Does nothing when FT is disabled. Otherwise it pages 50 at a time through VMs whose HA tag
     * equals FT_TAG_FORMAT and submits a FaultToleranceVmGC for each group that needs repair. It
     * skips VMs with no group, the group row itself, groups with INHIBIT_FT, groups whose
     * secondary exists and is not Stopped, and groups that already have a GC job not yet Done.
     */
    final void setGCJobForFaultToleranceVm() {
        if (!factory.isFtEnabled()) {
            logger.debug("FT is globally disabled, skip gc collect.");
            return;
        }
        // The total bounds the pagination below; both queries join on the exact same tag string.
        Long total = SQL.New("select count (vm) from VmInstanceVO vm, SystemTagVO tag where tag.tag = :ftTag and tag.resourceUuid = vm.uuid", Long.class)
                .param("ftTag", FT_TAG_FORMAT)
                .find();

        logger.debug(String.format("Batch:set FT GC job for %d VMs.", total));
        SQL.New("select vm from VmInstanceVO vm, SystemTagVO tag where tag.tag = :ftTag and tag.resourceUuid = vm.uuid", VmInstanceVO.class)
                .param("ftTag", FT_TAG_FORMAT)
                .limit(50)
                .paginate(total, vms -> {
                    for (VmInstanceVO vm : vms) {
                        FaultToleranceVmGroupVO faultToleranceVmGroupVO = FaultToleranceUtils.getFaultToleranceGroupByVmUuid(vm.getUuid());

                        if (faultToleranceVmGroupVO == null) {
                            logger.debug("not ft vm, ignore it");
                            continue;
                        }
                        // The group record carries the HA tag too, because the primary's tags are
                        // cloned onto it, so it shows up in the scan and is skipped here.
                        if (faultToleranceVmGroupVO.getUuid().equals(vm.getUuid())) {
                            logger.debug("ft vm group it self, ignore it");
                            continue;
                        }
                        if (FaultToleranceSystemTags.INHIBIT_FT.hasTag(faultToleranceVmGroupVO.getUuid())) {
                            logger.debug(String.format("Inhibit fault tolerance tag is set, skip set gc job for vm[uuid:%s]", vm.getUuid()));
                            continue;
                        }
                        // With no secondary uuid the query finds nothing, so a group without a
                        // secondary goes on to get a GC job.
                        if (Q.New(VmInstanceVO.class).eq(ResourceVO_.uuid, faultToleranceVmGroupVO.getSecondaryVmInstanceUuid()).notEq(VmInstanceAO_.state, VmInstanceState.Stopped).isExists()) {
                            continue;
                        }
                        String gcName = FaultToleranceVmGC.getGCName(faultToleranceVmGroupVO.getUuid());
                        // GC jobs are named per group, so this check keeps one live job per group
                        // however many member VMs the scan visits.
                        if (Q.New(GarbageCollectorVO.class).eq(GarbageCollectorVO_.name, gcName).notEq(GarbageCollectorVO_.status, GCStatus.Done).isExists()) {
                            logger.debug(String.format("There is already a FaultToleranceVmGC on Vm[uuid:%s], skip.", vm.getUuid()));
                            continue;
                        }

                        FaultToleranceVmGC gc = new FaultToleranceVmGC();
                        gc.vm = VmInstanceInventory.valueOf(faultToleranceVmGroupVO);
                        gc.NAME = FaultToleranceVmGC.getGCName(faultToleranceVmGroupVO.getUuid());
                        // The job is delayed by the retry-delay config, in seconds.
                        gc.submit(FaultToleranceGlobalConfig.FAULT_TOLERANCE_RETRY_DELAY.value(Long.class), TimeUnit.SECONDS);
                    }
                });
    }

    /**
     * Persists a secondary record cloned from the primary with a new uuid and internal id, type
     * "SecondaryVm", state Created, no host and no root volume. Memory is doubled, so a 4 GiB
     * primary yields an 8 GiB secondary record. The owner is the primary's owner account.
     * Encryption state, the listed tags and the Windows configs are copied over before the created
     * event fires.
     */
    final VmInstanceVO generateSecondaryVmVO(VmInstanceVO pvm, String secondaryVmInstanceUuid) {
        VmInstanceVO vmInstanceVO = new VmInstanceVO(pvm);
        vmInstanceVO.setMemorySize(vmInstanceVO.getMemorySize() * 2);
        vmInstanceVO.setUuid(secondaryVmInstanceUuid);
        vmInstanceVO.setInternalId(dbf.generateSequenceNumber(VmInstanceSequenceNumberVO.class));
        vmInstanceVO.setType("SecondaryVm");
        vmInstanceVO.setState(VmInstanceState.Created);
        vmInstanceVO.setHostUuid(null);
        vmInstanceVO.setRootVolumeUuid(null);
        vmInstanceVO.setAccountUuid(accountManager.getOwnerAccountUuidOfResource(pvm.getUuid()));
        vmInstanceVO = dbf.persist(vmInstanceVO);

        vmEncryptionOperator.mirrorEncryptionState(pvm.getUuid(), vmInstanceVO.getUuid());

        SystemTagUtils.cloneTag(VmSystemTags.VM_PRIORITY, "vmPriority", pvm.getUuid(), vmInstanceVO.getUuid());
        SystemTagUtils.cloneTag(VmSystemTags.BOOT_MODE, VmSystemTags.BOOT_MODE_TOKEN, pvm.getUuid(), vmInstanceVO.getUuid());
        SystemTagUtils.cloneTag(MevocoVmSystemTags.VM_CPU_PINNING, MevocoVmSystemTags.VM_CPU_PINNING_TOKEN, pvm.getUuid(), vmInstanceVO.getUuid());

        SystemTagUtils.cloneTag(MevocoSystemTags.VM_CONSOLE_MODE, MevocoSystemTags.VM_CONSOLE_MODE_TOKEN, pvm.getUuid(), vmInstanceVO.getUuid());
        SystemTagUtils.cloneTag(VmSystemTags.RDP_ENABLE, VmSystemTags.RDP_ENABLE_TOKEN, pvm.getUuid(), vmInstanceVO.getUuid());
        SystemTagUtils.cloneTag(VmSystemTags.USB_REDIRECT, VmSystemTags.USB_REDIRECT_TOKEN, pvm.getUuid(), vmInstanceVO.getUuid());
        SystemTagUtils.cloneTag(VmSystemTags.SECURITY_ELEMENT_ENABLE, VmSystemTags.SECURITY_ELEMENT_ENABLE_TOKEN, pvm.getUuid(), vmInstanceVO.getUuid());
        // Unlike cloneFaultToleranceVmTags, user data is cloned here without first checking the
        // destination.
        SystemTagUtils.cloneTag(VmSystemTags.USERDATA, VmSystemTags.USERDATA_TOKEN, pvm.getUuid(), vmInstanceVO.getUuid());

        SystemTagUtils.cloneTag(VmSystemTags.SSHKEY, VmSystemTags.SSHKEY_TOKEN, pvm.getUuid(), vmInstanceVO.getUuid());
        SystemTagUtils.cloneTag(VmSystemTags.CONSOLE_PASSWORD, VmSystemTags.CONSOLE_PASSWORD_TOKEN, pvm.getUuid(), vmInstanceVO.getUuid());
        SystemTagUtils.cloneTag(VmSystemTags.ROOT_PASSWORD, VmSystemTags.ROOT_PASSWORD_TOKEN, pvm.getUuid(), vmInstanceVO.getUuid());
        SystemTagUtils.cloneTag(VmSystemTags.VDI_MONITOR_NUMBER, VmSystemTags.VDI_MONITOR_NUMBER_TOKEN, pvm.getUuid(), vmInstanceVO.getUuid());
        SystemTagUtils.cloneTag(VmSystemTags.MACHINE_TYPE, "vmMachineType", pvm.getUuid(), vmInstanceVO.getUuid());
        SystemTagUtils.cloneTag(VmSystemTags.VM_GUEST_TOOLS, VmSystemTags.VM_GUEST_TOOLS_VERSION_TOKEN, pvm.getUuid(), vmInstanceVO.getUuid());
        // Cloning the HA tag puts the secondary in the same FT tag scan the GC uses.
        SystemTagUtils.cloneTag(HaSystemTags.HA, HaSystemTags.HA_TOKEN, pvm.getUuid(), vmInstanceVO.getUuid());
        SystemTagUtils.cloneTag(VmSystemTags.VM_INJECT_QEMUGA, VmSystemTags.VM_INJECT_QEMUGA_TOKEN, pvm.getUuid(), vmInstanceVO.getUuid());

        if (ImagePlatform.Windows.toString().equals(vmInstanceVO.getPlatform()) ||
                ImagePlatform.WindowsVirtio.toString().equals(vmInstanceVO.getPlatform())) {
            ResourceConfig rc = rcf.getResourceConfig(VmGlobalConfig.EMULATE_HYPERV.getIdentity());
            rc.updateValue(vmInstanceVO.getUuid(), Boolean.toString(true));

            rc = rcf.getResourceConfig(VmGlobalConfig.KVM_HIDDEN_STATE.getIdentity());
            rc.updateValue(vmInstanceVO.getUuid(), Boolean.toString(true));
        }

        FaultToleranceCanonicalEvents.FaultToleranceVmInnerVmCreated created =
                new FaultToleranceCanonicalEvents.FaultToleranceVmInnerVmCreated();
        created.vm = VmInstanceInventory.valueOf(vmInstanceVO);
        created.fire();

        return vmInstanceVO;
    }

    /**
     * Persists the group record built from the primary with a fresh uuid and internal id. It
     * starts with status SecondaryVmStarting, state Created, no root volume and the primary's
     * owner. The secondary uuid is set only when a secondary is given, so a group may exist with a
     * primary alone.
     */
    final FaultToleranceVmGroupVO generateFaultToleranceVmVO(VmInstanceVO pvm, VmInstanceVO svm) {
        FaultToleranceVmGroupVO shadowVmInstanceVO = new FaultToleranceVmGroupVO(pvm);
        shadowVmInstanceVO.setUuid(Platform.getUuid());
        shadowVmInstanceVO.setInternalId(dbf.generateSequenceNumber(VmInstanceSequenceNumberVO.class));
        shadowVmInstanceVO.setStatus(FaultToleranceStatus.SecondaryVmStarting);
        shadowVmInstanceVO.setPrimaryVmInstanceUuid(pvm.getUuid());
        shadowVmInstanceVO.setRootVolumeUuid(null);
        if (svm != null) {
            shadowVmInstanceVO.setSecondaryVmInstanceUuid(svm.getUuid());
        }

        shadowVmInstanceVO.setType(FaultToleranceGroupVmFactory.type.toString());
        shadowVmInstanceVO.setState(VmInstanceState.Created);
        shadowVmInstanceVO.setAccountUuid(accountManager.getOwnerAccountUuidOfResource(pvm.getUuid()));
        shadowVmInstanceVO = dbf.persist(shadowVmInstanceVO);

        // Copies encryption state and the primary's tags onto the group, the HA tag among them.
        cloneFaultToleranceVmTags(pvm.getUuid(), shadowVmInstanceVO.getUuid());

        FaultToleranceCanonicalEvents.FaultToleranceVmInnerVmCreated created =
                new FaultToleranceCanonicalEvents.FaultToleranceVmInnerVmCreated();
        created.vm = FaultToleranceVmGroupInventory.valueOf(shadowVmInstanceVO);
        created.fire();

        return shadowVmInstanceVO;
    }

    /**
     * Mirrors encryption state and clones a fixed set of VM system tags from source to
     * destination. User data is the one tag copied only when the destination lacks it.
     */
    final void cloneFaultToleranceVmTags(String srcVmUuid, String destVmUuid) {
        vmEncryptionOperator.mirrorEncryptionState(srcVmUuid, destVmUuid);

        SystemTagUtils.cloneTag(VmSystemTags.BOOT_MODE, VmSystemTags.BOOT_MODE_TOKEN, srcVmUuid, destVmUuid);
        SystemTagUtils.cloneTag(MevocoVmSystemTags.VM_CPU_PINNING, MevocoVmSystemTags.VM_CPU_PINNING_TOKEN, srcVmUuid, destVmUuid);

        SystemTagUtils.cloneTag(MevocoSystemTags.VM_CONSOLE_MODE, MevocoSystemTags.VM_CONSOLE_MODE_TOKEN, srcVmUuid, destVmUuid);
        SystemTagUtils.cloneTag(VmSystemTags.RDP_ENABLE, VmSystemTags.RDP_ENABLE_TOKEN, srcVmUuid, destVmUuid);
        SystemTagUtils.cloneTag(VmSystemTags.USB_REDIRECT, VmSystemTags.USB_REDIRECT_TOKEN, srcVmUuid, destVmUuid);
        SystemTagUtils.cloneTag(VmSystemTags.SECURITY_ELEMENT_ENABLE, VmSystemTags.SECURITY_ELEMENT_ENABLE_TOKEN, srcVmUuid, destVmUuid);

        if (!VmSystemTags.USERDATA.hasTag(destVmUuid)) {
            SystemTagUtils.cloneTag(VmSystemTags.USERDATA, VmSystemTags.USERDATA_TOKEN, srcVmUuid, destVmUuid);
        }
        SystemTagUtils.cloneTag(VmSystemTags.SSHKEY, VmSystemTags.SSHKEY_TOKEN, srcVmUuid, destVmUuid);
        SystemTagUtils.cloneTag(VmSystemTags.CONSOLE_PASSWORD, VmSystemTags.CONSOLE_PASSWORD_TOKEN, srcVmUuid, destVmUuid);
        SystemTagUtils.cloneTag(VmSystemTags.ROOT_PASSWORD, VmSystemTags.ROOT_PASSWORD_TOKEN, srcVmUuid, destVmUuid);
        SystemTagUtils.cloneTag(VmSystemTags.VDI_MONITOR_NUMBER, VmSystemTags.VDI_MONITOR_NUMBER_TOKEN, srcVmUuid, destVmUuid);
        SystemTagUtils.cloneTag(VmSystemTags.MACHINE_TYPE, "vmMachineType", srcVmUuid, destVmUuid);
        SystemTagUtils.cloneTag(VmSystemTags.VM_GUEST_TOOLS, VmSystemTags.VM_GUEST_TOOLS_VERSION_TOKEN, srcVmUuid, destVmUuid);
        SystemTagUtils.cloneTag(HaSystemTags.HA, HaSystemTags.HA_TOKEN, srcVmUuid, destVmUuid);
        SystemTagUtils.cloneTag(VmSystemTags.VM_INJECT_QEMUGA, VmSystemTags.VM_INJECT_QEMUGA_TOKEN, srcVmUuid, destVmUuid);

        SystemTagUtils.cloneTag(VmSystemTags.VM_PRIORITY, "vmPriority", srcVmUuid, destVmUuid);
    }

    // accessor of getColoVmStateOnHypervisor for the checker callback $FaultToleranceChecker$1
    static void checkColoVmState(FaultToleranceManagerImpl impl, String hostUuid, String vmUuid, ReturnValueCompletion<CheckColoVmStateRsp> completion) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_22, null, null, new Object[]{impl, hostUuid, vmUuid, completion});
        AsyncSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncSafeAspect$1$290c01af(
                new FaultToleranceManagerImpl$AjcClosure45(new Object[]{impl, hostUuid, vmUuid, completion, jp}), jp);
    }

    static final void checkColoVmState_aroundBody44(FaultToleranceManagerImpl impl, String hostUuid, String vmUuid, ReturnValueCompletion<CheckColoVmStateRsp> completion, JoinPoint jp) {
        impl.getColoVmStateOnHypervisor(hostUuid, vmUuid, completion);
    }

    private void getColoVmStateOnHypervisor(String hostUuid, String vmUuid, ReturnValueCompletion<CheckColoVmStateRsp> completion) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_14, this, this, new Object[]{hostUuid, vmUuid, completion});
        AsyncSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncSafeAspect$1$290c01af(
                new FaultToleranceManagerImpl$AjcClosure29(new Object[]{this, hostUuid, vmUuid, completion, jp}), jp);
    }

    static final void getColoVmStateOnHypervisor_aroundBody28(FaultToleranceManagerImpl impl, String hostUuid, String vmUuid, ReturnValueCompletion<CheckColoVmStateRsp> completion, JoinPoint jp) {
        impl.getColoVmStateOnHypervisorBody(hostUuid, vmUuid, completion);
    }

    /**
     * Sends the state check to the given host with the status check skipped. The callback passes
     * the agent's CheckColoVmStateRsp, or the failure, to the completion.
     */
    private void getColoVmStateOnHypervisorBody(String hostUuid, String vmUuid, ReturnValueCompletion<CheckColoVmStateRsp> completion) {
        CheckColoVmStateCmd cmd = new CheckColoVmStateCmd();
        cmd.setVmInstanceUuid(vmUuid);
        cmd.setHostUuid(hostUuid);
        KVMHostAsyncHttpCallMsg msg = new KVMHostAsyncHttpCallMsg();
        msg.setHostUuid(hostUuid);
        msg.setCommand(cmd);
        msg.setNoStatusCheck(true);
        msg.setPath(CHECK_COLO_VM_STATE_PATH);
        bus.makeTargetServiceIdByResourceUuid(msg, HostConstant.SERVICE_ID, hostUuid);
        bus.send(msg, new FaultToleranceManagerImpl$41(this, completion, new AsyncBackup[0], completion));
    }

    /**
     * Secondary-failure recovery runs two steps in order: one built from the secondary, then one
     * built from both members.
     */
    private List<Flow> getSecondaryVmFailFlows(VmInstanceVO pvm, VmInstanceVO svm) {
        return Arrays.asList(
                new FaultToleranceManagerImpl$42(this, svm),
                new FaultToleranceManagerImpl$43(this, pvm, svm)
        );
    }

    /**
     * Primary-failure recovery runs a single FailoverPrimaryVmFlow that receives the original
     * recovery message.
     */
    private List<Flow> getPrimaryVmFailFlows(RecoverFailedVmInstanceMsg msg, VmInstanceVO pvm, VmInstanceVO svm) {
        return Arrays.asList(
                new FailoverPrimaryVmFlow(this, pvm, svm, msg)
        );
    }

    // accessor of recoverFaultToleranceAfterFailOver for the queued task $26
    static void recoverAfterFailover(FaultToleranceManagerImpl impl, RecoverFailedVmInstanceMsg msg, Completion completion) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_24, null, null, new Object[]{impl, msg, completion});
        AsyncSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncSafeAspect$1$290c01af(
                new FaultToleranceManagerImpl$AjcClosure49(new Object[]{impl, msg, completion, jp}), jp);
    }

    static final void recoverAfterFailover_aroundBody48(FaultToleranceManagerImpl impl, RecoverFailedVmInstanceMsg msg, Completion completion, JoinPoint jp) {
        impl.recoverFaultToleranceAfterFailOver(msg, completion);
    }

    private void recoverFaultToleranceAfterFailOver(RecoverFailedVmInstanceMsg msg, Completion completion) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_15, this, this, msg, completion);
        AsyncSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncSafeAspect$1$290c01af(
                new FaultToleranceManagerImpl$AjcClosure31(new Object[]{this, msg, completion, jp}), jp);
    }

    static final void recoverFaultToleranceAfterFailOver_aroundBody30(FaultToleranceManagerImpl impl, RecoverFailedVmInstanceMsg msg, Completion completion, JoinPoint jp) {
        impl.recoverFaultToleranceAfterFailOverBody(msg, completion);
    }

    /**
     * Ends with success and does nothing when the group, its secondary uuid or the secondary
     * record is missing. Otherwise it hands both members and the message to a
     * FaultToleranceChecker; the primary record is not checked for null here. The message's
     * primaryVmFailure flag decides which side is checked and which flows run.
     */
    private void recoverFaultToleranceAfterFailOverBody(RecoverFailedVmInstanceMsg msg, Completion completion) {
        FaultToleranceVmGroupVO faultToleranceVmGroupVO = FaultToleranceUtils.getFaultToleranceGroupByVmUuid(msg.getVmInstanceUuid());
        if (faultToleranceVmGroupVO == null) {
            logger.debug("no fault tolerance group found, skip recover ft");
            completion.success();
            return;
        }
        if (faultToleranceVmGroupVO.getSecondaryVmInstanceUuid() == null) {
            logger.debug("no svm found, skip recover ft");
            completion.success();
            return;
        }
        VmInstanceVO svm = dbf.findByUuid(faultToleranceVmGroupVO.getSecondaryVmInstanceUuid(), VmInstanceVO.class);
        if (svm == null) {
            logger.debug("no svm found, skip recover ft");
            completion.success();
            return;
        }
        VmInstanceVO pvm = dbf.findByUuid(faultToleranceVmGroupVO.getPrimaryVmInstanceUuid(), VmInstanceVO.class);

        FaultToleranceChecker checker = new FaultToleranceChecker();
        checker.primaryVmInstance = pvm;
        checker.secondaryVmInstance = svm;
        checker.faultToleranceVmGroupVO = faultToleranceVmGroupVO;
        checker.msg =  msg;
        checker.needRecreate = msg.isPrimaryVmFailure();
        checker.checkVmFailure(new FaultToleranceManagerImpl$45(this, completion, new AsyncBackup[0], completion));
    }

    // accessor of startRecoverFlow for the checker callbacks $FaultToleranceChecker$1 and $1$1
    static void runRecoverFlow(FaultToleranceManagerImpl impl, FaultToleranceChecker checker, String reason, Completion completion) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_21, null, null, new Object[]{impl, checker, reason, completion});
        AsyncSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncSafeAspect$1$290c01af(
                new FaultToleranceManagerImpl$AjcClosure43(new Object[]{impl, checker, reason, completion, jp}), jp);
    }

    static final void runRecoverFlow_aroundBody42(FaultToleranceManagerImpl impl, FaultToleranceChecker checker, String reason, Completion completion, JoinPoint jp) {
        impl.startRecoverFlow(checker, reason, completion);
    }

    // primary vm failure runs the primary fail flows, otherwise the secondary fail flows
    private void startRecoverFlow(FaultToleranceChecker checker, String reason, Completion completion) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_16, this, this, new Object[]{checker, reason, completion});
        AsyncSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncSafeAspect$1$290c01af(
                new FaultToleranceManagerImpl$AjcClosure33(new Object[]{this, checker, reason, completion, jp}), jp);
    }

    static final void startRecoverFlow_aroundBody32(FaultToleranceManagerImpl impl, FaultToleranceChecker checker, String reason, Completion completion, JoinPoint jp) {
        impl.startRecoverFlowBody(checker, reason, completion);
    }

    /**
     * needRecreate picks the primary-failure flows; otherwise the secondary-failure flows run. The
     * done handler receives the reason string and the checker, and the error handler only the
     * completion.
     */
    private void startRecoverFlowBody(FaultToleranceChecker checker, String reason, Completion completion) {
        FlowChain chain = new SimpleFlowChain();
        if (checker.needRecreate) {
            for (Flow flow : getPrimaryVmFailFlows(checker.msg, checker.primaryVmInstance, checker.secondaryVmInstance)) {
                chain.then(flow);
            }
        } else {
            for (Flow flow : getSecondaryVmFailFlows(checker.primaryVmInstance, checker.secondaryVmInstance)) {
                chain.then(flow);
            }
        }
        chain.done(new FaultToleranceManagerImpl$46(this, null, new AsyncBackup[0], reason, checker, completion))
                .error(new FaultToleranceManagerImpl$47(this, null, new AsyncBackup[0], completion))
                .start();
    }

    /**
     * Per-recovery state: both members, the group, the triggering message and needRecreate, which
     * is true when the primary failed. The checker callbacks start the recovery flows through
     * runRecoverFlow.
     */
    class FaultToleranceChecker {
        final FaultToleranceManagerImpl manager = FaultToleranceManagerImpl.this;
        VmInstanceVO primaryVmInstance;
        VmInstanceVO secondaryVmInstance;
        FaultToleranceVmGroupVO faultToleranceVmGroupVO;
        RecoverFailedVmInstanceMsg msg;
        boolean needRecreate = false;

        void checkVmFailure(Completion completion) {
            JoinPoint jp = Factory.makeJP(ajc$tjp_32, this, this, completion);
            AsyncSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncSafeAspect$1$290c01af(
                    new FaultToleranceManagerImpl$FaultToleranceChecker$AjcClosure1(new Object[]{this, completion, jp}), jp);
        }

        static final void checkVmFailure_aroundBody0(FaultToleranceChecker checker, Completion completion, JoinPoint jp) {
            checker.checkVmFailureBody(completion);
        }

        /**
         * Skips the hypervisor check when the failed side is already known to be down. That
         * happens when a secondary failure is reported for a Stopped secondary, or a primary
         * failure for a primary that is Stopped or has no host. Otherwise it asks the failed
         * side's host for its COLO state. For example, a primary failure with the primary Running
         * on host H checks the primary on H, and the callback then decides whether to recover.
         */
        private void checkVmFailureBody(Completion completion) {
            logger.debug(String.format("report fail-over from primary vm[uuid:%s] from host[uuid:%s], need create[%s], primary vm ",
                    primaryVmInstance.getUuid(), msg.getHostUuid(), needRecreate));
            if (!needRecreate && VmInstanceState.Stopped.equals(secondaryVmInstance.getState())) {
                String message = "secondary vm down reported and current vm state is stopped, skip check it on hypervisor";
                startRecoverFlow(this, message, completion);
                return;
            }

            if (needRecreate && (VmInstanceState.Stopped.equals(primaryVmInstance.getState()) || primaryVmInstance.getHostUuid() == null)) {
                String message = "primary vm down reported and current pvm state is stopped, skip check it on hypervisor";
                startRecoverFlow(this, message, completion);
                return;
            }

            final String targetHostUuid = needRecreate ? primaryVmInstance.getHostUuid() : secondaryVmInstance.getHostUuid();
            final String targetVmUuid = needRecreate ? primaryVmInstance.getUuid() : secondaryVmInstance.getUuid();
            getColoVmStateOnHypervisor(targetHostUuid, targetVmUuid, new FaultToleranceManagerImpl$FaultToleranceChecker$1(this, completion, new AsyncBackup[0], targetVmUuid, targetHostUuid, this, completion));

        }
    }

    /**
     * The four host ports that redirect one guest NIC's traffic in COLO, plus the NIC's device id
     * used to match the config to the device.
     */
    class VmStarterVmNicRedirectPort {
        HostPortVO mirrorPort;
        HostPortVO primaryInPort;
        HostPortVO secondaryInPort;
        HostPortVO primaryOutPort;
        int deviceId;
    }

    /**
     * Builds one redirect-port set per NIC. The group is found from the first NIC's VM uuid, and
     * an empty NIC set returns an empty list. When a NIC has several port refs, only those whose
     * mirror port is on the primary's current host are kept, and the first of them is used. A NIC
     * left without a ref throws CloudRuntimeException, which fails the surrounding start or
     * create.
     */
    final List<VmStarterVmNicRedirectPort> getVmNicRedirectPortsFromNics(Set<VmNicVO> nics) {
        List<VmStarterVmNicRedirectPort> ports = new ArrayList<>();
        if (nics.isEmpty()) {
            return new ArrayList<>();
        }

        FaultToleranceVmGroupVO faultToleranceVmGroupVO = FaultToleranceUtils.getFaultToleranceGroupByVmUuid(nics.iterator().next().getVmInstanceUuid());
        String primaryVmHostUuid = Q.New(VmInstanceVO.class).select(VmInstanceAO_.hostUuid)
                .eq(ResourceVO_.uuid, faultToleranceVmGroupVO.getPrimaryVmInstanceUuid())
                .findValue();

        for (VmNicVO nic : nics) {
            List<VmInstanceVmNicRedirectPortRefVO> refVOS = Q.New(VmInstanceVmNicRedirectPortRefVO.class)
                    .eq(VmInstanceVmNicRedirectPortRefVO_.vmInstanceUuid, nic.getVmInstanceUuid())
                    .eq(VmInstanceVmNicRedirectPortRefVO_.vmNicUuid, nic.getUuid())
                    .list();
            VmInstanceVmNicRedirectPortRefVO nicPortRef;

            /* with several refs, keep those whose mirror port is on the primary vm's host */
            if (refVOS.size() > 1) {
                for (Iterator<VmInstanceVmNicRedirectPortRefVO> iterator = refVOS.iterator(); iterator.hasNext();) {
                    VmInstanceVmNicRedirectPortRefVO ref = iterator.next();
                    if (!Q.New(HostPortVO.class)
                            .eq(HostPortVO_.id, ref.getMirrorPortId())
                            .eq(HostPortVO_.hostUuid, primaryVmHostUuid)
                            .isExists()) {
                        iterator.remove();
                    }
                }
                nicPortRef = refVOS.isEmpty() ? null : refVOS.get(0);
            } else if (refVOS.size() == 1) {
                nicPortRef = refVOS.get(0);
            } else {
                nicPortRef = null;
            }

            if (nicPortRef == null) {
                throw new CloudRuntimeException("VmInstanceVmNicRedirectPortRefVO can not be null, " +
                        "thrown exception and redo svm start/create");
            }

            VmStarterVmNicRedirectPort port = new VmStarterVmNicRedirectPort();
            // Loads each port by id; the configs built later read getPort() from all four ports.
            port.mirrorPort = dbf.findById(nicPortRef.getMirrorPortId(), HostPortVO.class);
            port.primaryInPort = dbf.findById(nicPortRef.getPrimaryInPortId(), HostPortVO.class);
            port.primaryOutPort = dbf.findById(nicPortRef.getPrimaryOutPortId(), HostPortVO.class);
            port.secondaryInPort = dbf.findById(nicPortRef.getSecondaryInPortId(), HostPortVO.class);
            port.deviceId = nic.getDeviceId();
            ports.add(port);
        }

        return ports;
    }

    /**
     * State shared by the start flows: both inventories, the per-NIC redirect ports and the
     * monitor, NBD and replication ports. fullSync starts true.
     */
    class FaultToleranceVmStarter {
        final FaultToleranceManagerImpl manager = FaultToleranceManagerImpl.this;
        VmInstanceInventory primaryVm;
        VmInstanceInventory secondaryVm;
        List<VmStarterVmNicRedirectPort> vmNicRedirectPorts = new ArrayList<>();
        HostPortVO nbdServerPort;
        HostPortVO blockReplicationPort;
        HostPortVO primaryMonitorPort;
        HostPortVO secondaryMonitorPort;
        boolean fullSync = true;

        /**
         * Turns each NIC's four ports into a VmNicRedirectConfig, in list order, passing every
         * port through toFaultTolerancePort.
         */
        final List<VmNicRedirectConfig> toNicRedirectConfig() {
            List<VmNicRedirectConfig> configs = new ArrayList<>();

            for (VmStarterVmNicRedirectPort port : vmNicRedirectPorts) {
                VmNicRedirectConfig config = new VmNicRedirectConfig();
                config.setMirrorPort(toFaultTolerancePort(port.mirrorPort.getPort()));
                config.setSecondaryInPort(toFaultTolerancePort(port.secondaryInPort.getPort()));
                config.setPrimaryInPort(toFaultTolerancePort(port.primaryInPort.getPort()));
                config.setPrimaryOutPort(toFaultTolerancePort(port.primaryOutPort.getPort()));
                config.setDeviceId(port.deviceId);
                configs.add(config);
            }

            return configs;
        }

        public Flow getConfigPrimaryVmFlow() {
            return new FaultToleranceManagerImpl$FaultToleranceVmStarter$1(this);
        }

        public Flow getConfigSecondaryVmFlow() {
            return new FaultToleranceManagerImpl$FaultToleranceVmStarter$2(this);
        }

        public Flow getWaitColoSecondaryReadyFlow() {
            return new FaultToleranceManagerImpl$FaultToleranceVmStarter$3(FaultToleranceManagerImpl.this, this);
        }

        public Flow getStartColoSyncFlow() {
            return new StartColoSyncFlow(FaultToleranceManagerImpl.this, this);
        }

        Flow getRegisterPrimaryHeartBeatFlow() {
            return new RegisterColoPrimaryCheckFlow(FaultToleranceManagerImpl.this, this);
        }

        Flow getRegisterSecondaryHeartBeatFlow() {
            return new FaultToleranceManagerImpl$FaultToleranceVmStarter$6(this);
        }
    }

    // accessor of startFaultToleranceVm for the queued task $27
    static void startSecondaryVm(FaultToleranceManagerImpl impl, VmInstanceVO pvm, VmInstanceVO svm, FaultToleranceVmGroupVO faultToleranceVmGroupVO, boolean skipPrimaryVmConfig, Completion completion) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_25, null, null, new Object[]{impl, pvm, svm, faultToleranceVmGroupVO, skipPrimaryVmConfig, completion});
        AsyncSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncSafeAspect$1$290c01af(
                new FaultToleranceManagerImpl$AjcClosure51(new Object[]{impl, pvm, svm, faultToleranceVmGroupVO, skipPrimaryVmConfig, completion, jp}), jp);
    }

    static final void startSecondaryVm_aroundBody50(FaultToleranceManagerImpl impl, VmInstanceVO pvm, VmInstanceVO svm, FaultToleranceVmGroupVO faultToleranceVmGroupVO, boolean skipPrimaryVmConfig, Completion completion, JoinPoint jp) {
        impl.startFaultToleranceVm(pvm, svm, faultToleranceVmGroupVO, skipPrimaryVmConfig, completion);
    }

    private void startFaultToleranceVm(VmInstanceVO pvm, VmInstanceVO svm, FaultToleranceVmGroupVO faultToleranceVmGroupVO, boolean skipPrimaryVmConfig, Completion completion) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_17, this, this, new Object[]{pvm, svm, faultToleranceVmGroupVO, skipPrimaryVmConfig, completion});
        AsyncSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncSafeAspect$1$290c01af(
                new FaultToleranceManagerImpl$AjcClosure35(new Object[]{this, pvm, svm, faultToleranceVmGroupVO, skipPrimaryVmConfig, completion, jp}), jp);
    }

    static final void startFaultToleranceVm_aroundBody34(FaultToleranceManagerImpl impl, VmInstanceVO pvm, VmInstanceVO svm, FaultToleranceVmGroupVO faultToleranceVmGroupVO, boolean skipPrimaryVmConfig, Completion completion, JoinPoint jp) {
        impl.startFaultToleranceVmBody(pvm, svm, faultToleranceVmGroupVO, skipPrimaryVmConfig, completion);
    }

    /**
     * Fails when the group has no host-port ref. With duplicate refs, it removes those whose
     * primary monitor port is not on the primary's host and deletes their five host ports, then
     * uses the first remaining ref. The chain runs primary config (left out when
     * skipPrimaryVmConfig is set), the step given the ref, secondary config, COLO sync start, wait
     * for the secondary, and the two heartbeat registrations, in that order.
     */
    private void startFaultToleranceVmBody(VmInstanceVO pvm,
                                       VmInstanceVO svm,
                                       final FaultToleranceVmGroupVO faultToleranceVmGroupVO,
                                       boolean skipPrimaryVmConfig,
                                       Completion completion) {
        FaultToleranceVmStarter starter = new FaultToleranceVmStarter();

        starter.primaryVm = VmInstanceInventory.valueOf(pvm);
        starter.secondaryVm = VmInstanceInventory.valueOf(svm);
        List<FaultToleranceVmInstanceGroupHostPortRefVO> refVOs = Q.New(FaultToleranceVmInstanceGroupHostPortRefVO.class)
                .eq(FaultToleranceVmInstanceGroupHostPortRefVO_.vmInstanceUuid, faultToleranceVmGroupVO.getUuid())
                .list();
        if (refVOs.isEmpty()) {
            completion.fail(operr("not fault tolerance vm port found"));
            return;
        } else if (refVOs.size() != 1) {
            /* Duplicated refs: drop those whose primary monitor port is not on the primary vm's host
             * and release their host ports. */
            for (Iterator<FaultToleranceVmInstanceGroupHostPortRefVO> iterator = refVOs.iterator(); iterator.hasNext();) {
                FaultToleranceVmInstanceGroupHostPortRefVO refVO = iterator.next();
                if (!Q.New(HostPortVO.class)
                        .eq(HostPortVO_.id, refVO.getPrimaryVmMonitorPortId())
                        .eq(HostPortVO_.hostUuid, pvm.getHostUuid())
                        .isExists()) {

                    // Deletes the NBD, block replication, both monitor and reserved migration
                    // ports of the dropped ref before removing the ref row.
                    SQL.New(HostPortVO.class)
                            .in(HostPortVO_.id, Arrays.asList(refVO.getNbdServerPortId(),
                                    refVO.getBlockReplicationPortId(), refVO.getSecondaryVmMonitorPortId(),
                                    refVO.getPrimaryVmMonitorPortId(), refVO.getReservedVmMigrationPortId()))
                            .delete();
                    dbf.remove(refVO);
                    iterator.remove();
                }
            }
        }

        FaultToleranceVmInstanceGroupHostPortRefVO ref = refVOs.get(0);
        // Can throw CloudRuntimeException when a NIC has no usable redirect ref, which aborts the
        // start before any flow runs.
        starter.vmNicRedirectPorts = getVmNicRedirectPortsFromNics(faultToleranceVmGroupVO.getVmNics());
        starter.primaryMonitorPort = dbf.findById(ref.getPrimaryVmMonitorPortId(), HostPortVO.class);

        FlowChain chain = new SimpleFlowChain();
        if (!skipPrimaryVmConfig) {
            chain.then(starter.getConfigPrimaryVmFlow());
        }
        chain.then(new FaultToleranceManagerImpl$48(this, starter, ref))
                .then(starter.getConfigSecondaryVmFlow())
                .then(starter.getStartColoSyncFlow())
                .then(starter.getWaitColoSecondaryReadyFlow())
                .then(starter.getRegisterPrimaryHeartBeatFlow())
                .then(starter.getRegisterSecondaryHeartBeatFlow())
        .done(new FaultToleranceManagerImpl$49(this, completion, new AsyncBackup[0], completion))
        .error(new FaultToleranceManagerImpl$50(this, completion, new AsyncBackup[0], completion))
        .start();
    }

    // accessor of createFaultToleranceVm for the queued task $28
    static void createSecondaryVm(FaultToleranceManagerImpl impl, VmInstanceVO pvm, VmInstanceVO svm, FaultToleranceVmGroupVO faultToleranceVmGroupVO, String avoidHostUuid, CreateFaultToleranceVmMsg msg, Completion completion) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_26, null, null, new Object[]{impl, pvm, svm, faultToleranceVmGroupVO, avoidHostUuid, msg, completion});
        AsyncSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncSafeAspect$1$290c01af(
                new FaultToleranceManagerImpl$AjcClosure53(new Object[]{impl, pvm, svm, faultToleranceVmGroupVO, avoidHostUuid, msg, completion, jp}), jp);
    }

    static final void createSecondaryVm_aroundBody52(FaultToleranceManagerImpl impl, VmInstanceVO pvm, VmInstanceVO svm, FaultToleranceVmGroupVO faultToleranceVmGroupVO, String avoidHostUuid, CreateFaultToleranceVmMsg msg, Completion completion, JoinPoint jp) {
        impl.createFaultToleranceVm(pvm, svm, faultToleranceVmGroupVO, avoidHostUuid, msg, completion);
    }

    private void createFaultToleranceVm(VmInstanceVO pvm, VmInstanceVO svm, FaultToleranceVmGroupVO faultToleranceVmGroupVO, String avoidHostUuid, CreateFaultToleranceVmMsg msg, Completion completion) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_18, this, this, new Object[]{pvm, svm, faultToleranceVmGroupVO, avoidHostUuid, msg, completion});
        AsyncSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncSafeAspect$1$290c01af(
                new FaultToleranceManagerImpl$AjcClosure37(new Object[]{this, pvm, svm, faultToleranceVmGroupVO, avoidHostUuid, msg, completion, jp}), jp);
    }

    static final void createFaultToleranceVm_aroundBody36(FaultToleranceManagerImpl impl, VmInstanceVO pvm, VmInstanceVO svm, FaultToleranceVmGroupVO faultToleranceVmGroupVO, String avoidHostUuid, CreateFaultToleranceVmMsg msg, Completion completion, JoinPoint jp) {
        impl.createFaultToleranceVmBody(pvm, svm, faultToleranceVmGroupVO, avoidHostUuid, msg, completion);
    }

    /**
     * Runs a single StartFaultToleranceVmFlow on a ShareFlowChain. Error and done wrap the
     * caller's completion.
     */
    private void createFaultToleranceVmBody(VmInstanceVO pvm,
                                        VmInstanceVO svm,
                                        FaultToleranceVmGroupVO faultToleranceVmGroupVO,
                                        String avoidHostUuid,
                                        CreateFaultToleranceVmMsg msg,
                                        Completion completion) {
        FlowChain chain = new ShareFlowChain();
        chain.then(new StartFaultToleranceVmFlow(this, msg, pvm, svm, faultToleranceVmGroupVO));
        chain.error(new FaultToleranceErrorHandler(this, null, new AsyncBackup[0], completion));
        chain.done(new FaultToleranceDoneHandler(this, null, new AsyncBackup[0], completion)).start();
    }

    @Override
    public boolean stop() {
        return true;
    }

    public List<String> getCreateSecondaryVmWorkFlow() {
        return createSecondaryVmWorkFlow;
    }

    public void setCreateSecondaryVmWorkFlow(List<String> createSecondaryVmWorkFlow) {
        this.createSecondaryVmWorkFlow = createSecondaryVmWorkFlow;
    }

    @Override
    public FlowChainBuilder getCreateSecondaryVmWorkFlowBuilder() {
        return createSecondaryVmWorkFlowBuilder;
    }

    public void setCreateSecondaryVmWorkFlowBuilder(FlowChainBuilder createSecondaryVmWorkFlowBuilder) {
        this.createSecondaryVmWorkFlowBuilder = createSecondaryVmWorkFlowBuilder;
    }

    /**
     * Flow class names injected through the setter; start() turns them into
     * createSecondaryVmWorkFlowBuilder.
     */
    private List<String> createSecondaryVmWorkFlow;
    private FlowChainBuilder createSecondaryVmWorkFlowBuilder;

    public List<String> getStartFaultToleranceVmGroupWorkFlowElements() {
        return startFaultToleranceVmGroupWorkFlowElements;
    }

    public void setStartFaultToleranceVmGroupWorkFlowElements(List<String> startFaultToleranceVmGroupWorkFlowElements) {
        this.startFaultToleranceVmGroupWorkFlowElements = startFaultToleranceVmGroupWorkFlowElements;
    }

    public List<String> getDestroyFaultToleranceVmGroupWorkFlowElements() {
        return destroyFaultToleranceVmGroupWorkFlowElements;
    }

    public void setDestroyFaultToleranceVmGroupWorkFlowElements(List<String> destroyFaultToleranceVmGroupWorkFlowElements) {
        this.destroyFaultToleranceVmGroupWorkFlowElements = destroyFaultToleranceVmGroupWorkFlowElements;
    }

    @Override
    public FlowChainBuilder getStartFaultToleranceVmGroupWorkFlowBuilder() {
        return startFaultToleranceVmGroupWorkFlowBuilder;
    }

    @Override
    public FlowChainBuilder getDestroyFaultToleranceVmGroupWorkFlowBuilder() {
        return destroyFaultToleranceVmGroupWorkFlowBuilder;
    }

    public void setStartFaultToleranceVmGroupWorkFlowBuilder(FlowChainBuilder startFaultToleranceVmGroupWorkFlowBuilder) {
        this.startFaultToleranceVmGroupWorkFlowBuilder = startFaultToleranceVmGroupWorkFlowBuilder;
    }

    /**
     * Injected start and destroy flow lists that start() turns into the two builders below.
     */
    private List<String> startFaultToleranceVmGroupWorkFlowElements;
    private FlowChainBuilder startFaultToleranceVmGroupWorkFlowBuilder;
    private List<String> destroyFaultToleranceVmGroupWorkFlowElements;
    private FlowChainBuilder destroyFaultToleranceVmGroupWorkFlowBuilder;

    /**
     * Full HA tag string for the FaultTolerance level; the GC scan matches it exactly.
     */
    private static final String FT_TAG_FORMAT = HaSystemTags.HA.instantiateTag(
            CollectionDSL.map(CollectionDSL.e(HaSystemTags.HA_TOKEN, VmHaLevel.FaultTolerance.toString())));

    @Override
    public Flow createKvmHostConnectingFlow(final KVMHostConnectedContext context) {
        // Adds a ColoQemuDeployFlow to every KVM host connect, built with that host's context.
        return new ColoQemuDeployFlow(this, context);
    }

    /**
     * Handle of the current periodic scan; setFtScheduler cancels it and replaces it.
     */
    public Future<Void> faultToleranceVmScanTracker = null;

    @Override
    public void beforeBackup(ExternalBackupSpec spec, NoErrorCompletion completion) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_19, this, this, spec, completion);
        AsyncSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncSafeAspect$1$290c01af(
                new FaultToleranceManagerImpl$AjcClosure39(new Object[]{this, spec, completion, jp}), jp);
    }

    static final void beforeBackup_aroundBody38(FaultToleranceManagerImpl impl, ExternalBackupSpec spec, NoErrorCompletion completion, JoinPoint jp) {
        impl.beforeBackupBody(spec, completion);
    }

    /**
     * With no hosts in the spec, it completes at once. Otherwise it stops every secondary VM that
     * has a host and belongs to the backup set, at most 10 at a time, and the loop's done callback
     * completes the backup hook.
     */
    private void beforeBackupBody(ExternalBackupSpec spec, NoErrorCompletion completion) {
        if (spec.getAllHostUuids() == null || spec.getAllHostUuids().isEmpty()) {
            completion.done();
            return;
        }

        /* stop the secondary vms, placed on a host, of the vms being backed up */
        Set<String> allVmUuids = spec.getAllVmUuids().values().stream().flatMap(Collection::stream).collect(Collectors.toSet());
        List<String> secVmUuids = SQL.New("select vm.uuid from VmInstanceVO vm, FaultToleranceVmGroupVO ft " +
                "where vm.uuid = ft.secondaryVmInstanceUuid and vm.uuid in :vmUuids and vm.hostUuid is not null", String.class)
                .param("vmUuids", allVmUuids).list();
        new While<>(secVmUuids).step((vmUuid, compl) -> stopSecondaryVm(vmUuid, compl), 10).run((new FaultToleranceManagerImpl$56(this, completion, new AsyncBackup[0], completion)));
    }

    private void stopSecondaryVm(String vmUuid, WhileCompletion compl) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_29, this, this, vmUuid, compl);
        AsyncSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncSafeAspect$1$290c01af(
                new FaultToleranceManagerImpl$AjcClosure59(new Object[]{this, vmUuid, compl, jp}), jp);
    }

    static final void stopSecondaryVm_aroundBody58(FaultToleranceManagerImpl impl, String vmUuid, WhileCompletion compl, JoinPoint jp) {
        impl.stopSecondaryVmBody(vmUuid, compl);
    }

    /**
     * A plain StopVmInstanceMsg through the VM service; the callback receives the While completion
     * so the loop moves on.
     */
    private void stopSecondaryVmBody(String vmUuid, WhileCompletion compl) {
            StopVmInstanceMsg msg = new StopVmInstanceMsg();
            msg.setVmInstanceUuid(vmUuid);
            bus.makeTargetServiceIdByResourceUuid(msg, VmInstanceConstant.SERVICE_ID, vmUuid);
            bus.send(msg, new WaitColoSecondaryReadyCallback(this, compl, new AsyncBackup[0], compl));
    }

    /**
     * Indexes each VM uuid by its position in the list; a uuid that appears twice keeps its last
     * index. For each group whose primary is in the list, it swaps the primary with its secondary
     * when the primary comes first. Indexes are taken before any swap, so each group uses its
     * original positions. For example, [P, X, S] becomes [S, X, P].
     */
    @Override
    public void sortBackupVm(List<CreateVmExternalBackupMessage> msgs) {
        Map<String, Integer> vmUuidIndex = new HashMap<>();
        for (int i = 0; i < msgs.size(); i++) {
            vmUuidIndex.put(msgs.get(i).getVmInstanceUuid(), i);
        }

        List<Tuple> groups = Q.New(FaultToleranceVmGroupVO.class)
                .in(FaultToleranceVmGroupVO_.primaryVmInstanceUuid, vmUuidIndex.keySet())
                .select(FaultToleranceVmGroupVO_.primaryVmInstanceUuid, FaultToleranceVmGroupVO_.secondaryVmInstanceUuid)
                .listTuple();

        /* primary vm back up always after secondary vm*/
        for (Tuple group : groups) {
            Integer priIndex = vmUuidIndex.get(group.get(0, String.class));
            Integer secIndex = vmUuidIndex.get(group.get(1, String.class));
            if (secIndex != null && priIndex < secIndex) {
                Collections.swap(msgs, priIndex, secIndex);
            }
        }
    }

    @Override
    public void failToBackup(ExternalBackupSpec spec, NoErrorCompletion completion) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_20, this, this, spec, completion);
        AsyncSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncSafeAspect$1$290c01af(
                new FaultToleranceManagerImpl$AjcClosure41(new Object[]{this, spec, completion, jp}), jp);
    }

    /**
     * The failed-backup hook does nothing but complete.
     */
    static final void failToBackup_aroundBody40(FaultToleranceManagerImpl impl, ExternalBackupSpec spec, NoErrorCompletion completion, JoinPoint jp) {
        completion.done();
    }


    /**
     * Outside unit tests, the FT module is banned unless the UI mode is mini.
     */
    @StaticInit
    static void staticInit() {
        if (CoreGlobalProperty.UNIT_TEST_ON) {
            return;
        }

        if (!DeployMode.mini.toString().equals(MevocoGlobalProperty.UI_MODE)) {
            BannedModule.bannedModules.add("org.fenlario.faulttolerance");
        }
    }

    /**
     * One static part per advised method, all set by ajc$preClinit from the static block before
     * any handler can run.
     */
    private static JoinPoint.StaticPart ajc$tjp_0, ajc$tjp_1, ajc$tjp_2, ajc$tjp_3, ajc$tjp_4, ajc$tjp_5, ajc$tjp_6, ajc$tjp_7, ajc$tjp_8,
            ajc$tjp_9, ajc$tjp_10, ajc$tjp_11, ajc$tjp_12, ajc$tjp_13, ajc$tjp_14, ajc$tjp_15, ajc$tjp_16, ajc$tjp_17,
            ajc$tjp_18, ajc$tjp_19, ajc$tjp_20, ajc$tjp_21, ajc$tjp_22, ajc$tjp_23, ajc$tjp_24, ajc$tjp_25, ajc$tjp_26,
            ajc$tjp_27, ajc$tjp_28, ajc$tjp_29, ajc$tjp_30, ajc$tjp_31, ajc$tjp_32;

    static {
        ajc$preClinit();
    }

    /**
     * Join points of the methods run through the async-safe advice; their bodies are the static
     * *_aroundBodyN methods.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("FaultToleranceManagerImpl.java", FaultToleranceManagerImpl.class);
        // Package and class name prefixes reused to spell each advised method's declaring type and
        // parameter types.
        String ft = "org.fenlario.faulttolerance.", cls = ft + "FaultToleranceManagerImpl";
        String core = "org.fenlario.header.core.";
        String vm = "org.fenlario.header.vm.";
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "handle", cls, ft + "message.CreateFaultTolerancePrimaryVmMsg", "msg", "", "void"), 521);
        ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "handle", cls, ft + "message.FaultToleranceVmGCMsg", "msg", "", "void"), 539);
        ajc$tjp_2 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "doFaultToleranceVmGC", cls, ft + "message.FaultToleranceVmGCMsg:" + core + "Completion", "msg:completion", "", "void"), 570);
        ajc$tjp_3 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "handle", cls, ft + "message.ChangeFaultToleranceVmStatusMsg", "msg", "", "void"), 638);
        ajc$tjp_4 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "handle", cls, ft + "message.FailoverPrimaryVmMsg", "msg", "", "void"), 775);
        ajc$tjp_5 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "handle", cls, ft + "message.RecoverFailedVmInstanceMsg", "msg", "", "void"), 809);
        ajc$tjp_6 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "handle", cls, ft + "message.StartFaultToleranceVmMsg", "msg", "", "void"), 828);
        ajc$tjp_7 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "handle", cls, ft + "message.CreateFaultToleranceVmMsg", "msg", "", "void"), 851);
        ajc$tjp_8 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "handle", cls, "org.fenlario.header.message.APIMessage", "msg", "", "void"), 869);
        ajc$tjp_9 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "handle", cls, ft + "message.FailoverFaultToleranceVmMsg", "msg", "", "void"), 891);
        ajc$tjp_10 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "handle", cls, ft + "api.APIFailoverFaultToleranceVmMsg", "msg", "", "void"), 907);
        ajc$tjp_11 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "doFailoverFaultToleranceVm", cls, "java.lang.String:" + core + "Completion", "vmInstanceUuid:completion", "", "void"), 934);
        ajc$tjp_12 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "handle", cls, ft + "api.APIGetFaultToleranceVmsMsg", "msg", "", "void"), 1030);
        ajc$tjp_13 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "handle", cls, ft + "api.APICreateFaultToleranceVmInstanceMsg", "msg", "", "void"), 1060);
        ajc$tjp_14 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "getColoVmStateOnHypervisor", cls, "java.lang.String:java.lang.String:" + core + "ReturnValueCompletion", "hostUuid:vmUuid:completion", "", "void"), 1681);
        ajc$tjp_15 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "recoverFaultToleranceAfterFailOver", cls, ft + "message.RecoverFailedVmInstanceMsg:" + core + "Completion", "msg:completion", "", "void"), 1732);
        ajc$tjp_16 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "startRecoverFlow", cls, cls + "$FaultToleranceChecker:java.lang.String:" + core + "Completion", "checker:reason:completion", "", "void"), 1783);
        ajc$tjp_17 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "startFaultToleranceVm", cls, vm + "VmInstanceVO:" + vm + "VmInstanceVO:" + ft + "entity.FaultToleranceVmGroupVO:boolean:" + core + "Completion", "pvm:svm:faultToleranceVmGroupVO:skipPrimaryVmConfig:completion", "", "void"), 2003);
        ajc$tjp_18 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "createFaultToleranceVm", cls, vm + "VmInstanceVO:" + vm + "VmInstanceVO:" + ft + "entity.FaultToleranceVmGroupVO:java.lang.String:" + ft + "message.CreateFaultToleranceVmMsg:" + core + "Completion", "pvm:svm:faultToleranceVmGroupVO:avoidHostUuid:msg:completion", "", "void"), 2086);
        ajc$tjp_19 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "beforeBackup", cls, "org.fenlario.externalbackup.ExternalBackupSpec:" + core + "NoErrorCompletion", "spec:completion", "", "void"), 2192);
        ajc$tjp_20 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "failToBackup", cls, "org.fenlario.externalbackup.ExternalBackupSpec:" + core + "NoErrorCompletion", "spec:completion", "", "void"), 2269);
        ajc$tjp_21 = factory.makeSJP("method-execution", factory.makeMethodSig("1008", "runRecoverFlow", cls, cls + ":" + cls + "$FaultToleranceChecker:java.lang.String:" + core + "Completion", "arg0:checker:reason:completion", "", "void"), 1772);
        ajc$tjp_22 = factory.makeSJP("method-execution", factory.makeMethodSig("1008", "checkColoVmState", cls, cls + ":java.lang.String:java.lang.String:" + core + "ReturnValueCompletion", "arg0:hostUuid:vmUuid:completion", "", "void"), 1667);
        ajc$tjp_23 = factory.makeSJP("method-execution", factory.makeMethodSig("1008", "runFaultToleranceVmGC", cls, cls + ":" + ft + "message.FaultToleranceVmGCMsg:" + core + "Completion", "arg0:msg:completion", "", "void"), 554);
        ajc$tjp_24 = factory.makeSJP("method-execution", factory.makeMethodSig("1008", "recoverAfterFailover", cls, cls + ":" + ft + "message.RecoverFailedVmInstanceMsg:" + core + "Completion", "arg0:msg:completion", "", "void"), 1718);
        ajc$tjp_25 = factory.makeSJP("method-execution", factory.makeMethodSig("1008", "startSecondaryVm", cls, cls + ":" + vm + "VmInstanceVO:" + vm + "VmInstanceVO:" + ft + "entity.FaultToleranceVmGroupVO:boolean:" + core + "Completion", "arg0:pvm:svm:faultToleranceVmGroupVO:skipPrimaryVmConfig:completion", "", "void"), 1989);
        ajc$tjp_26 = factory.makeSJP("method-execution", factory.makeMethodSig("1008", "createSecondaryVm", cls, cls + ":" + vm + "VmInstanceVO:" + vm + "VmInstanceVO:" + ft + "entity.FaultToleranceVmGroupVO:java.lang.String:" + ft + "message.CreateFaultToleranceVmMsg:" + core + "Completion", "arg0:pvm:svm:faultToleranceVmGroupVO:avoidHostUuid:msg:completion", "", "void"), 2076);
        ajc$tjp_27 = factory.makeSJP("method-execution", factory.makeMethodSig("1008", "failoverVm", cls, cls + ":java.lang.String:" + core + "Completion", "arg0:vmInstanceUuid:completion", "", "void"), 924);
        ajc$tjp_28 = factory.makeSJP("method-execution", factory.makeMethodSig("1002", "setupSelfFencer", cls, "org.fenlario.kvm.KVMHostAsyncHttpCallMsg:" + core + "WhileCompletion", "msg:wcompl", "", "void"), 467);
        ajc$tjp_29 = factory.makeSJP("method-execution", factory.makeMethodSig("1002", "stopSecondaryVm", cls, "java.lang.String:" + core + "WhileCompletion", "vmUuid:compl", "", "void"), 2217);
        ajc$tjp_30 = factory.makeSJP("method-execution", factory.makeMethodSig("1002", "deployColoQemu", cls, cls + "$DeployColoQemuCmd:java.util.List:" + core + "PaginateCompletion", "cmd:hostUuids:paginateCompletion", "", "void"), 1428);
        ajc$tjp_31 = factory.makeSJP("method-execution", factory.makeMethodSig("1002", "deployColoQemuOnHost", cls, "org.fenlario.kvm.KVMHostAsyncHttpCallMsg:" + core + "WhileCompletion", "msg:wcompl", "", "void"), 1457);
        ajc$tjp_32 = factory.makeSJP("method-execution", factory.makeMethodSig("0", "checkVmFailure", cls + "$FaultToleranceChecker", core + "Completion", "completion", "", "void"), 1826);
    }
}
