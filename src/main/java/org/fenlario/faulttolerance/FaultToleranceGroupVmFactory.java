/*
 * Plugs a fault-tolerance VM group type into VM lifecycle, KVM start, EIP, volume, host and
 * HA-level hooks, keeping one group record (a FaultToleranceVmGroupVO) tied to a primary VM and an
 * optional secondary VM. Setting a VM's HA level to FaultTolerance creates the group and moves the
 * primary's NICs onto it; leaving that level tears the group down, hands the NICs back, frees host
 * ports and sends a destroy for the secondary. When a group member starts on KVM, host ports are
 * allocated or reused per group and per NIC, recorded in port-ref rows, and written into the start
 * command as addons for the member's role. Lifecycle operations on the primary add flows that send
 * ChangeFaultToleranceVmStatusMsg to the fault.tolerance service or mirror tags and settings onto
 * the group and secondary. Host power-off, reboot and connection hooks set or clear the INHIBIT_FT
 * tag and register heartbeats between the primary's and secondary's hosts.
 */
package org.fenlario.faulttolerance;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.persistence.Tuple;

import org.apache.commons.lang.StringUtils;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.fenlario.compute.cluster.MiniClusterSystemTags;
import org.fenlario.compute.vm.BeforeStopVmOnHypervisorExtensionPoint;
import org.fenlario.compute.vm.BuildVmSpecExtensionPoint;
import org.fenlario.compute.vm.CollectVmTracerUnsupportedVmTypeExtensionPoint;
import org.fenlario.compute.vm.SkipChangeVmPasswordOnHostExtensionPoint;
import org.fenlario.compute.vm.VmGlobalConfig;
import org.fenlario.compute.vm.VmSystemTags;
import org.fenlario.core.Platform;
import org.fenlario.core.aspect.AsyncSafeAspect;
import org.fenlario.core.asyncbatch.While;
import org.fenlario.core.cloudbus.CloudBus;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.core.componentloader.PluginRegistry;
import org.fenlario.core.db.DatabaseFacade;
import org.fenlario.core.db.Q;
import org.fenlario.core.db.SQL;
import org.fenlario.core.db.SQLBatch;
import org.fenlario.faulttolerance.entity.CacheVolumeRefVO;
import org.fenlario.faulttolerance.entity.CacheVolumeRefVO_;
import org.fenlario.faulttolerance.entity.FaultToleranceVmGroupInventory;
import org.fenlario.faulttolerance.entity.FaultToleranceVmGroupVO;
import org.fenlario.faulttolerance.entity.FaultToleranceVmGroupVO_;
import org.fenlario.faulttolerance.entity.FaultToleranceVmInstanceGroupHostPortRefVO;
import org.fenlario.faulttolerance.entity.FaultToleranceVmInstanceGroupHostPortRefVO_;
import org.fenlario.faulttolerance.entity.VmInstanceVmNicRedirectPortRefVO;
import org.fenlario.faulttolerance.entity.VmInstanceVmNicRedirectPortRefVO_;
import org.fenlario.faulttolerance.message.ChangeFaultToleranceVmStatusMsg;
import org.fenlario.faulttolerance.message.ChangeFaultToleranceVmStatusReply;
import org.fenlario.ha.HaSystemTags;
import org.fenlario.ha.VmHaLevel;
import org.fenlario.ha.VmInstanceHaLevelExtensionPoint;
import org.fenlario.header.allocator.CollectCapacityUnsupportedVmTypeExtensionPoint;
import org.fenlario.header.cluster.MiniClusterPowerOffExtensionPoint;
import org.fenlario.header.core.Completion;
import org.fenlario.header.core.NoErrorCompletion;
import org.fenlario.header.core.NopeWhileDoneCompletion;
import org.fenlario.header.core.WhileCompletion;
import org.fenlario.header.core.workflow.Flow;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.core.workflow.NoRollbackFlow;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.header.errorcode.OperationFailureException;
import org.fenlario.header.host.AllocateHostPortMsg;
import org.fenlario.header.host.AllocateHostPortReply;
import org.fenlario.header.host.CheckVmStateOnHypervisorMsg;
import org.fenlario.header.host.HostAO_;
import org.fenlario.header.host.HostAfterConnectedExtensionPoint;
import org.fenlario.header.host.HostConstant;
import org.fenlario.header.host.HostInventory;
import org.fenlario.header.host.HostMaintenanceExtensionPoint;
import org.fenlario.header.host.HostPortVO;
import org.fenlario.header.host.HostPortVO_;
import org.fenlario.header.host.HostVO;
import org.fenlario.header.host.RegisterColoPrimaryCheckMsg;
import org.fenlario.header.host.VmNicRedirectConfig;
import org.fenlario.header.image.ImagePlatform;
import org.fenlario.header.message.MessageReply;
import org.fenlario.header.network.l3.L3NetworkInventory;
import org.fenlario.header.network.l3.L3NetworkVO;
import org.fenlario.header.network.l3.UsedIpInventory;
import org.fenlario.header.tag.SystemTagInventory;
import org.fenlario.header.vm.AttachIsoToVmInstanceMsg;
import org.fenlario.header.vm.BeforeStartNewCreatedVmExtensionPoint;
import org.fenlario.header.vm.CreateVmInstanceMsg;
import org.fenlario.header.vm.DestroyVmInstanceMsg;
import org.fenlario.header.vm.DetachIsoFromVmInstanceMsg;
import org.fenlario.header.vm.RebootVmInstanceMsg;
import org.fenlario.header.vm.RecoverVmExtensionPoint;
import org.fenlario.header.vm.RecoverVmInstanceMsg;
import org.fenlario.header.vm.StopVmInstanceMsg;
import org.fenlario.header.vm.StopVmOnHypervisorMsg;
import org.fenlario.header.vm.StopVmType;
import org.fenlario.header.vm.VmAfterExpungeExtensionPoint;
import org.fenlario.header.vm.VmInstance;
import org.fenlario.header.vm.VmInstanceAO_;
import org.fenlario.header.vm.VmInstanceAttachNicExtensionPoint;
import org.fenlario.header.vm.VmInstanceConstant;
import org.fenlario.header.vm.VmInstanceConstant.VmOperation;
import org.fenlario.header.vm.VmInstanceDeletionPolicyManager;
import org.fenlario.header.vm.VmInstanceDestroyExtensionPoint;
import org.fenlario.header.vm.VmInstanceFactory;
import org.fenlario.header.vm.VmInstanceInventory;
import org.fenlario.header.vm.VmInstanceRebootExtensionPoint;
import org.fenlario.header.vm.VmInstanceSequenceNumberVO;
import org.fenlario.header.vm.VmInstanceSpec;
import org.fenlario.header.vm.VmInstanceStartExtensionPoint;
import org.fenlario.header.vm.VmInstanceState;
import org.fenlario.header.vm.VmInstanceStopExtensionPoint;
import org.fenlario.header.vm.VmInstanceType;
import org.fenlario.header.vm.VmInstanceVO;
import org.fenlario.header.vm.VmMigrationType;
import org.fenlario.header.vm.VmNicInventory;
import org.fenlario.header.vm.VmNicSpec;
import org.fenlario.header.vm.VmNicVO;
import org.fenlario.header.vm.VmNicVO_;
import org.fenlario.header.vm.VmOperationAdditionalFlowExtensionPoint;
import org.fenlario.header.vm.VmPlatformChangedExtensionPoint;
import org.fenlario.header.vm.VmPreMigrationExtensionPoint;
import org.fenlario.header.vo.ResourceVO_;
import org.fenlario.header.volume.DeleteVolumeMsg;
import org.fenlario.header.volume.ResizeVolumeExtensionPoint;
import org.fenlario.header.volume.ResizeVolumeStruct;
import org.fenlario.header.volume.VolumeAfterExpungeExtensionPoint;
import org.fenlario.header.volume.VolumeConstant;
import org.fenlario.header.volume.VolumeDeletionPolicyManager;
import org.fenlario.header.volume.VolumeGetAttachableVmExtensionPoint;
import org.fenlario.header.volume.VolumeInventory;
import org.fenlario.header.volume.VolumeJustBeforeDeleteFromDbExtensionPoint;
import org.fenlario.header.volume.VolumeType;
import org.fenlario.header.volume.VolumeVO;
import org.fenlario.identity.AccountManager;
import org.fenlario.kvm.KVMAgentCommands;
import org.fenlario.kvm.KVMCheckVmStateExtensionPoint;
import org.fenlario.kvm.KVMConvertVolumeExtensionPoint;
import org.fenlario.kvm.KVMHostAsyncHttpCallMsg;
import org.fenlario.kvm.KVMHostInventory;
import org.fenlario.kvm.KVMStartVmExtensionPoint;
import org.fenlario.kvm.KvmVmSyncExtensionPoint;
import org.fenlario.kvm.VolumeTO;
import org.fenlario.mevoco.MevocoGlobalConfig;
import org.fenlario.mevoco.PremiumVmInstanceFactory;
import org.fenlario.network.service.eip.AdditionalEipOperationExtensionPoint;
import org.fenlario.network.service.eip.EipStruct;
import org.fenlario.network.service.eip.GetEipAttachableVmNicsExtensionPoint;
import org.fenlario.network.service.eip.WorkOutEipStructureExtensionPoint;
import org.fenlario.resourceconfig.ResourceConfig;
import org.fenlario.resourceconfig.ResourceConfigFacade;
import org.fenlario.tag.SystemTagCreator;
import org.fenlario.utils.TagUtils;
import org.fenlario.utils.Utils;
import org.fenlario.utils.logging.CLogger;

import static java.util.Arrays.asList;
import static org.fenlario.core.Platform.operr;
import static org.fenlario.faulttolerance.FaultToleranceManagerImpl.getHostFaultToleranceAddress;
import static org.fenlario.faulttolerance.FaultToleranceManagerImpl.getNoFaultToleranceAddressErrorCode;
import static org.fenlario.faulttolerance.FaultToleranceManagerImpl.toFaultTolerancePort;
import static org.fenlario.utils.CollectionDSL.e;
import static org.fenlario.utils.CollectionDSL.map;

/**
 * Three kinds of VM record meet here: the group VM whose type is FaultToleranceVmGroup, its
 * primary and its secondary. Most hooks first ask FaultToleranceUtils which kind a uuid is and
 * return early for anything else. While the level is FaultTolerance the group VM owns the NICs, so
 * hooks that see NIC owners translate between group and member uuids.
 */
public class FaultToleranceGroupVmFactory implements VmInstanceFactory, BeforeStartNewCreatedVmExtensionPoint,
        KVMStartVmExtensionPoint, VolumeJustBeforeDeleteFromDbExtensionPoint, VolumeAfterExpungeExtensionPoint,
        VmOperationAdditionalFlowExtensionPoint, RecoverVmExtensionPoint, VmInstanceRebootExtensionPoint,
        VmPreMigrationExtensionPoint, VmInstanceDestroyExtensionPoint, AdditionalEipOperationExtensionPoint,
        BeforeStopVmOnHypervisorExtensionPoint, BuildVmSpecExtensionPoint, VmAfterExpungeExtensionPoint,
        VmInstanceHaLevelExtensionPoint, KvmVmSyncExtensionPoint, VmInstanceAttachNicExtensionPoint,
        HostMaintenanceExtensionPoint, KVMCheckVmStateExtensionPoint, GetEipAttachableVmNicsExtensionPoint,
        VolumeGetAttachableVmExtensionPoint, HostAfterConnectedExtensionPoint, VmInstanceStopExtensionPoint,
        SkipChangeVmPasswordOnHostExtensionPoint, VmInstanceStartExtensionPoint, WorkOutEipStructureExtensionPoint,
        KVMConvertVolumeExtensionPoint, CollectVmTracerUnsupportedVmTypeExtensionPoint,
        CollectCapacityUnsupportedVmTypeExtensionPoint, FaultToleranceFactory, VmPlatformChangedExtensionPoint,
        PremiumVmInstanceFactory, ResizeVolumeExtensionPoint, MiniClusterPowerOffExtensionPoint {
    protected final static CLogger logger = Utils.getLogger(FaultToleranceGroupVmFactory.class);

    /**
     * Type name stored on group VM rows; createVmInstance and afterSetVmInstanceHaLevel write it,
     * while preparePowerOffHost and beforePowerOffHost query by the same text as a literal string.
     */
    public static VmInstanceType type = new VmInstanceType("FaultToleranceVmGroup");

    @Autowired
    DatabaseFacade dbf;
    /**
     * Used both for blocking bus.call requests (port allocation, secondary start and stop, reboot)
     * and for fire-and-forget bus.send notifications; the static body methods reach it through
     * their factory argument.
     */
    @Autowired
    CloudBus bus;
    @Autowired
    private AccountManager accountManager;
    /**
     * Holds per-VM resource config values; the update flow and the FaultTolerance level setup
     * write EMULATE_HYPERV and KVM_HIDDEN_STATE through it.
     */
    @Autowired
    private ResourceConfigFacade rcf;
    /**
     * Supplies the VmPlatformChangedExtensionPoint list notified when the update flow changes a
     * group's platform; this class implements that interface too, with an empty handler.
     */
    @Autowired
    private PluginRegistry pluginRgty;

    @Override
    public VmInstanceType getType() {
        return type;
    }

    /**
     * Only stamps the group type onto the VO handed in; nothing is read from the create message.
     */
    @Override
    public VmInstanceVO createVmInstance(VmInstanceVO vo, CreateVmInstanceMsg msg) {
        vo.setType(type.toString());
        return vo;
    }

    @Override
    public VmInstance getVmInstance(VmInstanceVO vo) {
        return new FaultToleranceGroupVmInstanceBase(vo);
    }

    /**
     * Fault tolerance counts as on only when the ALL switch is true and PAUSE_THE_WORLD is false;
     * any other combination returns false.
     */
    @Override
    public boolean isFtEnabled() {
        if (FaultToleranceGlobalConfig.ALL.value(Boolean.class) &&
                !MevocoGlobalConfig.PAUSE_THE_WORLD.value(Boolean.class)) {
            return true;
        }

        return false;
    }

    @Override
    public void beforeStartNewCreatedVm(VmInstanceSpec spec) {
        // Skips IP allocation only when the VM being started is itself a group row; primaries and
        // secondaries keep the normal path here.
        if (dbf.isExist(spec.getVmInventory().getUuid(), FaultToleranceVmGroupVO.class)) {
            spec.setSkipIpAllocation(true);
        }
    }

    /**
     * Rewrites the KVM start command by role. A secondary gets three group ports, both hosts'
     * addresses and per-NIC redirect ports; a primary gets a monitor port and per-NIC redirect
     * ports allocated on the host it is starting on. Group members then get quorum disk device
     * types, and Windows drops the memory balloon. A host without a fault-tolerance address throws
     * OperationFailureException with the no-address error for that host.
     */
    @Override
    public void beforeStartVmOnKvm(KVMHostInventory host, VmInstanceSpec spec, KVMAgentCommands.StartVmCmd cmd) {
        // The COLO binary tag is read from the started VM's own uuid, whether or not a group is
        // found below.
        if (FaultToleranceSystemTags.USE_COLO_QEMU_BINARY.hasTag(cmd.getVmInstanceUuid())) {
            cmd.setUseColoBinary(true);
        }

        FaultToleranceVmGroupVO faultToleranceVmGroupVO = FaultToleranceUtils.getFaultToleranceGroupByVmUuid(cmd.getVmInstanceUuid());
        // A VM outside any group still gets the COLO flag above but skips every other change,
        // including the quorum device types at the end.
        if (faultToleranceVmGroupVO == null) {
            return;
        }

        // Role is decided by comparing the spec's uuid with the group's member uuids; a VM
        // matching neither falls through to only the platform and quorum edits.
        if (spec.getVmInventory().getUuid().equals(faultToleranceVmGroupVO.getSecondaryVmInstanceUuid())) {
            // The group's port row is keyed by the group uuid, not by either member's uuid.
            FaultToleranceVmInstanceGroupHostPortRefVO ref = Q.New(FaultToleranceVmInstanceGroupHostPortRefVO.class)
                    .eq(FaultToleranceVmInstanceGroupHostPortRefVO_.vmInstanceUuid, faultToleranceVmGroupVO.getUuid()).find();
            // A zero NBD port id means the secondary ports were never allocated for this row, so
            // three ports are requested from this host and saved.
            if (ref.getNbdServerPortId() == 0) {
                dbf.removeByPrimaryKeys(Arrays.asList(ref.getNbdServerPortId(), ref.getBlockReplicationPortId(), ref.getSecondaryVmMonitorPortId()), HostPortVO.class);
                ref = allocateSvmNicRedirectPorts(host.getUuid(),faultToleranceVmGroupVO.getUuid(), ref);
                ref = dbf.updateAndRefresh(ref);
            }
            // Only the NBD port's host is checked; when that port row is missing or on another
            // host, all three secondary ports are freed and taken again from this host.
            HostPortVO nbdServerPort = dbf.findById(ref.getNbdServerPortId(), HostPortVO.class);
            // host changed, need allocate ports again
            if (nbdServerPort == null || !nbdServerPort.getHostUuid().equals(host.getUuid())) {
                dbf.removeByPrimaryKeys(Arrays.asList(ref.getNbdServerPortId(), ref.getBlockReplicationPortId(), ref.getSecondaryVmMonitorPortId()), HostPortVO.class);
                ref = allocateSvmNicRedirectPorts(host.getUuid(), faultToleranceVmGroupVO.getUuid(), ref);
                ref = dbf.updateAndRefresh(ref);
            }

            // Read after any reallocation so the port numbers written below belong to the current
            // host.
            HostPortVO blockReplicationPort = dbf.findById(ref.getBlockReplicationPortId(), HostPortVO.class);
            HostPortVO secondaryMonitorPort = dbf.findById(ref.getSecondaryVmMonitorPortId(), HostPortVO.class);
            cmd.setColoSecondary(true);

            // The primary's host comes from its VM row, and its address from
            // getHostFaultToleranceAddress; a null address stops the start with the no-address
            // error for that host.
            String primaryVmHostUuid = Q.New(VmInstanceVO.class).select(VmInstanceAO_.hostUuid).eq(ResourceVO_.uuid, faultToleranceVmGroupVO.getPrimaryVmInstanceUuid()).findValue();
            HostVO primaryVmHost = dbf.findByUuid(primaryVmHostUuid, HostVO.class);
            String hostIp = getHostFaultToleranceAddress(primaryVmHostUuid, primaryVmHost.getManagementIp());
            if (hostIp == null) {
                throw new OperationFailureException(getNoFaultToleranceAddressErrorCode(primaryVmHostUuid));
            }
            // Addon keys are plain strings with no shared constant; both roles put the primary
            // host's address under primaryVmHostIp.
            cmd.getAddons().put("primaryVmHostIp", hostIp);

            // The secondary host's own address is resolved the same way and fails the same way.
            HostVO secondaryVmHost = dbf.findByUuid(host.getUuid(), HostVO.class);
            String secondaryVmHostIp = getHostFaultToleranceAddress(secondaryVmHost.getUuid(), secondaryVmHost.getManagementIp());
            if (secondaryVmHostIp == null) {
                throw new OperationFailureException(getNoFaultToleranceAddressErrorCode(host.getUuid()));
            }
            cmd.getAddons().put("secondaryVmHostIp", secondaryVmHostIp);

            List<VmNicRedirectConfig> configs = new ArrayList<>();
            // Each NIC reuses the four redirect ports stored for its uuid. Those rows are created
            // only in the primary branch below, so this lookup relies on the primary having
            // started first, and the ports it reads were allocated on the primary's host.
            for(KVMAgentCommands.NicTO nic : cmd.getNics()) {
                VmNicRedirectConfig config = new VmNicRedirectConfig();
                VmInstanceVmNicRedirectPortRefVO vo = Q.New(VmInstanceVmNicRedirectPortRefVO.class).eq(VmInstanceVmNicRedirectPortRefVO_.vmNicUuid, nic.getUuid()).find();
                // Each port id is loaded as a HostPortVO and its port number passed through
                // toFaultTolerancePort before going into the config.
                config.setMirrorPort(toFaultTolerancePort(dbf.findById(vo.getMirrorPortId(),HostPortVO.class).getPort()));
                config.setSecondaryInPort(toFaultTolerancePort(dbf.findById(vo.getSecondaryInPortId(), HostPortVO.class).getPort()));
                config.setPrimaryInPort(toFaultTolerancePort(dbf.findById(vo.getPrimaryInPortId(), HostPortVO.class).getPort()));
                config.setPrimaryOutPort(toFaultTolerancePort(dbf.findById(vo.getPrimaryOutPortId(), HostPortVO.class).getPort()));
                config.setDeviceId(nic.getDeviceId());
                config.setDriverType(nic.getDriverType());
                configs.add(config);
            }
            // Secondary addons: NIC configs under ftSecondaryVmNicConfig, left in cmd.getNics()
            // order unlike the primary's sorted list, plus the block replication and secondary
            // monitor port numbers.
            cmd.getAddons().put("ftSecondaryVmNicConfig", configs);
            cmd.getAddons().put("blockReplicationPort",
                    toFaultTolerancePort(blockReplicationPort.getPort()));
            cmd.getAddons().put("secondaryMonitorPort",
                    toFaultTolerancePort(secondaryMonitorPort.getPort()));
            // Halves the command's memory. The update flow stores the secondary at twice the
            // primary's size, so a secondary recorded as 8192 starts as 4096, the primary's size.
            cmd.setMemory(cmd.getMemory() / 2);

            logger.debug(String.format("ft vm %s port are %d%d%d", ref.getVmInstanceUuid(),
                    ref.getBlockReplicationPortId(), ref.getNbdServerPortId(), ref.getPrimaryVmMonitorPortId()));

        } else if (spec.getVmInventory().getUuid().equals(faultToleranceVmGroupVO.getPrimaryVmInstanceUuid())) {
            // Primary branch: the group's port row is created empty on the first start and filled
            // in below.
            FaultToleranceVmInstanceGroupHostPortRefVO ref = Q.New(FaultToleranceVmInstanceGroupHostPortRefVO.class)
                    .eq(FaultToleranceVmInstanceGroupHostPortRefVO_.vmInstanceUuid, faultToleranceVmGroupVO.getUuid()).find();

            if (ref == null) {
                ref = new FaultToleranceVmInstanceGroupHostPortRefVO();
                ref.setVmInstanceUuid(faultToleranceVmGroupVO.getUuid());
                ref = dbf.persistAndRefresh(ref);
            }

            HostPortVO primaryMonitorPort = dbf.findById(ref.getPrimaryVmMonitorPortId(), HostPortVO.class);
            // A missing monitor port gets one new port on this host; the change to ref is only in
            // memory here and is saved by the update a few steps down.
            if (primaryMonitorPort == null) {
                ref = allocatePvmMonitorPort(host.getUuid(), faultToleranceVmGroupVO.getUuid(), ref);
                primaryMonitorPort = dbf.findById(ref.getPrimaryVmMonitorPortId(), HostPortVO.class);
            }

            // Any port reserved for migration is released on every primary start and its id reset
            // to 0; the following update also persists a monitor port allocated just above.
            dbf.removeByPrimaryKey(ref.getReservedVmMigrationPortId(), HostPortVO.class);
            ref.setReservedVmMigrationPortId(0);
            ref = dbf.updateAndRefresh(ref);

            // Compares the monitor port's host with the starting host; false means the primary
            // moved, so the monitor port and, in the loop below, every NIC's redirect ports are
            // reallocated on the new host.
            boolean hostNotChanged = Q.New(HostPortVO.class).eq(HostPortVO_.id, primaryMonitorPort.getId())
                    .eq(HostPortVO_.hostUuid, host.getUuid()).isExists();

            if (!hostNotChanged) {
                dbf.removeByPrimaryKeys(Arrays.asList(ref.getPrimaryVmMonitorPortId()), HostPortVO.class);
                ref = allocatePvmMonitorPort(host.getUuid(), faultToleranceVmGroupVO.getUuid(), ref);
                ref = dbf.updateAndRefresh(ref);
                primaryMonitorPort = dbf.findById(ref.getPrimaryVmMonitorPortId(), HostPortVO.class);
            }

            List<VmNicRedirectConfig> vmNicRedirectConfigs = new ArrayList<>();

            // Per-NIC ports are read, created or replaced inside one SQLBatch; the loop fills
            // vmNicRedirectConfigs, declared outside, so the configs are available after
            // execute().
            new SQLBatch() {
                @Override
                protected void scripts() {
                    for (KVMAgentCommands.NicTO nic : cmd.getNics()) {
                        VmInstanceVmNicRedirectPortRefVO redirectPortRefVO = q(VmInstanceVmNicRedirectPortRefVO.class)
                                .eq(VmInstanceVmNicRedirectPortRefVO_.vmNicUuid, nic.getUuid()).find();

                        VmNicRedirectConfig vmNicRedirectConfig = new VmNicRedirectConfig();
                        // Fast path: an existing row on an unchanged host is reused as it is, with
                        // no port allocation.
                        if (redirectPortRefVO != null && hostNotChanged) {
                            vmNicRedirectConfig.setMirrorPort(toFaultTolerancePort(databaseFacade.findById(redirectPortRefVO.getMirrorPortId(), HostPortVO.class).getPort()));
                            vmNicRedirectConfig.setSecondaryInPort(toFaultTolerancePort(databaseFacade.findById(redirectPortRefVO.getSecondaryInPortId(), HostPortVO.class).getPort()));
                            vmNicRedirectConfig.setPrimaryInPort(toFaultTolerancePort(databaseFacade.findById(redirectPortRefVO.getPrimaryInPortId(), HostPortVO.class).getPort()));
                            vmNicRedirectConfig.setPrimaryOutPort(toFaultTolerancePort(databaseFacade.findById(redirectPortRefVO.getPrimaryOutPortId(), HostPortVO.class).getPort()));
                            vmNicRedirectConfig.setDeviceId(nic.getDeviceId());
                            vmNicRedirectConfig.setDriverType(nic.getDriverType());
                            vmNicRedirectConfigs.add(vmNicRedirectConfig);

                            continue;
                        }

                        // A NIC without a row gets four fresh ports and a new row; one with a row
                        // from an old host has its four old ports deleted first, then new ones are
                        // allocated and the row merged.
                        if (redirectPortRefVO == null) {
                            redirectPortRefVO = new VmInstanceVmNicRedirectPortRefVO();
                            allocatePvmNicRedirectPorts(nic.getUuid(), host.getUuid(), redirectPortRefVO);
                            persist(redirectPortRefVO);
                        } else {
                            dbf.removeByPrimaryKeys(Arrays.asList(redirectPortRefVO.getPrimaryInPortId(),
                                    redirectPortRefVO.getMirrorPortId(), redirectPortRefVO.getPrimaryOutPortId(),
                                    redirectPortRefVO.getSecondaryInPortId()), HostPortVO.class);
                            allocatePvmNicRedirectPorts(nic.getUuid(), host.getUuid(), redirectPortRefVO);
                            merge(redirectPortRefVO);
                        }
                        // Config values are read back by port id after the row is written, the
                        // same way as the fast path.
                        vmNicRedirectConfig.setMirrorPort(toFaultTolerancePort(databaseFacade.findById(redirectPortRefVO.getMirrorPortId(), HostPortVO.class).getPort()));
                        vmNicRedirectConfig.setSecondaryInPort(toFaultTolerancePort(databaseFacade.findById(redirectPortRefVO.getSecondaryInPortId(), HostPortVO.class).getPort()));
                        vmNicRedirectConfig.setPrimaryInPort(toFaultTolerancePort(databaseFacade.findById(redirectPortRefVO.getPrimaryInPortId(), HostPortVO.class).getPort()));
                        vmNicRedirectConfig.setPrimaryOutPort(toFaultTolerancePort(databaseFacade.findById(redirectPortRefVO.getPrimaryOutPortId(), HostPortVO.class).getPort()));
                        vmNicRedirectConfig.setDeviceId(nic.getDeviceId());
                        vmNicRedirectConfig.setDriverType(nic.getDriverType());
                        vmNicRedirectConfigs.add(vmNicRedirectConfig);
                    }
                }

                // Requests exactly four ports from the target host with a blocking call; a failed
                // reply or any count other than four throws, which ends the batch and the start.
                // Reply order fixes the roles: index 0 primary-in, 1 primary-out, 2 mirror, 3
                // secondary-in. The row is tagged with the group uuid, which cleanFtVmPorts and
                // the teardown batches query on.
                private void allocatePvmNicRedirectPorts(String nicUuid, String hostUuid, VmInstanceVmNicRedirectPortRefVO redirectPortRefVO) {
                    AllocateHostPortMsg amsg = new AllocateHostPortMsg();
                    amsg.setHostUuid(hostUuid);
                    amsg.setAllocateCount(4);

                    bus.makeTargetServiceIdByResourceUuid(amsg, HostConstant.SERVICE_ID, amsg.getHostUuid());
                    MessageReply areply = bus.call(amsg);
                    if (!areply.isSuccess()) {
                        throw new OperationFailureException(operr("failed to allocate port of nic[uuid: %s] on host[uuid: %s]", nicUuid, hostUuid));
                    }

                    AllocateHostPortReply reply = areply.castReply();
                    if (reply.getHostPortIds().size() != 4) {
                        throw new OperationFailureException(operr("allocated port num less than requested of nic[uuid: %s] on host[uuid: %s]", nicUuid, hostUuid));
                    }


                    redirectPortRefVO.setPrimaryInPortId(reply.getHostPortIds().get(0));
                    redirectPortRefVO.setPrimaryOutPortId(reply.getHostPortIds().get(1));
                    redirectPortRefVO.setMirrorPortId(reply.getHostPortIds().get(2));
                    redirectPortRefVO.setSecondaryInPortId(reply.getHostPortIds().get(3));
                    redirectPortRefVO.setVmNicUuid(nicUuid);
                    redirectPortRefVO.setVmInstanceUuid(faultToleranceVmGroupVO.getUuid());
                }
            }.execute();

            cmd.setColoPrimary(true);

            // The primary advertises its own host's fault-tolerance address, failing the start
            // when there is none.
            String hostIp = getHostFaultToleranceAddress(host.getUuid(), host.getManagementIp());
            if (hostIp == null) {
                throw new OperationFailureException(getNoFaultToleranceAddressErrorCode(host.getUuid()));
            }
            cmd.getAddons().put("primaryVmHostIp", hostIp);

            // NIC configs are sorted by device id, so the command lists them in device order
            // whatever order cmd.getNics() had.
            cmd.getAddons().put("primaryVmNicConfig", vmNicRedirectConfigs.stream()
                    .sorted(Comparator.comparing(VmNicRedirectConfig::getDeviceId)).collect(Collectors.toList()));
            cmd.getAddons().put("primaryMonitorPort",
                    toFaultTolerancePort(primaryMonitorPort.getPort()));
        }

        // The VM's own platform wins; the image's platform is used only when the VM has none. Only
        // Windows, not WindowsVirtio, drops the memory balloon.
        String platform = spec.getVmInventory().getPlatform() == null ?
                spec.getImageSpec().getInventory().getPlatform() : spec.getVmInventory().getPlatform();
        if (ImagePlatform.Windows.toString().equals(platform)) {
            cmd.setMemBalloon(null);
        }

        // Every data and root volume of a group member is switched to the quorum device type;
        // convertVolumeIfNeed applies the same type per volume.
        for (VolumeTO to : cmd.getDataVolumes()) {
            to.setDeviceType("quorum");
        }

        cmd.getRootVolume().setDeviceType("quorum");
    }

    /**
     * Takes one port on the host with a blocking call and stores it as the primary monitor port;
     * the ref is changed in memory only and the caller persists it. A failed reply or a count
     * other than one throws OperationFailureException.
     */
    private FaultToleranceVmInstanceGroupHostPortRefVO allocatePvmMonitorPort(String hostUuid, String ftUuid, FaultToleranceVmInstanceGroupHostPortRefVO faultToleranceVmInstanceGroupHostPortRefVO) {
        AllocateHostPortMsg amsg = new AllocateHostPortMsg();
        amsg.setHostUuid(hostUuid);
        amsg.setAllocateCount(1);

        bus.makeTargetServiceIdByResourceUuid(amsg, HostConstant.SERVICE_ID, amsg.getHostUuid());
        MessageReply areply = bus.call(amsg);
        if (!areply.isSuccess()) {
            throw new OperationFailureException(operr("failed to allocate port on host[uuid: %s]", hostUuid));
        }

        AllocateHostPortReply reply = areply.castReply();
        if (reply.getHostPortIds().size() != 1) {
            throw new OperationFailureException(operr("allocated port num less than requested on host[uuid: %s]", hostUuid));
        }

        faultToleranceVmInstanceGroupHostPortRefVO.setPrimaryVmMonitorPortId(reply.getHostPortIds().get(0));
        faultToleranceVmInstanceGroupHostPortRefVO.setVmInstanceUuid(ftUuid);
        return faultToleranceVmInstanceGroupHostPortRefVO;
    }

    /**
     * Takes three ports on the host with a blocking call: index 0 becomes the NBD server port, 1
     * block replication, 2 secondary monitor. As with allocatePvmMonitorPort, the caller saves the
     * ref, and a short or failed reply throws.
     */
    private FaultToleranceVmInstanceGroupHostPortRefVO allocateSvmNicRedirectPorts(String hostUuid, String ftUuid, FaultToleranceVmInstanceGroupHostPortRefVO faultToleranceVmInstanceGroupHostPortRefVO) {
        AllocateHostPortMsg amsg = new AllocateHostPortMsg();
        amsg.setHostUuid(hostUuid);
        amsg.setAllocateCount(3);

        bus.makeTargetServiceIdByResourceUuid(amsg, HostConstant.SERVICE_ID, amsg.getHostUuid());
        MessageReply areply = bus.call(amsg);
        if (!areply.isSuccess()) {
            throw new OperationFailureException(operr("failed to allocate port on host[uuid: %s]", hostUuid));
        }

        AllocateHostPortReply reply = areply.castReply();
        if (reply.getHostPortIds().size() != 3) {
            throw new OperationFailureException(operr("allocated port num less than requested on host[uuid: %s]", hostUuid));
        }

        faultToleranceVmInstanceGroupHostPortRefVO.setNbdServerPortId(reply.getHostPortIds().get(0));
        faultToleranceVmInstanceGroupHostPortRefVO.setBlockReplicationPortId(reply.getHostPortIds().get(1));
        faultToleranceVmInstanceGroupHostPortRefVO.setSecondaryVmMonitorPortId(reply.getHostPortIds().get(2));
        faultToleranceVmInstanceGroupHostPortRefVO.setVmInstanceUuid(ftUuid);
        return faultToleranceVmInstanceGroupHostPortRefVO;
    }

    /**
     * Nothing to do on success; ports taken during the start stay held by their ref rows until a
     * destroy, expunge or HA-level teardown frees them.
     */
    @Override
    public void startVmOnKvmSuccess(KVMHostInventory host, VmInstanceSpec spec) {

    }

    @Override
    public void startVmOnKvmFailed(KVMHostInventory host, VmInstanceSpec spec, ErrorCode err) {
        // A failed primary start releases all of the group's ports, secondary ones included; a
        // failed secondary start releases nothing.
        if (!FaultToleranceUtils.isFaultTolerancePrimaryVm(spec.getVmInventory().getUuid())) {
            return;
        }

        cleanFtVmPorts(spec.getVmInventory().getUuid());
    }

    @Override
    public void volumeJustBeforeDeleteFromDb(VolumeInventory inv) {
        // Cache volume references go with their volume; volumeAfterExpunge repeats the delete,
        // which then matches nothing if this hook already ran.
        if (!inv.getType().equals(VolumeType.Cache.toString())) {
            return;
        }

        SQL.New(CacheVolumeRefVO.class).eq(CacheVolumeRefVO_.volumeUuid, inv.getUuid()).delete();
    }

    @Override
    public void volumeAfterExpunge(VolumeInventory volume) {
        // Same delete as volumeJustBeforeDeleteFromDb, on the expunge path; non-cache volumes
        // return at once.
        if (!volume.getType().equals(VolumeType.Cache.toString())) {
            return;
        }

        SQL.New(CacheVolumeRefVO.class).eq(CacheVolumeRefVO_.volumeUuid, volume.getUuid()).delete();
    }

    /**
     * Returns null when the primary already runs, so the caller adds nothing. Otherwise the flow
     * only notifies the fault.tolerance service with PrimaryVmStarting and startVm set, and moves
     * on without waiting for a reply.
     */
    private Flow getStartFaultToleranceVmGroupFlow(FaultToleranceVmGroupVO faultToleranceVmGroupVO) {
        if (Q.New(VmInstanceVO.class).eq(ResourceVO_.uuid, faultToleranceVmGroupVO.getPrimaryVmInstanceUuid())
                .eq(VmInstanceAO_.state, VmInstanceState.Running).isExists()) {
            return null;
        }

        return new NoRollbackFlow() {
            String __name__ = "start-ft-vm-group";

            @Override
            public void run(FlowTrigger trigger, Map data) {
                ChangeFaultToleranceVmStatusMsg amsg = new ChangeFaultToleranceVmStatusMsg();
                amsg.setPrimaryVmInstanceUuid(faultToleranceVmGroupVO.getPrimaryVmInstanceUuid());
                amsg.setStatus(FaultToleranceStatus.PrimaryVmStarting);
                amsg.setStartVm(true);
                bus.makeTargetServiceIdByResourceUuid(amsg, "fault.tolerance", amsg.getPrimaryVmInstanceUuid());
                bus.send(amsg);
                trigger.next();
            }
        };
    }

    /**
     * Only a primary start adds a flow. Without a secondary the group is pointed at this primary
     * and its root volume and FaultToleranceVmStartCreated is fired; a secondary still in Created
     * state gets nothing; any other secondary is started through a blocking status call.
     */
    private Flow getStartVmAdditionalFlow(VmInstanceSpec spec, VmInstanceVO svm, FaultToleranceVmGroupVO faultToleranceVmGroupVO) {
        if (!FaultToleranceUtils.isFaultTolerancePrimaryVm(spec.getVmInventory().getUuid())) {
            return null;
        }

        if (svm == null) {
            return new NoRollbackFlow() {
                String __name__ = "vm-start";

                @Override
                public void run(FlowTrigger trigger, Map data) {
                    faultToleranceVmGroupVO.setPrimaryVmInstanceUuid(spec.getVmInventory().getUuid());
                    faultToleranceVmGroupVO.setRootVolumeUuid(spec.getVmInventory().getRootVolumeUuid());
                    FaultToleranceVmGroupVO group = dbf.updateAndRefresh(faultToleranceVmGroupVO);

                    FaultToleranceVmGroupInventory inv = FaultToleranceVmGroupInventory.valueOf(group);
                    FaultToleranceCanonicalEvents.FaultToleranceVmStartCreated evt = new FaultToleranceCanonicalEvents.FaultToleranceVmStartCreated();
                    evt.vm = inv;
                    evt.fire();
                    trigger.next();
                }
            };
        }

        if (svm.getState() == VmInstanceState.Created) {
            return null;
        }

        return new NoRollbackFlow() {
            String __name__ = "start-tf-secondary-vm";

            @Override
            public void run(FlowTrigger trigger, Map data) {
                // Console mode and image store come from extension data the spec carries under the
                // manager's keys; either may be null and is passed on as it is.
                String consoleMode = (String) spec.getExtensionData((FaultToleranceManagerImpl.FT_EXTENSION_DATA));
                String imgBs = (String) spec.getExtensionData((FaultToleranceManagerImpl.FT_IMG_BS_EXTENSION_DATA));
                ChangeFaultToleranceVmStatusMsg cmsg = new ChangeFaultToleranceVmStatusMsg();
                cmsg.setPrimaryVmInstanceUuid(spec.getVmInventory().getUuid());
                cmsg.setStatus(FaultToleranceStatus.SecondaryVmStarting);
                cmsg.setStartVm(true);
                cmsg.setStopSecondaryVm(false);
                cmsg.setConsole(consoleMode);
                cmsg.setImgStore(imgBs);
                bus.makeTargetServiceIdByResourceUuid(cmsg, "fault.tolerance", cmsg.getPrimaryVmInstanceUuid());
                // Blocks for the reply: an error fails the whole start, while a reply reporting
                // that COLO could not be enabled is only logged and the start still succeeds.
                MessageReply reply = bus.call(cmsg);
                if (reply.isSuccess()) {
                    ChangeFaultToleranceVmStatusReply rly = reply.castReply();
                    if (rly.isStartColoFailed()) {
                        logger.debug(String.format("ft vm group %s fail to enable colo", faultToleranceVmGroupVO.getUuid()));
                    }
                } else {
                    trigger.fail(reply.getError());
                    return;
                }
                trigger.next();
            }
        };
    }

    /**
     * Runs after the destroy itself and waits for the Stopped status call; a failed reply fails
     * the destroy.
     */
    private Flow getDestroyVmAfterFlow(FaultToleranceVmGroupVO faultToleranceVmGroupVO) {
        return new NoRollbackFlow() {
            String __name__ = "stop-secondary-vm";

            @Override
            public void run(FlowTrigger trigger, Map data) {
                ChangeFaultToleranceVmStatusMsg cmsg = new ChangeFaultToleranceVmStatusMsg();
                cmsg.setPrimaryVmInstanceUuid(faultToleranceVmGroupVO.getPrimaryVmInstanceUuid());
                cmsg.setStatus(FaultToleranceStatus.Stopped);
                cmsg.setStopSecondaryVm(true);
                bus.makeTargetServiceIdByResourceUuid(cmsg, "fault.tolerance", cmsg.getPrimaryVmInstanceUuid());
                MessageReply reply = bus.call(cmsg);
                if (!reply.isSuccess()) {
                    trigger.fail(reply.getError());
                    return;
                }

                trigger.next();
            }
        };
    }

    /**
     * Runs before the destroy: a running or paused secondary is asked to stop without waiting,
     * then all the group's ports are freed whatever the secondary's state.
     */
    private Flow getDestroyVmBeforeFlow(VmInstanceVO svm, FaultToleranceVmGroupVO faultToleranceVmGroupVO) {
        return new NoRollbackFlow() {
            String __name__ = "destroy-secondary-vm";

            @Override
            public void run(FlowTrigger trigger, Map data) {
                if (svm.getState() == VmInstanceState.Running || svm.getState() == VmInstanceState.Paused) {
                    ChangeFaultToleranceVmStatusMsg cmsg = new ChangeFaultToleranceVmStatusMsg();
                    cmsg.setPrimaryVmInstanceUuid(faultToleranceVmGroupVO.getPrimaryVmInstanceUuid());
                    cmsg.setStatus(FaultToleranceStatus.Stopped);
                    cmsg.setStopSecondaryVm(true);
                    bus.makeTargetServiceIdByResourceUuid(cmsg, "fault.tolerance", cmsg.getPrimaryVmInstanceUuid());
                    bus.send(cmsg);
                }

                cleanFtVmPorts(faultToleranceVmGroupVO.getPrimaryVmInstanceUuid());
                trigger.next();
            }
        };
    }

    /**
     * Callers pass the primary VM uuid; the refs are written under the group's uuid, so rows are
     * matched by the group of that VM. Each ref row's host ports are deleted before the row
     * itself, and absent rows are skipped.
     */
    final void cleanFtVmPorts(String primaryVmInstanceUuid) {
        FaultToleranceVmGroupVO group = FaultToleranceUtils.getFaultToleranceGroupByVmUuid(primaryVmInstanceUuid);
        String refUuid = group == null ? primaryVmInstanceUuid : group.getUuid();
        FaultToleranceVmInstanceGroupHostPortRefVO ref = Q.New(FaultToleranceVmInstanceGroupHostPortRefVO.class)
                .eq(FaultToleranceVmInstanceGroupHostPortRefVO_.vmInstanceUuid, refUuid).find();
        if (ref != null) {
            SQL.New(HostPortVO.class).in(HostPortVO_.id, Arrays.asList(
                    ref.getNbdServerPortId(), ref.getBlockReplicationPortId(),
                    ref.getSecondaryVmMonitorPortId(), ref.getPrimaryVmMonitorPortId(),
                    ref.getReservedVmMigrationPortId()
            )).delete();
            dbf.remove(ref);
        }

        List<VmInstanceVmNicRedirectPortRefVO> redirectPortRefVOS = Q.New(VmInstanceVmNicRedirectPortRefVO.class)
                .eq(VmInstanceVmNicRedirectPortRefVO_.vmInstanceUuid, refUuid).list();
        for (VmInstanceVmNicRedirectPortRefVO nicRedirectPortRefVO : redirectPortRefVOS) {
            SQL.New(HostPortVO.class).in(HostPortVO_.id, Arrays.asList(nicRedirectPortRefVO.getMirrorPortId(),
                    nicRedirectPortRefVO.getPrimaryInPortId(), nicRedirectPortRefVO.getSecondaryInPortId(),
                    nicRedirectPortRefVO.getPrimaryOutPortId())).delete();
            dbf.remove(nicRedirectPortRefVO);
        }
    }

    /**
     * Expunging a primary: a running or paused secondary is sent Destroyed with a stop; a stopped
     * one gets the same plus cleanagent unless the group is already Destroyed; other states send
     * nothing. No message is awaited.
     */
    private Flow getExpungeVmAdditionalFlow(VmInstanceVO svm, FaultToleranceVmGroupVO faultToleranceVmGroupVO) {
        return new NoRollbackFlow() {
            String __name__ = "expunge-secondary-vm";

            @Override
            public void run(FlowTrigger trigger, Map data) {
                if (svm.getState() == VmInstanceState.Running || svm.getState() == VmInstanceState.Paused) {
                    ChangeFaultToleranceVmStatusMsg cmsg = new ChangeFaultToleranceVmStatusMsg();
                    cmsg.setPrimaryVmInstanceUuid(faultToleranceVmGroupVO.getPrimaryVmInstanceUuid());
                    cmsg.setStatus(FaultToleranceStatus.Destroyed);
                    cmsg.setStopSecondaryVm(true);
                    bus.makeTargetServiceIdByResourceUuid(cmsg, "fault.tolerance", cmsg.getPrimaryVmInstanceUuid());
                    bus.send(cmsg);
                } else if (svm.getState() == VmInstanceState.Stopped) {
                    if (faultToleranceVmGroupVO.getStatus() != FaultToleranceStatus.Destroyed) {
                        ChangeFaultToleranceVmStatusMsg cmsg = new ChangeFaultToleranceVmStatusMsg();
                        cmsg.setPrimaryVmInstanceUuid(faultToleranceVmGroupVO.getPrimaryVmInstanceUuid());
                        cmsg.setStopSecondaryVm(true);
                        cmsg.setCleanagent(true);
                        cmsg.setStatus(FaultToleranceStatus.Destroyed);
                        bus.makeTargetServiceIdByResourceUuid(cmsg, "fault.tolerance", cmsg.getPrimaryVmInstanceUuid());
                        bus.send(cmsg);
                    }
                }

                // Ports are freed before the batch, so the ref deletes in the batch only act on
                // rows cleanFtVmPorts did not find.
                cleanFtVmPorts(faultToleranceVmGroupVO.getPrimaryVmInstanceUuid());

                new SQLBatch() {
                    @Override
                    protected void scripts() {
                        // NICs return from the group to the primary before the group row is
                        // removed, so none are left owned by a deleted uuid.
                        sql(VmNicVO.class).eq(VmNicVO_.vmInstanceUuid, faultToleranceVmGroupVO.getUuid())
                                .set(VmNicVO_.vmInstanceUuid, faultToleranceVmGroupVO.getPrimaryVmInstanceUuid())
                                .update();
                        List<VmInstanceVmNicRedirectPortRefVO> refs = Q.New(VmInstanceVmNicRedirectPortRefVO.class)
                                .eq(VmInstanceVmNicRedirectPortRefVO_.vmInstanceUuid, faultToleranceVmGroupVO.getUuid()).list();
                        for (VmInstanceVmNicRedirectPortRefVO ref : refs) {
                            sql(HostPortVO.class).in(HostPortVO_.id, Arrays.asList(ref.getPrimaryOutPortId(), ref.getSecondaryInPortId(),
                                    ref.getMirrorPortId(), ref.getPrimaryInPortId())).delete();
                            remove(ref);
                        }

                        FaultToleranceVmInstanceGroupHostPortRefVO groupHostPortRefVO = q(FaultToleranceVmInstanceGroupHostPortRefVO.class)
                                .eq(FaultToleranceVmInstanceGroupHostPortRefVO_.vmInstanceUuid, faultToleranceVmGroupVO.getUuid()).find();
                        // gone already when cleanFtVmPorts above (or the destroy) released it
                        if (groupHostPortRefVO != null) {
                            sql(HostPortVO.class).in(HostPortVO_.id, Arrays.asList(groupHostPortRefVO.getBlockReplicationPortId(),
                                    groupHostPortRefVO.getNbdServerPortId(), groupHostPortRefVO.getPrimaryVmMonitorPortId(),
                                    groupHostPortRefVO.getSecondaryVmMonitorPortId())).delete();
                            remove(groupHostPortRefVO);
                        }
                        // The group row goes last, after everything keyed by its uuid.
                        remove(faultToleranceVmGroupVO);

                    }
                }.execute();

                trigger.next();
            }
        };
    }


    /**
     * Two flows for stopping a primary that has a secondary: a PrimaryVmStopping notice asking for
     * the secondary to stop, sent without waiting, then removal of the primary's VM_HA_RECONNECTED
     * tag. getChangeFaultToleranceVmStatusFlows honours that stop request only when the group
     * carries INHIBIT_FT.
     */
    private List<Flow> getStopVmBeforeFlows(FaultToleranceVmGroupVO faultToleranceVmGroupVO) {
        return Arrays.asList(new NoRollbackFlow() {
                            String __name__ = "stop-ft_group";

                            @Override
                            public void run(FlowTrigger trigger, Map data) {
                                ChangeFaultToleranceVmStatusMsg cmsg = new ChangeFaultToleranceVmStatusMsg();
                                cmsg.setPrimaryVmInstanceUuid(faultToleranceVmGroupVO.getPrimaryVmInstanceUuid());
                                cmsg.setStatus(FaultToleranceStatus.PrimaryVmStopping);
                                cmsg.setStopSecondaryVm(true);
                                bus.makeTargetServiceIdByResourceUuid(cmsg, "fault.tolerance", cmsg.getPrimaryVmInstanceUuid());
                                bus.send(cmsg);
                                trigger.next();
                            }
                        },
                new NoRollbackFlow() {
                            String __name__ = "ignore-reachable-state-hacluster";

                            @Override
                            public void run(FlowTrigger trigger, Map data) {
                                HaSystemTags.VM_HA_RECONNECTED.delete(faultToleranceVmGroupVO.getPrimaryVmInstanceUuid());
                                trigger.next();
                            }
                        });
    }

    /**
     * Copies the new native password from the SystemTagInventory in the spec's extension data onto
     * the group and then onto the secondary, recreating each tag; a missing inventory skips both
     * flows and a missing secondary skips the second.
     */
    private List<Flow> getChangeVmPasswordAdditionalFlow(VmInstanceVO svm, FaultToleranceVmGroupVO faultToleranceVmGroupVO, VmInstanceSpec spec) {
        return Arrays.asList(new NoRollbackFlow() {
            String __name__ = "update ft group native password";

            @Override
            public void run(FlowTrigger trigger, Map data) {
                SystemTagInventory inv = (SystemTagInventory) spec.getExtensionData(SystemTagInventory.class.getSimpleName());
                if (inv == null) {
                    trigger.next();
                    return;
                }

                // Only the password token is pulled out of the tag text and written into a fresh
                // tag for the new owner.
                Map<String, String> tokens = TagUtils.parse(VmSystemTags.NATIVE_PASSWORD.getTagFormat(), inv.getTag());
                SystemTagCreator creator = VmSystemTags.NATIVE_PASSWORD.newSystemTagCreator(faultToleranceVmGroupVO.getUuid());
                creator.setTagByTokens(map(e(VmSystemTags.NATIVE_PASSWORD_TOKEN, tokens.get(VmSystemTags.NATIVE_PASSWORD_TOKEN))));
                creator.recreate = true;
                creator.create();
                trigger.next();
            }
        }, new NoRollbackFlow() {
            String __name__ = "store password to secondary vm";

            @Override
            public void run(FlowTrigger trigger, Map data) {
                SystemTagInventory inv = (SystemTagInventory) spec.getExtensionData(SystemTagInventory.class.getSimpleName());
                if (svm == null || inv == null) {
                    trigger.next();
                    return;
                }

                Map<String, String> tokens = TagUtils.parse(VmSystemTags.NATIVE_PASSWORD.getTagFormat(), inv.getTag());
                SystemTagCreator creator = VmSystemTags.NATIVE_PASSWORD.newSystemTagCreator(svm.getUuid());
                creator.setTagByTokens(map(e(VmSystemTags.NATIVE_PASSWORD_TOKEN, tokens.get(VmSystemTags.NATIVE_PASSWORD_TOKEN))));
                creator.recreate = true;
                creator.create();
                trigger.next();
            }
        });
    }


    /**
     * Mirrors the group's VM_INJECT_QEMUGA tag onto its members: present on the group means
     * recreate it on the primary and on an existing secondary; absent means delete it from the
     * secondary, when there is one, and from the primary.
     */
    private Flow getSetVmQgaFlow(VmInstanceVO svm, VmInstanceSpec spec, FaultToleranceVmGroupVO faultToleranceVmGroupVO) {
        return new NoRollbackFlow() {
            String __name__ = String.format("set-qga-for-secondary-vm-in-ft-group-%s", faultToleranceVmGroupVO.getUuid());

            @Override
            public void run(FlowTrigger trigger, Map data) {
                boolean enableQga = VmSystemTags.VM_INJECT_QEMUGA.hasTag(faultToleranceVmGroupVO.getUuid());
                if (enableQga) {
                    // recreate the tag on the primary vm and the secondary vm
                    SystemTagCreator creator = VmSystemTags.VM_INJECT_QEMUGA.newSystemTagCreator(faultToleranceVmGroupVO.getPrimaryVmInstanceUuid());
                    creator.recreate = true;
                    creator.create();

                    if (svm != null) {
                        creator = VmSystemTags.VM_INJECT_QEMUGA.newSystemTagCreator(svm.getUuid());
                        creator.recreate = true;
                        creator.create();
                    }
                } else {
                    if (svm != null) {
                        VmSystemTags.VM_INJECT_QEMUGA.delete(faultToleranceVmGroupVO.getSecondaryVmInstanceUuid());
                    }

                    VmSystemTags.VM_INJECT_QEMUGA.delete(faultToleranceVmGroupVO.getPrimaryVmInstanceUuid());
                }
                trigger.next();
            }
        };
    }


    /**
     * Detaches the ISO from the secondary with migration checks skipped; a failure is only logged
     * and the operation carries on, unlike the attach flow, which fails it.
     */
    private Flow getDetachIsoAdditionalFlow(String uuid) {
        return new NoRollbackFlow() {
            String __name__ = "detach-iso-for-secondary-vm";

            @Override
            public void run(FlowTrigger trigger, Map data) {
                DetachIsoFromVmInstanceMsg msg = new DetachIsoFromVmInstanceMsg();
                msg.setVmInstanceUuid(uuid);
                msg.setSkipMigrationCheck(true);
                bus.makeTargetServiceIdByResourceUuid(msg, VmInstanceConstant.SERVICE_ID, uuid);
                bus.send(msg, new CloudBusCallBack(trigger) {
                    @Override
                    public void run(MessageReply reply) {
                        if (!reply.isSuccess()) {
                            logger.warn(String.format("failed to detach iso from secondary vm %s, %s", uuid, reply.getError()));
                        }

                        trigger.next();
                    }
                });
            }
        };
    }

    /**
     * Attaches to the secondary the ISO read from the flow data under IsoConstant.ATTACHED_ISO, so
     * that key must be set before this flow runs; migration checks are skipped and a failed reply
     * fails the whole attach.
     */
    private Flow getAttachIsoAdditionalFlow(String uuid) {
        return new NoRollbackFlow() {
            String __name__ = "attach-iso-for-secondary-vm";

            @Override
            public void run(FlowTrigger trigger, Map data) {
                VmInstanceSpec.IsoSpec isoSpec = (VmInstanceSpec.IsoSpec) data.get(IsoConstant.ATTACHED_ISO);
                AttachIsoToVmInstanceMsg msg = new AttachIsoToVmInstanceMsg();
                msg.setIsoUuid(isoSpec.getIsoInventory().getUuid());
                msg.setVmInstanceUuid(uuid);
                msg.setSkipMigrationCheck(true);
                bus.makeTargetServiceIdByResourceUuid(msg, VmInstanceConstant.SERVICE_ID, uuid);
                bus.send(msg, new CloudBusCallBack(trigger) {
                    @Override
                    public void run(MessageReply reply) {
                        if (!reply.isSuccess()) {
                            trigger.fail(reply.getError());
                            return;
                        }

                        trigger.next();
                    }
                });
            }
        };
    }

    /**
     * Reboots the secondary with the primary's boot-menu choice and any temporary boot ISO; it
     * waits for the reply but only logs a failure.
     */
    private Flow getVmRebootAdditionalFlow(String uuid, VmInstanceSpec spec) {
        return new NoRollbackFlow() {
            String __name__ = "reboot-secondary-vm";

            @Override
            public void run(FlowTrigger trigger, Map data) {
                RebootVmInstanceMsg rmsg = new RebootVmInstanceMsg();
                rmsg.setVmInstanceUuid(uuid);
                rmsg.setUseBootMenu(spec.isUseBootMenu());
                if (spec.getBootIso() != null) {
                    rmsg.setBootIsoTemporarilyUuid(spec.getBootIso().getIsoInventory().getUuid());
                }
                bus.makeTargetServiceIdByResourceUuid(rmsg, VmInstanceConstant.SERVICE_ID, uuid);
                MessageReply reply = bus.call(rmsg);
                if (!reply.isSuccess()) {
                    logger.warn(String.format("failed to reboot secondary vm for ft vm group %s, %s", uuid, reply.getError()));
                }
                trigger.next();
            }
        };
    }

    /**
     * Sets INHIBIT_FT on the group before the primary reboots, not inherent and recreated if
     * present; afterRebootVm and failedToRebootVm delete it. While it is set, a PrimaryVmStopping
     * request is allowed to stop the secondary.
     */
    private Flow getVmRebootBeforeFlow(String uuid, VmInstanceSpec spec) {
        return new NoRollbackFlow() {
            String __name__ = "inhibit-ft-before-reboot";

            @Override
            public void run(FlowTrigger trigger, Map data) {
                // the tag is removed again after the reboot finishes or fails
                FaultToleranceVmGroupVO group = FaultToleranceUtils.getFaultToleranceGroupByVmUuid(spec.getVmInventory().getUuid());
                if (group != null) {
                    SystemTagCreator creator = FaultToleranceSystemTags.INHIBIT_FT.newSystemTagCreator(group.getUuid());
                    creator.inherent = false;
                    creator.recreate = true;
                    creator.create();
                }
                trigger.next();
            }
        };
    }

    /**
     * Copies the primary's BOOT_MODE token to the group and to an existing secondary; with no
     * token on the primary nothing is changed or removed, unlike the console password flow.
     */
    private Flow getSetVmBootModeFlow(VmInstanceVO svm, VmInstanceSpec spec, FaultToleranceVmGroupVO faultToleranceVmGroupVO) {
        return new NoRollbackFlow() {
            @Override
            public void run(FlowTrigger trigger, Map data) {
                String bootMode = VmSystemTags.BOOT_MODE.getTokenByResourceUuid(spec.getVmInventory().getUuid(), VmSystemTags.BOOT_MODE_TOKEN);
                if (bootMode != null) {
                    SystemTagCreator creator = VmSystemTags.BOOT_MODE.newSystemTagCreator(faultToleranceVmGroupVO.getUuid());
                    creator.setTagByTokens(map(e(VmSystemTags.BOOT_MODE_TOKEN, bootMode)));
                    creator.recreate = true;
                    creator.create();

                    if (svm != null) {
                        creator = VmSystemTags.BOOT_MODE.newSystemTagCreator(svm.getUuid());
                        creator.setTagByTokens(map(e(VmSystemTags.BOOT_MODE_TOKEN, bootMode)));
                        creator.recreate = true;
                        creator.create();
                    }
                }

                trigger.next();
            }
        };
    }

    /**
     * Console password follows the primary: copied to the group and secondary when set, deleted
     * from both when not. The secondary uuid comes from the group row, not from a loaded VM.
     */
    private Flow getSetVmConsolePasswordFlow(FaultToleranceVmGroupVO faultToleranceVmGroupVO, VmInstanceSpec spec) {
        return new NoRollbackFlow() {
            @Override
            public void run(FlowTrigger trigger, Map data) {
                String consolePassword = VmSystemTags.CONSOLE_PASSWORD.getTokenByResourceUuid(spec.getVmInventory().getUuid(), VmSystemTags.CONSOLE_PASSWORD_TOKEN);
                if (consolePassword != null) {
                    SystemTagCreator creator = VmSystemTags.CONSOLE_PASSWORD.newSystemTagCreator(faultToleranceVmGroupVO.getUuid());
                    creator.setTagByTokens(map(e(VmSystemTags.CONSOLE_PASSWORD_TOKEN, consolePassword)));
                    creator.recreate = true;
                    creator.create();

                    creator = VmSystemTags.CONSOLE_PASSWORD.newSystemTagCreator(faultToleranceVmGroupVO.getSecondaryVmInstanceUuid());
                    creator.setTagByTokens(map(e(VmSystemTags.CONSOLE_PASSWORD_TOKEN, consolePassword)));
                    creator.recreate = true;
                    creator.create();
                } else {
                    VmSystemTags.CONSOLE_PASSWORD.delete(faultToleranceVmGroupVO.getUuid());
                    VmSystemTags.CONSOLE_PASSWORD.delete(faultToleranceVmGroupVO.getSecondaryVmInstanceUuid());
                }
                trigger.next();
            }
        };
    }

    /**
     * Three flows for a primary update, run in order: sync the secondary, sync the group, then set
     * the Windows resource configs from the group's refreshed platform.
     */
    private List<Flow> getUpdateVmFlow(VmInstanceSpec spec, FaultToleranceVmGroupVO faultToleranceVmGroupVO) {
        return Arrays.asList(new NoRollbackFlow() {
            String __name__ = "update-ft-vm-svm";

            @Override
            public void run(FlowTrigger trigger, Map data) {
                // Nothing to sync without a secondary uuid or when that VM row is gone.
                if (faultToleranceVmGroupVO.getSecondaryVmInstanceUuid() == null) {
                    trigger.next();
                    return;
                }

                VmInstanceVO svm = dbf.findByUuid(faultToleranceVmGroupVO.getSecondaryVmInstanceUuid(), VmInstanceVO.class);
                if (svm == null) {
                    trigger.next();
                    return;
                }

                VmInstanceVO pvm = dbf.findByUuid(spec.getVmInventory().getUuid(), VmInstanceVO.class);

                if (!pvm.getName().equals(svm.getName())) {
                    svm.setName(pvm.getName());
                }

                if (!StringUtils.equals(pvm.getDescription(), svm.getDescription())) {
                    svm.setDescription(pvm.getDescription());
                }

                if (pvm.getCpuNum() != svm.getCpuNum()) {
                    svm.setCpuNum(pvm.getCpuNum());
                }

                // The secondary is kept at twice the primary's memory: a primary of 2048 gives
                // 2048 * 2 = 4096. beforeStartVmOnKvm halves it again for the start command.
                if (pvm.getMemorySize() * 2 != svm.getMemorySize()) {
                    svm.setMemorySize(pvm.getMemorySize() * 2);
                }

                if (!pvm.getPlatform().equals(svm.getPlatform())) {
                    svm.setPlatform(pvm.getPlatform());
                }

                dbf.update(svm);
                trigger.next();
            }
        }, new NoRollbackFlow() {
            String __name__ = "update-ft-vm-group";

            @Override
            public void run(FlowTrigger trigger, Map data) {
                VmInstanceVO pvm = dbf.findByUuid(spec.getVmInventory().getUuid(), VmInstanceVO.class);
                // The group is reloaded so the comparisons use its stored values rather than those
                // of the VO captured when the flows were built.
                FaultToleranceVmGroupVO ftGroup = dbf.reload(faultToleranceVmGroupVO);

                if (!pvm.getName().equals(ftGroup.getName())) {
                    ftGroup.setName(pvm.getName());
                }

                if (!StringUtils.equals(pvm.getDescription(), ftGroup.getDescription())) {
                    ftGroup.setDescription(pvm.getDescription());
                }

                if (pvm.getCpuNum() != ftGroup.getCpuNum()) {
                    ftGroup.setCpuNum(pvm.getCpuNum());
                }

                // Unlike the secondary, the group keeps the primary's memory size as it is.
                if (pvm.getMemorySize() != ftGroup.getMemorySize()) {
                    ftGroup.setMemorySize(pvm.getMemorySize());
                }

                // The old platform is kept before overwriting so the change listeners get both old
                // and new values.
                String previousPlatform = ftGroup.getPlatform();
                boolean platformUpdated = false;
                if (!pvm.getPlatform().equals(ftGroup.getPlatform())) {
                    ftGroup.setPlatform(pvm.getPlatform());
                    platformUpdated = true;
                }

                dbf.update(ftGroup);
                if (platformUpdated) {
                    // Listeners are told about the group VM, built from the updated row, not about
                    // the primary.
                    VmInstanceInventory vm = VmInstanceInventory.valueOf(ftGroup);

                    for (VmPlatformChangedExtensionPoint ext : pluginRgty.getExtensionList(VmPlatformChangedExtensionPoint.class)) {
                        ext.vmPlatformChange(vm, previousPlatform, pvm.getPlatform());
                    }
                }


                trigger.next();
            }
        }, new NoRollbackFlow() {
            @Override
            public void run(FlowTrigger trigger, Map data) {
                // Reads the platform after the previous flow's update. Windows or WindowsVirtio
                // turns EMULATE_HYPERV and KVM_HIDDEN_STATE on for the primary and, if present,
                // the secondary; any other platform deletes those values for the same VMs.
                FaultToleranceVmGroupVO ftGroup = dbf.reload(faultToleranceVmGroupVO);
                if (ftGroup.getPlatform().equals(ImagePlatform.Windows.toString()) ||
                        ftGroup.getPlatform().equals(ImagePlatform.WindowsVirtio.toString())) {
                    ResourceConfig rc = rcf.getResourceConfig(VmGlobalConfig.EMULATE_HYPERV.getIdentity());
                    rc.updateValue(ftGroup.getPrimaryVmInstanceUuid(), "true");
                    rc = rcf.getResourceConfig(VmGlobalConfig.KVM_HIDDEN_STATE.getIdentity());
                    rc.updateValue(ftGroup.getPrimaryVmInstanceUuid(), "true");
                    if (ftGroup.getSecondaryVmInstanceUuid() == null) {
                        trigger.next();
                        return;
                    }

                    rc = rcf.getResourceConfig(VmGlobalConfig.EMULATE_HYPERV.getIdentity());
                    rc.updateValue(ftGroup.getSecondaryVmInstanceUuid(), "true");
                    rc = rcf.getResourceConfig(VmGlobalConfig.KVM_HIDDEN_STATE.getIdentity());
                    rc.updateValue(ftGroup.getSecondaryVmInstanceUuid(), "true");
                } else {
                    ResourceConfig rc = rcf.getResourceConfig(VmGlobalConfig.EMULATE_HYPERV.getIdentity());
                    rc.deleteValue(ftGroup.getPrimaryVmInstanceUuid());
                    rc = rcf.getResourceConfig(VmGlobalConfig.KVM_HIDDEN_STATE.getIdentity());
                    rc.deleteValue(ftGroup.getPrimaryVmInstanceUuid());
                    if (ftGroup.getSecondaryVmInstanceUuid() == null) {
                        trigger.next();
                        return;
                    }

                    rc = rcf.getResourceConfig(VmGlobalConfig.EMULATE_HYPERV.getIdentity());
                    rc.deleteValue(ftGroup.getSecondaryVmInstanceUuid());
                    rc = rcf.getResourceConfig(VmGlobalConfig.KVM_HIDDEN_STATE.getIdentity());
                    rc.deleteValue(ftGroup.getSecondaryVmInstanceUuid());
                }

                trigger.next();
            }
        });
    }

    /**
     * Flows run before the main work of an operation; the group is looked up by
     * primaryVmInstanceUuid, so a secondary or the group VM itself gets none. Destroy, Stop and
     * Reboot flows need a secondary; Start is added regardless.
     */
    @Override
    public List<Flow> getBeforeFormalWorkFlows(VmInstanceSpec spec) {
        FaultToleranceVmGroupVO faultToleranceVmGroupVO = Q.New(FaultToleranceVmGroupVO.class).eq(FaultToleranceVmGroupVO_.primaryVmInstanceUuid, spec.getVmInventory().getUuid()).find();
        List<Flow> flows = new ArrayList<>();
        if (faultToleranceVmGroupVO == null) {
            return flows;
        }

        VmInstanceVO svm = FaultToleranceUtils.getSecondaryVmByPrimaryVm(spec.getVmInventory().getUuid());
        if (svm != null) {
            if (VmOperation.Destroy.equals(spec.getCurrentVmOperation())) {
                flows.add(getDestroyVmBeforeFlow(svm, faultToleranceVmGroupVO));
            } else if (VmOperation.Stop.equals(spec.getCurrentVmOperation())) {
                flows.addAll(getStopVmBeforeFlows(faultToleranceVmGroupVO));
            } else if (VmOperation.Reboot.equals(spec.getCurrentVmOperation())) {
                flows.add(getVmRebootBeforeFlow(svm.getUuid(), spec));
            }
        }

        if (VmOperation.Start.equals(spec.getCurrentVmOperation())) {
            Flow flow = getStartFaultToleranceVmGroupFlow(faultToleranceVmGroupVO);
            if (flow != null) {
                flows.add(flow);
            }
        }

        return flows;
    }

    /**
     * Same lookup as getBeforeFormalWorkFlows. Expunge, AttachIso, SetConsolePassword, Reboot and
     * DetachIso only apply when a secondary exists; Destroy, Start, SetBootMode and Update are
     * added with or without one, and the start and boot-mode flows handle a null secondary.
     */
    private List<Flow> getNormalAdditionalVmOperationFlows(VmInstanceSpec spec) {
        FaultToleranceVmGroupVO faultToleranceVmGroupVO = Q.New(FaultToleranceVmGroupVO.class).eq(FaultToleranceVmGroupVO_.primaryVmInstanceUuid, spec.getVmInventory().getUuid()).find();
        List<Flow> flows = new ArrayList<>();
        if (faultToleranceVmGroupVO == null) {
            logger.debug("no fault tolerance vm group found, no additional flows need to be added");
            return flows;
        }

        VmInstanceVO svm = FaultToleranceUtils.getSecondaryVmByPrimaryVm(spec.getVmInventory().getUuid());
        if (svm != null) {
            if (VmOperation.Expunge.equals(spec.getCurrentVmOperation())) {
                flows.add(getExpungeVmAdditionalFlow(svm, faultToleranceVmGroupVO));
            } else if (VmOperation.AttachIso.equals(spec.getCurrentVmOperation())) {
                flows.add(getAttachIsoAdditionalFlow(svm.getUuid()));
            } else if (VmOperation.SetConsolePassword.equals(spec.getCurrentVmOperation())) {
                flows.add(getSetVmConsolePasswordFlow(faultToleranceVmGroupVO, spec));
            } else if (VmOperation.Reboot.equals(spec.getCurrentVmOperation())) {
                flows.add(getVmRebootAdditionalFlow(svm.getUuid(), spec));
            } else if (VmOperation.DetachIso.equals(spec.getCurrentVmOperation())) {
                flows.add(getDetachIsoAdditionalFlow(svm.getUuid()));
            }
        }

        if (VmOperation.Destroy.equals(spec.getCurrentVmOperation())) {
            flows.add(getDestroyVmAfterFlow(faultToleranceVmGroupVO));
        } else if (VmOperation.Start.equals(spec.getCurrentVmOperation())) {
            Flow flow = getStartVmAdditionalFlow(spec, svm, faultToleranceVmGroupVO);
            if (flow != null) {
                flows.add(flow);
            }
        } else if (VmOperation.SetBootMode.equals(spec.getCurrentVmOperation())) {
            flows.add(getSetVmBootModeFlow(svm, spec, faultToleranceVmGroupVO));
        } else if (VmOperation.Update.equals(spec.getCurrentVmOperation())) {
            flows.addAll(getUpdateVmFlow(spec, faultToleranceVmGroupVO));
        }

        return flows;
    }

    /**
     * Operations on the group VM itself: the group is found by its own uuid and the secondary
     * through the group's primary. Only SetVmQga and ChangePassword add flows, and both handle a
     * missing secondary.
     */
    private List<Flow> getMevocoAdditionalVmOperationFlows(VmInstanceSpec spec) {
        FaultToleranceVmGroupVO faultToleranceVmGroupVO = Q.New(FaultToleranceVmGroupVO.class).eq(ResourceVO_.uuid, spec.getVmInventory().getUuid()).find();
        List<Flow> flows = new ArrayList<>();
        if (faultToleranceVmGroupVO == null) {
            logger.debug("no fault tolerance vm group found, no additional flows need to be added");
            return flows;
        }

        VmInstanceVO svm = FaultToleranceUtils.getSecondaryVmByPrimaryVm(faultToleranceVmGroupVO.getPrimaryVmInstanceUuid());

        if (VmOperation.SetVmQga.equals(spec.getCurrentVmOperation())) {
            flows.add(getSetVmQgaFlow(svm, spec, faultToleranceVmGroupVO));
        } else if (VmOperation.ChangePassword.equals(spec.getCurrentVmOperation())) {
            logger.debug("change password");
            flows.addAll(getChangeVmPasswordAdditionalFlow(svm, faultToleranceVmGroupVO, spec));
        }

        return flows;
    }

    @Override
    public List<Flow> getAdditionalVmOperationFlows(VmInstanceSpec spec) {
        // Dispatches on whether the operated VM is the group VM; primaries, secondaries and
        // unrelated VMs all take the normal path, which adds nothing unless a group names the VM
        // as its primary.
        if (FaultToleranceUtils.isFaultToleranceGroupVm(spec.getVmInventory().getUuid())) {
            return getMevocoAdditionalVmOperationFlows(spec);
        }

        return getNormalAdditionalVmOperationFlows(spec);
    }

    @Override
    public void preRecoverVm(VmInstanceInventory vm) {

    }

    @Override
    public void beforeRecoverVm(VmInstanceInventory vm) {

    }

    /**
     * After a primary is recovered its secondary is recovered too, without waiting for the reply.
     */
    @Override
    public void afterRecoverVm(VmInstanceInventory vm) {
        VmInstanceVO svm = FaultToleranceUtils.getSecondaryVmByPrimaryVm(vm.getUuid());
        if (svm != null) {
            RecoverVmInstanceMsg rmsg = new RecoverVmInstanceMsg();
            rmsg.setVmInstanceUuid(svm.getUuid());
            bus.makeTargetServiceIdByResourceUuid(rmsg, VmInstanceConstant.SERVICE_ID, rmsg.getVmInstanceUuid());
            bus.send(rmsg);
        }
    }

    @Override
    public String preDestroyVm(VmInstanceInventory inv) {
        return null;
    }

    @Override
    public void beforeDestroyVm(VmInstanceInventory inv) {

    }

    /**
     * Ports are freed here as well as in the before-destroy flow, which is only added when a
     * secondary exists, so a primary destroyed without one still releases them.
     */
    @Override
    public void afterDestroyVm(VmInstanceInventory inv) {
        if (!FaultToleranceUtils.isFaultTolerancePrimaryVm(inv.getUuid())) {
            return;
        }

        cleanFtVmPorts(inv.getUuid());
    }

    /**
     * needDestroySecondaryVm tags a secondary as abandoned before it is destroyed; if that destroy
     * fails, the tag is removed so the VM is no longer marked.
     */
    @Override
    public void failedToDestroyVm(VmInstanceInventory inv, ErrorCode reason) {
        if (!FaultToleranceSystemTags.FT_ABANDONED_SECONDARY_VM.hasTag(inv.getUuid())) {
            return;
        }

        FaultToleranceSystemTags.FT_ABANDONED_SECONDARY_VM.delete(inv.getUuid());
    }

    @Override
    public String preRebootVm(VmInstanceInventory inv) {
        return null;
    }

    @Override
    public void beforeRebootVm(VmInstanceInventory inv) {

    }

    /**
     * Clears the group's INHIBIT_FT tag set by the reboot before-flow; failedToRebootVm does the
     * same on failure.
     */
    @Override
    public void afterRebootVm(VmInstanceInventory inv) {
        if (!FaultToleranceUtils.isFaultTolerancePrimaryVm(inv.getUuid())) {
            return;
        }

        FaultToleranceVmGroupVO group = FaultToleranceUtils.getFaultToleranceGroupByVmUuid(inv.getUuid());
        FaultToleranceSystemTags.INHIBIT_FT.delete(group.getUuid());
    }

    @Override
    public void failedToRebootVm(VmInstanceInventory inv, ErrorCode reason) {
        if (!FaultToleranceUtils.isFaultTolerancePrimaryVm(inv.getUuid())) {
            return;
        }

        FaultToleranceVmGroupVO group = FaultToleranceUtils.getFaultToleranceGroupByVmUuid(inv.getUuid());
        FaultToleranceSystemTags.INHIBIT_FT.delete(group.getUuid());
    }

    /**
     * Holds no checks itself: it builds a join point from ajc$tjp_0 and passes the arguments,
     * wrapped in a PreVmMigrationClosure, to AsyncSafeAspect's around advice.
     * preVmMigration_aroundBody0 below holds the checks.
     */
    @Override
    public void preVmMigration(VmInstanceInventory vm, VmMigrationType vmMigrationType, String dstHostUuid, Completion completion) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_0, this, this, new Object[]{vm, vmMigrationType, dstHostUuid, completion});
        AsyncSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncSafeAspect$1$290c01af(
                new PreVmMigrationClosure(new Object[]{this, vm, vmMigrationType, dstHostUuid, completion, jp}), jp);
    }

    /**
     * Only host migration is checked: a secondary or a primary fails the completion with its own
     * message and anything else succeeds; every other migration type succeeds.
     */
    static final void preVmMigration_aroundBody0(FaultToleranceGroupVmFactory factory, VmInstanceInventory vm, VmMigrationType vmMigrationType, String dstHostUuid, Completion completion, JoinPoint jp) {
        if (VmMigrationType.HostMigration.equals(vmMigrationType)) {
            if (FaultToleranceUtils.isFaultToleranceSecondaryVm(vm.getUuid())) {
                completion.fail(Platform.operr("Can not migrate ft secondary vm[uuid:%s]", vm.getUuid()));
            } else if (FaultToleranceUtils.isFaultTolerancePrimaryVm(vm.getUuid())) {
                completion.fail(Platform.operr("Can not migrate ft primary vm[uuid:%s]", vm.getUuid()));
            } else {
                completion.success();
            }
        } else {
            completion.success();
        }
    }

    @Override
    public void preAttachEip(EipStruct struct) {
        // An EIP on a group VM's NIC is redirected to the primary by rewriting the NIC's owner in
        // place; a secondary's EIP skips the ARP check. Primaries pass unchanged.
        if (FaultToleranceUtils.isFaultToleranceGroupVm(struct.getNic().getVmInstanceUuid())) {
            FaultToleranceVmGroupVO group = FaultToleranceUtils.getFaultToleranceGroupByVmUuid(struct.getNic().getVmInstanceUuid());
            struct.getNic().setVmInstanceUuid(group.getPrimaryVmInstanceUuid());
            logger.debug(String.format("apply eip to primary vm %s", group.getPrimaryVmInstanceUuid()));
        } else if (FaultToleranceUtils.isFaultToleranceSecondaryVm(struct.getNic().getVmInstanceUuid())) {
            struct.setSkipArpCheck(true);
            logger.debug(String.format("apply eip to secondary vm %s", struct.getNic().getVmInstanceUuid()));
        }
    }

    /**
     * Builds a second EIP struct for the secondary's host. A primary or group VM is mapped to its
     * secondary; no secondary, or one without a host, returns null and adds no struct. The NIC is
     * reloaded from the database so changing its owner leaves the caller's struct alone; the other
     * properties are copied shallowly by BeanUtils.
     */
    @Override
    public EipStruct getAdditionalEipStruct(EipStruct struct) {
        String vmInstanceUuid = struct.getNic().getVmInstanceUuid();
        VmInstanceVO svm = null;
        if (FaultToleranceUtils.isFaultTolerancePrimaryVm(vmInstanceUuid)) {
            svm = FaultToleranceUtils.getSecondaryVmByPrimaryVm(vmInstanceUuid);
        } else if (FaultToleranceUtils.isFaultToleranceGroupVm(vmInstanceUuid)) {
            svm = FaultToleranceUtils.getSecondaryVmByGroupVm(vmInstanceUuid);
        }

        if (svm == null || svm.getHostUuid() == null) {
            return null;
        }

        EipStruct secondaryVmEipStruct = new EipStruct();
        BeanUtils.copyProperties(struct, secondaryVmEipStruct);
        secondaryVmEipStruct.setHostUuid(svm.getHostUuid());
        VmNicInventory nic = VmNicInventory.valueOf(dbf.findByUuid(struct.getNic().getUuid(), VmNicVO.class));
        nic.setVmInstanceUuid(svm.getUuid());
        secondaryVmEipStruct.setNic(nic);
        secondaryVmEipStruct.setSkipArpCheck(true);
        logger.debug(String.format("replace vm nic uuid from %s to %s ", struct.getNic().getVmInstanceUuid(),
                secondaryVmEipStruct.getNic().getVmInstanceUuid()));
        return secondaryVmEipStruct;
    }

    @Override
    public void beforeStopVmOnHypervisor(VmInstanceSpec spec, StopVmOnHypervisorMsg msg) {
        // Forces the hypervisor stop of a primary only for a StopVmInstanceMsg while its secondary
        // is running or paused; other callers and stopped secondaries keep the requested stop
        // type.
        if (!FaultToleranceUtils.isFaultTolerancePrimaryVm(spec.getVmInventory().getUuid())) {
            return;
        }

        if (!(spec.getMessage() instanceof StopVmInstanceMsg)) {
            return;
        }

        VmInstanceVO svm = FaultToleranceUtils.getSecondaryVmByPrimaryVm(spec.getVmInventory().getUuid());
        if (svm == null) {
            logger.debug("no svm found");
            return;
        }

        if (Arrays.asList(VmInstanceState.Running, VmInstanceState.Paused).contains(svm.getState())) {
            msg.setType(StopVmType.force.toString());
        }
    }

    /**
     * Shapes the spec of a primary or secondary from its group: primaries use
     * FaultToleranceHostAllocatorStrategy, both get their cache volumes as destination cache
     * volumes, and when the group owns NICs both are given the group's NICs and L3 networks. The
     * group VM itself is left alone.
     */
    @Override
    public void afterBuildVmSpec(VmInstanceSpec spec) {
        if (FaultToleranceUtils.isFaultToleranceGroupVm(spec.getVmInventory().getUuid())) {
            return;
        }

        FaultToleranceVmGroupVO faultToleranceVmGroupVO = FaultToleranceUtils.getFaultToleranceGroupByVmUuid(spec.getVmInventory().getUuid());
        if (faultToleranceVmGroupVO == null) {
            return;
        }

        if (FaultToleranceUtils.isFaultTolerancePrimaryVm(spec.getVmInventory().getUuid())) {
            spec.setHostAllocatorStrategy("FaultToleranceHostAllocatorStrategy");
        }

        spec.setDestCacheVolumes(
                spec.getVmInventory().getAllVolumes().stream().filter(it -> it.getType().equals(VolumeType.Cache.toString())).collect(Collectors.toList())
        );

        if (faultToleranceVmGroupVO.getVmNics().isEmpty()) {
            return;
        }

        VmInstanceInventory faultToleranceVmGroupInv = VmInstanceInventory.valueOf(faultToleranceVmGroupVO);
        spec.setDestNics(faultToleranceVmGroupInv.getVmNics());

        List<VmNicSpec> nicSpecs = new ArrayList<>();
        // Each NIC's L3 list comes from the L3 of every used IP, falling back to the NIC's own L3
        // only when no IP's L3 was found; a NIC with neither is left out. IPs on L3 a and b give
        // one spec holding [a, b]; no IPs and NIC L3 c give [c].
        for (VmNicInventory nic : faultToleranceVmGroupInv.getVmNics()) {
            List<L3NetworkInventory> l3Invs = new ArrayList<>();
            if (nic.getUsedIps() != null && !nic.getUsedIps().isEmpty()) {

                for (UsedIpInventory ip : nic.getUsedIps()) {
                    L3NetworkVO l3Vo = dbf.findByUuid(ip.getL3NetworkUuid(), L3NetworkVO.class);
                    if (l3Vo != null) {
                        l3Invs.add(L3NetworkInventory.valueOf(l3Vo));
                    }
                }
            }

            if (l3Invs.isEmpty()) {
                if (nic.getL3NetworkUuid() == null) {
                    continue;
                }

                L3NetworkVO l3Vo = dbf.findByUuid(nic.getL3NetworkUuid(), L3NetworkVO.class);
                if (l3Vo != null) {
                    l3Invs.add(L3NetworkInventory.valueOf(l3Vo));
                }
            }


            nicSpecs.add(new VmNicSpec(l3Invs));
        }

        spec.setL3Networks(nicSpecs);
    }

    @Override
    public void vmAfterExpunge(VmInstanceInventory inv) {
        // After a primary is expunged, the group's NICs are hard-deleted and the group row
        // removed; a group already gone ends the hook.
        if (!FaultToleranceUtils.isFaultTolerancePrimaryVm(inv.getUuid())) {
            return;
        }

        FaultToleranceVmGroupVO faultToleranceVmGroupVO = FaultToleranceUtils.getFaultToleranceGroupByVmUuid(inv.getUuid());
        if (faultToleranceVmGroupVO == null) {
            return;
        }

        SQL.New(VmNicVO.class).eq(VmNicVO_.vmInstanceUuid, faultToleranceVmGroupVO.getUuid()).hardDelete();
        dbf.remove(faultToleranceVmGroupVO);
    }

    @Override
    public void afterSetVmInstanceHaLevel(String vmInstanceUuid, VmHaLevel originLevel, VmHaLevel currentLevel) {
        // Disabling HA goes through the delete path with the old level, and an unchanged level
        // does nothing. Moving to FaultTolerance creates the group; moving from FaultTolerance to
        // NeverStop tears it down the same way afterDeleteVmInstanceHaLevel does. Other
        // transitions change nothing here.
        if (currentLevel.isDisabled()) {
            afterDeleteVmInstanceHaLevel(vmInstanceUuid, originLevel);
            return;
        }

        if (originLevel == currentLevel) {
            return;
        }

        logger.debug(String.format("origin level is: %s, new level is: %s", originLevel, currentLevel));
        if (VmHaLevel.FaultTolerance == currentLevel) {
            logger.debug("need to create ft vm group");
            VmInstanceVO pvm = dbf.findByUuid(vmInstanceUuid, VmInstanceVO.class);
            // The group starts as a copy of the primary built by the FaultToleranceVmGroupVO
            // constructor, then gets its own uuid, an internal id from the VM sequence, Stopped
            // status and state, the group type, the primary's account and no root volume.
            final FaultToleranceVmGroupVO faultToleranceVmGroupVO = new FaultToleranceVmGroupVO(pvm);

            faultToleranceVmGroupVO.setUuid(Platform.getUuid());
            faultToleranceVmGroupVO.setInternalId(dbf.generateSequenceNumber(VmInstanceSequenceNumberVO.class));
            faultToleranceVmGroupVO.setStatus(FaultToleranceStatus.Stopped);
            faultToleranceVmGroupVO.setPrimaryVmInstanceUuid(pvm.getUuid());
            faultToleranceVmGroupVO.setType(type.toString());
            faultToleranceVmGroupVO.setState(VmInstanceState.Stopped);
            faultToleranceVmGroupVO.setAccountUuid(accountManager.getOwnerAccountUuidOfResource(pvm.getUuid()));
            faultToleranceVmGroupVO.setRootVolumeUuid(null);
            dbf.persist(faultToleranceVmGroupVO);
            // The primary's NICs move to the group; afterAttachNicToVm sends later NICs the same
            // way, and teardown moves them back.
            SQL.New(VmNicVO.class).eq(VmNicVO_.vmInstanceUuid, pvm.getUuid()).set(VmNicVO_.vmInstanceUuid, faultToleranceVmGroupVO.getUuid()).update();

            // Windows platforms get EMULATE_HYPERV and KVM_HIDDEN_STATE on the primary now; the
            // update flow keeps these in step later.
            if (ImagePlatform.Windows.toString().equals(pvm.getPlatform()) ||
                    ImagePlatform.WindowsVirtio.toString().equals(pvm.getPlatform())) {
                ResourceConfig rc = rcf.getResourceConfig(VmGlobalConfig.EMULATE_HYPERV.getIdentity());
                rc.updateValue(pvm.getUuid(), "true");
                rc = rcf.getResourceConfig(VmGlobalConfig.KVM_HIDDEN_STATE.getIdentity());
                rc.updateValue(pvm.getUuid(), "true");
            }

            FaultToleranceCanonicalEvents.FaultToleranceVmInnerVmCreated created = new FaultToleranceCanonicalEvents.FaultToleranceVmInnerVmCreated();
            created.vm = FaultToleranceVmGroupInventory.valueOf(faultToleranceVmGroupVO);
            created.fire();
        } else if (VmHaLevel.NeverStop == currentLevel && VmHaLevel.FaultTolerance == originLevel) {
            FaultToleranceVmGroupVO faultToleranceVmGroupVO = Q.New(FaultToleranceVmGroupVO.class).eq(FaultToleranceVmGroupVO_.primaryVmInstanceUuid, vmInstanceUuid).find();
            if (faultToleranceVmGroupVO == null) {
                return;
            }

            // The secondary is tagged abandoned and kept before the batch deletes the group, as
            // its uuid is read from the group VO.
            VmInstanceVO svm = needDestroySecondaryVm(faultToleranceVmGroupVO);
            new SQLBatch(){
                @Override
                protected void scripts() {
                    sql(VmNicVO.class).eq(VmNicVO_.vmInstanceUuid, faultToleranceVmGroupVO.getUuid())
                            .set(VmNicVO_.vmInstanceUuid, faultToleranceVmGroupVO.getPrimaryVmInstanceUuid())
                            .update();
                    List<VmInstanceVmNicRedirectPortRefVO> refs = Q.New(VmInstanceVmNicRedirectPortRefVO.class)
                            .eq(VmInstanceVmNicRedirectPortRefVO_.vmInstanceUuid, faultToleranceVmGroupVO.getUuid()).list();
                    for (VmInstanceVmNicRedirectPortRefVO ref : refs) {
                        sql(HostPortVO.class).in(HostPortVO_.id, Arrays.asList(ref.getPrimaryOutPortId(), ref.getSecondaryInPortId(),
                                ref.getMirrorPortId(), ref.getPrimaryInPortId())).delete();
                        remove(ref);
                    }

                    FaultToleranceVmInstanceGroupHostPortRefVO groupHostPortRefVO = q(FaultToleranceVmInstanceGroupHostPortRefVO.class)
                            .eq(FaultToleranceVmInstanceGroupHostPortRefVO_.vmInstanceUuid, faultToleranceVmGroupVO.getUuid()).find();
                    if (groupHostPortRefVO != null) {
                        sql(HostPortVO.class).in(HostPortVO_.id, Arrays.asList(groupHostPortRefVO.getBlockReplicationPortId(),
                                groupHostPortRefVO.getNbdServerPortId(), groupHostPortRefVO.getPrimaryVmMonitorPortId(),
                                groupHostPortRefVO.getSecondaryVmMonitorPortId())).delete();
                        remove(groupHostPortRefVO);
                    }
                    remove(faultToleranceVmGroupVO);

                }
            }.execute();

            // Cache volumes of the primary are detached and deleted after the group is gone; the
            // secondary, if any, is destroyed last with the Direct policy and without waiting.
            deletePrimaryVmCacheVolumes(faultToleranceVmGroupVO.getPrimaryVmInstanceUuid());

            if (svm == null) {
                return;
            }

            DestroyVmInstanceMsg dmsg = new DestroyVmInstanceMsg();
            dmsg.setDeletionPolicy(VmInstanceDeletionPolicyManager.VmInstanceDeletionPolicy.Direct);

            dmsg.setVmInstanceUuid(svm.getUuid());
            bus.makeTargetServiceIdByResourceUuid(dmsg, VmInstanceConstant.SERVICE_ID, dmsg.getVmInstanceUuid());
            bus.send(dmsg);
        }
    }

    /**
     * Each cache volume is detached from the primary in the database at once and then deleted with
     * the Direct policy through While; deletion failures are only logged and the final completion
     * does nothing, so callers get no result. A missing primary row means nothing to delete.
     */
    private void deletePrimaryVmCacheVolumes(String primaryVmInstanceUuid) {
        VmInstanceVO pvm = dbf.findByUuid(primaryVmInstanceUuid, VmInstanceVO.class);
        if (pvm == null) {
            return;
        }

        List<DeleteVolumeMsg> deleteVolumeMsgs = new ArrayList<>();
        for (VolumeVO vo : pvm.getAllVolumes()) {
            if (vo.getType() != VolumeType.Cache) {
                continue;
            }

            DeleteVolumeMsg dmsg = new DeleteVolumeMsg();
            dmsg.setUuid(vo.getUuid());
            dmsg.setDeletionPolicy(VolumeDeletionPolicyManager.VolumeDeletionPolicy.Direct.toString());
            bus.makeTargetServiceIdByResourceUuid(dmsg, VolumeConstant.SERVICE_ID, dmsg.getUuid());
            deleteVolumeMsgs.add(dmsg);

            vo.setVmInstanceUuid(null);
            dbf.update(vo);
        }


        new While<>(deleteVolumeMsgs).each((dmsg, c) -> deleteVolume(dmsg, c)).run(new NopeWhileDoneCompletion());
    }

    /**
     * Wrapper in the same shape as preVmMigration: deleteVolume_aroundBody8 holds the send, which
     * runs through AsyncSafeAspect's around advice with the join point from ajc$tjp_4.
     */
    private void deleteVolume(DeleteVolumeMsg dmsg, WhileCompletion c) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_4, this, this, dmsg, c);
        AsyncSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncSafeAspect$1$290c01af(
                new DeleteVolumeLambdaClosure(new Object[]{this, dmsg, c, jp}), jp);
    }

    static final void deleteVolume_aroundBody8(FaultToleranceGroupVmFactory factory, DeleteVolumeMsg dmsg, WhileCompletion c, JoinPoint jp) {
            // Sends one delete and always calls c.done() on the reply, so one failed volume does
            // not hold up the rest.
            factory.bus.send(dmsg, new CloudBusCallBack(c) {
                @Override
                public void run(MessageReply reply) {
                    if (!reply.isSuccess()) {
                        logger.warn(String.format("failed to delete cache volume, %s", reply.getError()));
                    }

                    c.done();
                }
            });
    }

    /**
     * Teardown for a VM that left FaultTolerance: accepts either the group VM or the primary, and
     * for the group VM also removes the HA tag from the primary. Then, in order: mark the
     * secondary abandoned, move NICs back and delete ports, refs and group in one batch, delete
     * cache volumes, send the secondary's destroy.
     */
    @Override
    public void afterDeleteVmInstanceHaLevel(String vmInstanceUuid, VmHaLevel originLevel) {
        if (VmHaLevel.FaultTolerance != originLevel) {
            return;
        }

        if (!FaultToleranceUtils.isFaultToleranceGroupVm(vmInstanceUuid) &&
                !FaultToleranceUtils.isFaultTolerancePrimaryVm(vmInstanceUuid)) {
            return;
        }

        FaultToleranceVmGroupVO faultToleranceVmGroupVO = FaultToleranceUtils.getFaultToleranceGroupByVmUuid(vmInstanceUuid);
        if (faultToleranceVmGroupVO == null) {
            return;
        }

        if (FaultToleranceUtils.isFaultToleranceGroupVm(vmInstanceUuid)) {
            HaSystemTags.HA.delete(faultToleranceVmGroupVO.getPrimaryVmInstanceUuid());
        }

        VmInstanceVO svm = needDestroySecondaryVm(faultToleranceVmGroupVO);
        new SQLBatch(){
            @Override
            protected void scripts() {
                sql(VmNicVO.class).eq(VmNicVO_.vmInstanceUuid, faultToleranceVmGroupVO.getUuid())
                        .set(VmNicVO_.vmInstanceUuid, faultToleranceVmGroupVO.getPrimaryVmInstanceUuid())
                        .update();
                List<VmInstanceVmNicRedirectPortRefVO> refs = Q.New(VmInstanceVmNicRedirectPortRefVO.class)
                        .eq(VmInstanceVmNicRedirectPortRefVO_.vmInstanceUuid, faultToleranceVmGroupVO.getUuid()).list();
                for (VmInstanceVmNicRedirectPortRefVO ref : refs) {
                    sql(HostPortVO.class).in(HostPortVO_.id, Arrays.asList(ref.getPrimaryOutPortId(), ref.getSecondaryInPortId(),
                            ref.getMirrorPortId(), ref.getPrimaryInPortId())).delete();
                    remove(ref);
                }

                FaultToleranceVmInstanceGroupHostPortRefVO groupHostPortRefVO = q(FaultToleranceVmInstanceGroupHostPortRefVO.class)
                        .eq(FaultToleranceVmInstanceGroupHostPortRefVO_.vmInstanceUuid, faultToleranceVmGroupVO.getUuid()).find();
                if (groupHostPortRefVO != null) {
                    sql(HostPortVO.class).in(HostPortVO_.id, Arrays.asList(groupHostPortRefVO.getBlockReplicationPortId(),
                            groupHostPortRefVO.getNbdServerPortId(), groupHostPortRefVO.getPrimaryVmMonitorPortId(),
                            groupHostPortRefVO.getSecondaryVmMonitorPortId())).delete();
                    remove(groupHostPortRefVO);
                }
                remove(faultToleranceVmGroupVO);
            }
        }.execute();

        deletePrimaryVmCacheVolumes(faultToleranceVmGroupVO.getPrimaryVmInstanceUuid());

        if (svm == null) {
            return;
        }

        DestroyVmInstanceMsg dmsg = new DestroyVmInstanceMsg();
        dmsg.setDeletionPolicy(VmInstanceDeletionPolicyManager.VmInstanceDeletionPolicy.Direct);

        dmsg.setVmInstanceUuid(svm.getUuid());
        bus.makeTargetServiceIdByResourceUuid(dmsg, VmInstanceConstant.SERVICE_ID, dmsg.getVmInstanceUuid());
        bus.send(dmsg);
    }

    /**
     * The requests of a status message: stop a secondary that is on a host, abandon and destroy
     * it for Destroyed, start it under COLO. The group is read now, as the expunge flow removes it
     * right after sending.
     */
    final List<Flow> getChangeFaultToleranceVmStatusFlows(ChangeFaultToleranceVmStatusMsg msg) {
        List<Flow> flows = new ArrayList<>();
        FaultToleranceVmGroupVO group = Q.New(FaultToleranceVmGroupVO.class).eq(FaultToleranceVmGroupVO_.primaryVmInstanceUuid, msg.getPrimaryVmInstanceUuid()).find();
        // A missing group or secondary yields no flows, before any status is looked at.
        VmInstanceVO svm = group == null || group.getSecondaryVmInstanceUuid() == null ? null
                : dbf.findByUuid(group.getSecondaryVmInstanceUuid(), VmInstanceVO.class);
        if (svm == null) {
            return flows;
        }
        // A primary stopped without inhibitFT has failed and the secondary takes over from it, so
        // that stop keeps the secondary.
        if (msg.isStopSecondaryVm() && svm.getHostUuid() != null && (msg.getStatus() != FaultToleranceStatus.PrimaryVmStopping
                || FaultToleranceSystemTags.INHIBIT_FT.hasTag(group.getUuid()))) {
            flows.add(new StopSecondaryVmFlow(this, group));
        }
        // Destroyed adds a flow that marks the secondary abandoned and sends its destroy with the
        // Direct policy, without waiting.
        if (msg.getStatus() == FaultToleranceStatus.Destroyed) {
            flows.add(new NoRollbackFlow() {
                String __name__ = "destroy-abandoned-secondary-vm";

                @Override
                public void run(FlowTrigger trigger, Map data) {
                    DestroyVmInstanceMsg dmsg = new DestroyVmInstanceMsg();
                    dmsg.setDeletionPolicy(VmInstanceDeletionPolicyManager.VmInstanceDeletionPolicy.Direct);
                    dmsg.setVmInstanceUuid(needDestroySecondaryVm(group).getUuid());
                    bus.makeTargetServiceIdByResourceUuid(dmsg, VmInstanceConstant.SERVICE_ID, dmsg.getVmInstanceUuid());
                    bus.send(dmsg);
                    trigger.next();
                }
            });
        }
        // A start builds a fresh spec holding only the primary's inventory for StartFtVmFlow.
        if (msg.isStartVm()) {
            VmInstanceSpec spec = new VmInstanceSpec();
            spec.setVmInventory(VmInstanceInventory.valueOf(dbf.findByUuid(msg.getPrimaryVmInstanceUuid(), VmInstanceVO.class)));
            flows.add(new StartFtVmFlow(this, spec, group));
        }
        return flows;
    }

    /**
     * Returns the secondary to destroy, or null when the group has no secondary uuid or its row is
     * gone. As a side effect it tags the secondary FT_ABANDONED_SECONDARY_VM, not inherent and
     * recreated; failedToDestroyVm removes that tag again.
     */
    private VmInstanceVO needDestroySecondaryVm(FaultToleranceVmGroupVO faultToleranceVmGroupVO) {
        if (faultToleranceVmGroupVO.getSecondaryVmInstanceUuid() == null) {
            return null;
        }

        VmInstanceVO svm = dbf.findByUuid(faultToleranceVmGroupVO.getSecondaryVmInstanceUuid(), VmInstanceVO.class);
        if (svm == null) {
            return null;
        }

        SystemTagCreator creator = FaultToleranceSystemTags.FT_ABANDONED_SECONDARY_VM.newSystemTagCreator(svm.getUuid());
        creator.inherent = false;
        creator.recreate = true;
        creator.create();
        return svm;
    }

    @Override
    public void afterVmSync(HostInventory host, Map<String, VmInstanceState> states, Set<String> vmsToSkipSetHostSide) {
        // Keeps VM sync from setting host-side state for group VMs recorded on this host and for
        // secondaries here whose group is SecondaryVmStarting.
        List<String> faultToleranceVmUuids = Q.New(FaultToleranceVmGroupVO.class).select(ResourceVO_.uuid)
                .eq(VmInstanceAO_.hostUuid, host.getUuid()).listValues();
        List<String> secondaryVmInstanceUuids = SQL.New("select vm.uuid from VmInstanceVO vm, FaultToleranceVmGroupVO group where vm.hostUuid = :hostUuid and group.secondaryVmInstanceUuid = vm.uuid and group.status = :status")
                .param("hostUuid", host.getUuid()).param("status", FaultToleranceStatus.SecondaryVmStarting).list();
        vmsToSkipSetHostSide.addAll(faultToleranceVmUuids);
        vmsToSkipSetHostSide.addAll(secondaryVmInstanceUuids);
    }

    @Override
    public void afterAttachNicToVm(VmNicInventory nic) {
        // A NIC attached to a primary is reassigned to the group, as the primary's existing NICs
        // were when the group was created.
        if (!FaultToleranceUtils.isFaultTolerancePrimaryVm(nic.getVmInstanceUuid())) {
            return;
        }

        FaultToleranceVmGroupVO faultToleranceVmGroupVO = FaultToleranceUtils.getFaultToleranceGroupByVmUuid(nic.getVmInstanceUuid());
        if (faultToleranceVmGroupVO == null) {
            return;
        }

        SQL.New(VmNicVO.class).eq(ResourceVO_.uuid, nic.getUuid()).set(VmNicVO_.vmInstanceUuid, faultToleranceVmGroupVO.getUuid()).update();
    }

    @Override
    public void beforeCheckMaintenancePolicy(List<String> operateVmUuids) {
        // Drops group VM uuids from the caller's list in place through the iterator, so removal
        // during the walk is allowed; primaries and secondaries stay subject to the maintenance
        // policy.
        for (Iterator<String> it = operateVmUuids.iterator(); it.hasNext();) {
            String s = it.next();
            if (!FaultToleranceUtils.isFaultToleranceGroupVm(s)) {
                continue;
            }

            it.remove();
        }
    }

    @Override
    public void beforeCheckVmState(KVMHostInventory host, CheckVmStateOnHypervisorMsg msg, KVMAgentCommands.CheckVmStateCmd cmd) {
    }

    @Override
    public void afterCheckVmState(HostInventory host, Map<String, String> vmStateMap) {
        // Group VMs recorded on the host are removed from the state map so the check does not
        // report them.
        List<String> faultToleranceVmUuids = Q.New(FaultToleranceVmGroupVO.class).select(ResourceVO_.uuid)
                .eq(VmInstanceAO_.hostUuid, host.getUuid()).listValues();
        for (String vmUuid : faultToleranceVmUuids) {
            vmStateMap.remove(vmUuid);
        }
    }

    @Override
    public String getAdditionalVmState() {
        return "FaultToleranceVmGroup";
    }

    @Override
    public List<VmInstanceVO> returnAttachableVms(VolumeInventory vol, List<VmInstanceVO> candidates) {
        // Primaries and secondaries cannot take a volume; the loop walks the original list and
        // removes from a copy, so the caller's list is unchanged.
        List<VmInstanceVO> candidatesCopy = Lists.newArrayList(candidates);
        for (VmInstanceVO vm : candidates) {
            if (!FaultToleranceUtils.isFaultTolerancePrimaryVm(vm.getUuid()) &&
                    !FaultToleranceUtils.isFaultToleranceSecondaryVm(vm.getUuid())) {
                continue;
            }

            candidatesCopy.remove(vm);
        }

        return candidatesCopy;
    }

    @Override
    public void afterHostConnected(HostInventory host) {
        // Heartbeats are registered before the fencer is set up; both only send messages and
        // neither waits.
        registerVmHeartbeat(host);
        setupFtVmFencer(host);
    }

    /**
     * Runs only for clusters tagged with HOST_NUMBERS and only when exactly one other host shares
     * the cluster; the peer's management IP and fault-tolerance address go to the agent's
     * self-fencer path without waiting for a reply.
     */
    private void setupFtVmFencer(HostInventory host) {
        if (!MiniClusterSystemTags.HOST_NUMBERS.hasTag(host.getClusterUuid())) {
            return;
        }

        FaultToleranceManagerImpl.SetupSelfFencerCmd cmd = new FaultToleranceManagerImpl.SetupSelfFencerCmd();
        cmd.hostUuid = host.getUuid();
        cmd.hostManagementIp = host.getManagementIp();
        List<Tuple> tuples = Q.New(HostVO.class).select(ResourceVO_.uuid, HostAO_.managementIp)
                .eq(HostAO_.clusterUuid, host.getClusterUuid())
                .notEq(ResourceVO_.uuid, host.getUuid())
                .listTuple();
        if (tuples.size() != 1) {
            logger.debug("only one peer host expected in mini cluster");
            return;
        }
        Tuple peerHost = tuples.get(0);
        cmd.peerHostManagementNetworkIp = peerHost.get(1, String.class);
        // Tuple index 0 is the peer's uuid and 1 its management IP, in the select order above.
        cmd.peerHostStorageNetworkIp = getHostFaultToleranceAddress(peerHost.get(0, String.class),
                cmd.peerHostManagementNetworkIp);

        KVMHostAsyncHttpCallMsg msg = new KVMHostAsyncHttpCallMsg();
        msg.setHostUuid(host.getUuid());
        msg.setCommand(cmd);
        msg.setNoStatusCheck(false);
        msg.setPath("/ft/selffencer/setup");
        bus.makeTargetServiceIdByResourceUuid(msg, HostConstant.SERVICE_ID, host.getUuid());
        bus.send(msg);
    }

    /**
     * For every group member running, paused or unknown on this host, registers a heartbeat aimed
     * at the other member's host. A secondary watches the primary monitor port and targets the
     * primary's host; a primary watches the secondary monitor port and targets the secondary's
     * host. Groups without a port row, a primary without a secondary, and a peer not on any host
     * are skipped.
     */
    private void registerVmHeartbeat(HostInventory host) {
        // One tuple per member on this host, so a group with both members here yields two rows.
        List<Tuple> tuples = SQL.New("select gr, vm.uuid from FaultToleranceVmGroupVO gr, VmInstanceVO vm " +
                        "where vm.hostUuid = :hostUuid and (gr.primaryVmInstanceUuid = vm.uuid or gr.secondaryVmInstanceUuid = vm.uuid) " +
                        "and vm.state in (:states)", Tuple.class)
                .param("hostUuid", host.getUuid()).param("states", asList(VmInstanceState.Running, VmInstanceState.Paused,
                        VmInstanceState.Unknown))
                .list();

        List<RegisterColoPrimaryCheckMsg> rmsgs = new ArrayList<>();

        for (Tuple tuple : tuples) {
            FaultToleranceVmInstanceGroupHostPortRefVO ref = Q.New(FaultToleranceVmInstanceGroupHostPortRefVO.class)
                    .eq(FaultToleranceVmInstanceGroupHostPortRefVO_.vmInstanceUuid, ((FaultToleranceVmGroupVO) tuple.get(0)).getUuid()).find();
            if (ref == null) {
                logger.debug("no port info found for ft vm group, skip it");
                continue;
            }
            FaultToleranceVmGroupVO group = (FaultToleranceVmGroupVO) tuple.get(0);
            String vmInstanceUuid = (String) tuple.get(1);
            RegisterColoPrimaryCheckMsg rmsg = new RegisterColoPrimaryCheckMsg();
            rmsg.setHostUuid(host.getUuid());
            rmsg.setVmInstanceUuid((String) tuple.get(1));

            if (vmInstanceUuid.equals(group.getSecondaryVmInstanceUuid())) {
                rmsg.setHeartbeatPort(dbf.<HostPortVO>findById(ref.getPrimaryVmMonitorPortId(), HostPortVO.class).getPort());
                Tuple hostInfo = SQL.New("select host.uuid, host.managementIp from HostVO host, VmInstanceVO vm where vm.hostUuid = host.uuid and vm.uuid = :vmInstanceUuid", Tuple.class)
                        .param("vmInstanceUuid", group.getPrimaryVmInstanceUuid())
                        .find();
                if (hostInfo == null) {
                    continue;
                }
                rmsg.setTargetHostIp(getHostFaultToleranceAddress(hostInfo.get(0, String.class), hostInfo.get(1, String.class)));
                rmsg.setColoPrimary(false);

            } else {
                if (group.getSecondaryVmInstanceUuid() == null) {
                    logger.debug("no secondary vm info in ft vm group, skip it");
                    continue;
                }

                rmsg.setHeartbeatPort(dbf.<HostPortVO>findById(ref.getSecondaryVmMonitorPortId(), HostPortVO.class).getPort());
                Tuple hostInfo = SQL.New("select host.uuid, host.managementIp from HostVO host, VmInstanceVO vm where vm.hostUuid = host.uuid and vm.uuid = :vmInstanceUuid", Tuple.class)
                        .param("vmInstanceUuid", group.getSecondaryVmInstanceUuid())
                        .find();
                if (hostInfo == null || hostInfo.getElements().size() != 2) {
                    continue;
                }
                rmsg.setTargetHostIp(getHostFaultToleranceAddress(hostInfo.get(0, String.class), hostInfo.get(1, String.class)));
                rmsg.setColoPrimary(true);
            }

            // The redirect count is the group's NIC count, one per NIC whose four redirect ports
            // the start step records.
            rmsg.setRedirectNum(group.getVmNics().size());
            bus.makeTargetServiceIdByResourceUuid(rmsg, HostConstant.SERVICE_ID, rmsg.getHostUuid());
            rmsgs.add(rmsg);
        }

        // Messages go out through While; each reply only logs a failure and the final completion
        // does nothing.
        new While<>(rmsgs).each((rmsg, c) -> registerColoPrimaryCheck(rmsg, c)).run(new NopeWhileDoneCompletion());
    }

    /**
     * Wrapper: registerColoPrimaryCheck_aroundBody10 holds the send, which runs through
     * AsyncSafeAspect's around advice with the join point from ajc$tjp_5.
     */
    private void registerColoPrimaryCheck(RegisterColoPrimaryCheckMsg rmsg, WhileCompletion c) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_5, this, this, rmsg, c);
        AsyncSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncSafeAspect$1$290c01af(
                new RegisterColoPrimaryCheckClosure(new Object[]{this, rmsg, c, jp}), jp);
    }

    static final void registerColoPrimaryCheck_aroundBody10(FaultToleranceGroupVmFactory factory, RegisterColoPrimaryCheckMsg rmsg, WhileCompletion c, JoinPoint jp) {
            factory.bus.send(rmsg, new CloudBusCallBack(c) {
                @Override
                public void run(MessageReply reply) {
                    if (!reply.isSuccess()) {
                        logger.debug(String.format("failed to register vm heartbeat for vm[uuid:%s], %s", rmsg.getVmInstanceUuid(), reply.getError()));
                    }
                    c.done();
                }
            });
    }

    @Override
    public String preStopVm(VmInstanceInventory inv) {
        return null;
    }

    @Override
    public void beforeStopVm(VmInstanceInventory inv) {

    }

    @Override
    public void afterStopVm(VmInstanceInventory inv) {
        // A stopped primary gives up its cache volumes; the stop flows deal with the secondary.
        if (!FaultToleranceUtils.isFaultTolerancePrimaryVm(inv.getUuid())) {
            return;
        }

        deletePrimaryVmCacheVolumes(inv.getUuid());
    }

    @Override
    public void failedToStopVm(VmInstanceInventory inv, ErrorCode reason) {
        if (!FaultToleranceUtils.isFaultTolerancePrimaryVm(inv.getUuid())) {
            return;
        }

        // A failed primary stop sends a status message carrying only the primary uuid, with no
        // status, stop or start flag set, and does not wait.
        ChangeFaultToleranceVmStatusMsg cmsg = new ChangeFaultToleranceVmStatusMsg();
        cmsg.setPrimaryVmInstanceUuid(inv.getUuid());
        bus.makeTargetServiceIdByResourceUuid(cmsg, "fault.tolerance", cmsg.getPrimaryVmInstanceUuid());
        bus.send(cmsg);
    }

    @Override
    public boolean skipChangeVmPasswordOnHost(VmInstanceSpec spec) {
        // Group VMs skip the host-side password change; the password reaches the members as tags
        // through the ChangePassword flows.
        return FaultToleranceUtils.isFaultToleranceGroupVm(spec.getVmInventory().getUuid());
    }

    @Override
    public void beforeStartVm(VmInstanceInventory inv) {

    }

    @Override
    public void afterStartVm(VmInstanceInventory inv) {
        if (!FaultToleranceUtils.isFaultTolerancePrimaryVm(inv.getUuid())) {
            return;
        }

        // Same bare status message as failedToStopVm, sent after a primary starts.
        ChangeFaultToleranceVmStatusMsg cmsg = new ChangeFaultToleranceVmStatusMsg();
        cmsg.setPrimaryVmInstanceUuid(inv.getUuid());
        bus.makeTargetServiceIdByResourceUuid(cmsg, "fault.tolerance", cmsg.getPrimaryVmInstanceUuid());
        bus.send(cmsg);
    }

    @Override
    public void failedToStartVm(VmInstanceInventory inv, ErrorCode reason) {

    }

    @Override
    public void afterWorkOutEipStruct(VmInstanceSpec spec, Map<String, List<EipStruct>> map) {
        // For a secondary's VM spec, every EIP struct's NIC in every map entry is re-owned by the
        // secondary's uuid.
        if (!FaultToleranceUtils.isFaultToleranceSecondaryVm(spec.getVmInventory().getUuid())) {
            return;
        }

        map.forEach((key, value) -> value.forEach(struct -> struct.getNic().setVmInstanceUuid(spec.getVmInventory().getUuid())));
    }

    @Override
    public VolumeTO convertVolumeIfNeed(KVMHostInventory host, VolumeInventory inventory, VolumeTO to) {
        // Primary and secondary volumes always get the quorum device type; other VMs keep the TO
        // unchanged.
        if (!FaultToleranceUtils.isFaultTolerancePrimaryVm(inventory.getVmInstanceUuid()) &&
            !FaultToleranceUtils.isFaultToleranceSecondaryVm(inventory.getVmInstanceUuid())) {
            return to;
        }

        to.setDeviceType("quorum");
        return to;
    }

    /**
     * Reports the group type string, the same text as the type field, as unsupported for the VM
     * tracer; the capacity hook below reports the same string.
     */
    @Override
    public String getVmTracerUnsupportedVmTypeString() {
        return "FaultToleranceVmGroup";
    }

    @Override
    public String getCapacityUnsupportedVmTypeString() {
        return "FaultToleranceVmGroup";
    }

    @Override
    public boolean skipPlatformChange(VmInstanceInventory vm, String previousPlatform, String nowPlatform) {
        // Any member of a group, or the group VM itself, skips the generic platform change; the
        // update flow drives platform changes for them.
        if (FaultToleranceUtils.isFaultToleranceGroupVm(vm.getUuid()) ||
                FaultToleranceUtils.isFaultTolerancePrimaryVm(vm.getUuid()) ||
                FaultToleranceUtils.isFaultToleranceSecondaryVm(vm.getUuid())) {
            return true;
        }

        return false;
    }

    @Override
    public void vmPlatformChange(VmInstanceInventory vm, String previousPlatform, String nowPlatform) {
    }

    /**
     * Wrapper in the same shape as the others; beforeResizeVolume_aroundBody2 just reports
     * success, so resizing is not held back here.
     */
    @Override
    public void beforeResizeVolume(VolumeVO volume, long resize, VolumeType type, ResizeVolumeStruct struct, Completion completion) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_1, this, this, new Object[]{volume, resize, type, struct, completion});
        AsyncSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncSafeAspect$1$290c01af(
                new BeforeResizeVolumeClosure(new Object[]{this, volume, resize, type, struct, completion, jp}), jp);
    }

    static final void beforeResizeVolume_aroundBody2(FaultToleranceGroupVmFactory factory, VolumeVO volume, long resize, VolumeType type, ResizeVolumeStruct struct, Completion completion, JoinPoint jp) {
        completion.success();
    }

    @Override
    public boolean snapshotBeforeResizeVolume(String volumeInstallPath, VolumeType type) {
        // No snapshot before resizing a cache volume; every other type gets one.
        return !VolumeType.Cache.equals(type);
    }

    @Override
    public void preparePowerOffHost(List<String> hostUuids, NoErrorCompletion completion) {
        // Wrapper: preparePowerOffHost_aroundBody4 holds the work, run through AsyncSafeAspect's
        // around advice with the join point from ajc$tjp_2.
        JoinPoint jp = Factory.makeJP(ajc$tjp_2, this, this, hostUuids, completion);
        AsyncSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncSafeAspect$1$290c01af(
                new PreparePowerOffHostClosure(new Object[]{this, hostUuids, completion, jp}), jp);
    }

    static final void preparePowerOffHost_aroundBody4(FaultToleranceGroupVmFactory factory, List<String> hostUuids, NoErrorCompletion completion, JoinPoint jp) {
        // Before hosts power off, every group VM whose hostUuid is among them gets INHIBIT_FT, so
        // a PrimaryVmStopping request may stop the secondary instead of the primary's stop
        // counting as a failure.
        List<String> faultToleranceGroupVmUuids = Q.New(VmInstanceVO.class).select(ResourceVO_.uuid)
                .eq(VmInstanceAO_.type, "FaultToleranceVmGroup")
                .in(VmInstanceAO_.hostUuid, hostUuids).listValues();
        for (String faultToleranceGroupVmUuid : faultToleranceGroupVmUuids) {
            SystemTagCreator creator = FaultToleranceSystemTags.INHIBIT_FT.newSystemTagCreator(faultToleranceGroupVmUuid);
            creator.inherent = false;
            creator.recreate = true;
            creator.create();
        }

        completion.done();
    }

    @Override
    public void beforePowerOffHost(List<String> hostUuids, NoErrorCompletion completion) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_3, this, this, hostUuids, completion);
        AsyncSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncSafeAspect$1$290c01af(
                new BeforePowerOffHostClosure(new Object[]{this, hostUuids, completion, jp}), jp);
    }

    static final void beforePowerOffHost_aroundBody6(FaultToleranceGroupVmFactory factory, List<String> hostUuids, NoErrorCompletion completion, JoinPoint jp) {
        // Clears the tag on group VMs whose lastHostUuid, rather than the hostUuid
        // preparePowerOffHost matched, is among the hosts.
        List<String> faultToleranceGroupVmUuids = Q.New(VmInstanceVO.class).select(ResourceVO_.uuid)
                .eq(VmInstanceAO_.type, "FaultToleranceVmGroup")
                .in(VmInstanceAO_.lastHostUuid, hostUuids).listValues();
        for (String faultToleranceGroupVmUuid : faultToleranceGroupVmUuids) {
            FaultToleranceSystemTags.INHIBIT_FT.delete(faultToleranceGroupVmUuid);
        }

        completion.done();
    }

    /**
     * Static join point parts, one per wrapped method, filled once by ajc$preClinit from the
     * static block below; each wrapper hands its own one to Factory.makeJP.
     */
    private static JoinPoint.StaticPart ajc$tjp_0, ajc$tjp_1, ajc$tjp_2, ajc$tjp_3, ajc$tjp_4, ajc$tjp_5;

    static {
        ajc$preClinit();
    }

    // join points of the extension methods and lambdas run through the async-safe advice
    private static void ajc$preClinit() {
        // The file name and class given here are recorded in every join point this factory makes.
        Factory factory = new Factory("FaultToleranceGroupVmFactory.java", FaultToleranceGroupVmFactory.class);
        String cls = "org.fenlario.faulttolerance.FaultToleranceGroupVmFactory";
        // Package prefixes joined with simple names to spell the fully qualified parameter types
        // in each signature below.
        String core = "org.fenlario.header.core.", vm = "org.fenlario.header.vm.", volume = "org.fenlario.header.volume.";
        // Each signature lists the parameter types colon-separated and the parameter names in the
        // same order; keep them in step with the wrapped method if its parameters change.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "preVmMigration", cls, vm + "VmInstanceInventory:" + vm + "VmMigrationType:java.lang.String:" + core + "Completion", "vm:vmMigrationType:dstHostUuid:completion", "", "void"), 1380);
        ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "beforeResizeVolume", cls, volume + "VolumeVO:long:" + volume + "VolumeType:" + volume + "ResizeVolumeStruct:" + core + "Completion", "volume:resize:type:struct:completion", "", "void"), 2113);
        ajc$tjp_2 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "preparePowerOffHost", cls, "java.util.List:" + core + "NoErrorCompletion", "hostUuids:completion", "", "void"), 2133);
        ajc$tjp_3 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "beforePowerOffHost", cls, "java.util.List:" + core + "NoErrorCompletion", "hostUuids:completion", "", "void"), 2154);
        ajc$tjp_4 = factory.makeSJP("method-execution", factory.makeMethodSig("1002", "deleteVolume", cls, volume + "DeleteVolumeMsg:" + core + "WhileCompletion", "dmsg:c", "", "void"), 1686);
        ajc$tjp_5 = factory.makeSJP("method-execution", factory.makeMethodSig("1002", "registerColoPrimaryCheck", cls, "org.fenlario.header.host.RegisterColoPrimaryCheckMsg:" + core + "WhileCompletion", "rmsg:c", "", "void"), 1977);
    }
}
