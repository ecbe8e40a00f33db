/*
 * Checks and rewrites VM-related API messages before they run, so that a fault-tolerance group,
 * its primary VM and its secondary VM are each handled in a consistent way. intercept picks one
 * handler by message type. Each handler does one of three things: it throws
 * ApiMessageInterceptionException to reject the request, it returns early and leaves the message
 * alone when the uuid is not a fault-tolerance VM, or it swaps the uuid for the group or primary
 * uuid and re-targets the message through CloudBus. FaultToleranceUtils decides whether a uuid is
 * a group, primary or secondary VM and finds its group row, and database state is read through
 * DatabaseFacade, Q and SQL. Apart from the injected dbf and bus, no state is kept between calls.
 */
package org.fenlario.faulttolerance;

import com.google.common.base.Joiner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import javax.persistence.Tuple;

import org.springframework.beans.factory.annotation.Autowired;
import org.fenlario.compute.vm.VmInstanceHelper;
import org.fenlario.compute.vm.VmSystemTags;
import org.fenlario.core.cloudbus.CloudBus;
import org.fenlario.core.db.DatabaseFacade;
import org.fenlario.core.db.Q;
import org.fenlario.core.db.SQL;
import org.fenlario.core.db.SQLBatch;
import org.fenlario.core.db.SimpleQuery;
import org.fenlario.faulttolerance.api.APICreateFaultToleranceVmInstanceMsg;
import org.fenlario.faulttolerance.api.APIFailoverFaultToleranceVmMsg;
import org.fenlario.faulttolerance.entity.CacheVolumeRefVO;
import org.fenlario.faulttolerance.entity.CacheVolumeRefVO_;
import org.fenlario.faulttolerance.entity.FaultToleranceVmGroupVO;
import org.fenlario.ha.APIDeleteVmInstanceHaLevelMsg;
import org.fenlario.ha.APISetVmInstanceHaLevelMsg;
import org.fenlario.ha.VmHaLevel;
import org.fenlario.header.apimediator.ApiMessageInterceptionException;
import org.fenlario.header.apimediator.ApiMessageInterceptor;
import org.fenlario.header.apimediator.GlobalApiMessageInterceptor;
import org.fenlario.header.cluster.ClusterAO_;
import org.fenlario.header.cluster.ClusterState;
import org.fenlario.header.cluster.ClusterVO;
import org.fenlario.header.configuration.DiskOfferingAO_;
import org.fenlario.header.configuration.DiskOfferingState;
import org.fenlario.header.configuration.DiskOfferingVO;
import org.fenlario.header.configuration.InstanceOfferingState;
import org.fenlario.header.configuration.InstanceOfferingVO;
import org.fenlario.header.console.APIRequestConsoleAccessMsg;
import org.fenlario.header.host.APIChangeHostStateMsg;
import org.fenlario.header.host.HostAO_;
import org.fenlario.header.host.HostState;
import org.fenlario.header.host.HostStateEvent;
import org.fenlario.header.host.HostStatus;
import org.fenlario.header.host.HostVO;
import org.fenlario.header.image.APIDeleteImageMsg;
import org.fenlario.header.image.ImageAO_;
import org.fenlario.header.image.ImageConstant;
import org.fenlario.header.image.ImageState;
import org.fenlario.header.image.ImageStatus;
import org.fenlario.header.image.ImageVO;
import org.fenlario.header.message.APIMessage;
import org.fenlario.header.message.Message;
import org.fenlario.header.network.l3.APIDeleteL3NetworkMsg;
import org.fenlario.header.network.l3.L3NetworkAO_;
import org.fenlario.header.network.l3.L3NetworkState;
import org.fenlario.header.network.l3.L3NetworkVO;
import org.fenlario.header.vm.APIAttachIsoToVmInstanceMsg;
import org.fenlario.header.vm.APIAttachL3NetworkToVmMsg;
import org.fenlario.header.vm.APIAttachVmNicToVmMsg;
import org.fenlario.header.vm.APIChangeVmPasswordMsg;
import org.fenlario.header.vm.APIDeleteVmConsolePasswordMsg;
import org.fenlario.header.vm.APIDeleteVmNicMsg;
import org.fenlario.header.vm.APIDestroyVmInstanceMsg;
import org.fenlario.header.vm.APIDetachIsoFromVmInstanceMsg;
import org.fenlario.header.vm.APIDetachL3NetworkFromVmMsg;
import org.fenlario.header.vm.APIGetVmInstanceFirstBootDeviceMsg;
import org.fenlario.header.vm.APIMigrateVmMsg;
import org.fenlario.header.vm.APIRebootVmInstanceMsg;
import org.fenlario.header.vm.APIRecoverVmInstanceMsg;
import org.fenlario.header.vm.APISetVmBootModeMsg;
import org.fenlario.header.vm.APISetVmBootOrderMsg;
import org.fenlario.header.vm.APISetVmConsolePasswordMsg;
import org.fenlario.header.vm.APISetVmQgaMsg;
import org.fenlario.header.vm.APIStartVmInstanceMsg;
import org.fenlario.header.vm.APIStopVmInstanceMsg;
import org.fenlario.header.vm.APIUpdateVmInstanceMsg;
import org.fenlario.header.vm.VmInstanceAO_;
import org.fenlario.header.vm.VmInstanceMessage;
import org.fenlario.header.vm.VmInstanceState;
import org.fenlario.header.vm.VmInstanceVO;
import org.fenlario.header.vm.cdrom.APICreateVmCdRomMsg;
import org.fenlario.header.vm.cdrom.APIDeleteVmCdRomMsg;
import org.fenlario.header.vo.ResourceVO_;
import org.fenlario.header.volume.APIAttachDataVolumeToVmMsg;
import org.fenlario.header.volume.APIResizeRootVolumeMsg;
import org.fenlario.header.volume.VolumeAO;
import org.fenlario.header.volume.VolumeAO_;
import org.fenlario.header.volume.VolumeType;
import org.fenlario.header.volume.VolumeVO;
import org.fenlario.header.zone.ZoneAO_;
import org.fenlario.header.zone.ZoneState;
import org.fenlario.header.zone.ZoneVO;
import org.fenlario.tag.SystemTagCreator;
import org.fenlario.utils.CollectionUtils;

import static org.fenlario.core.Platform.argerr;
import static org.fenlario.core.Platform.operr;

public class FaultToleranceApiInterceptor implements ApiMessageInterceptor, GlobalApiMessageInterceptor {
    /**
     * Used for findByUuid lookups and for building the SimpleQuery checks in the create-VM
     * validation.
     */
    @Autowired
    private DatabaseFacade dbf;
    /**
     * Used to re-target a message at the service that owns a resource after its uuid has been
     * rewritten to the group or primary VM.
     */
    @Autowired
    private CloudBus bus;

    /**
     * The branches are tested top to bottom and only the first match runs. A message type that is
     * also a VmInstanceMessage must therefore sit above the generic VmInstanceMessage branch, or
     * it only gets the secondary-VM check. Handlers may change the message in place, and that same
     * instance is returned.
     */
    @Override
    public APIMessage intercept(APIMessage msg) throws ApiMessageInterceptionException {
        if (msg instanceof APICreateFaultToleranceVmInstanceMsg) {
            validate((APICreateFaultToleranceVmInstanceMsg) msg);
        } else if (msg instanceof APIDeleteImageMsg) {
            validate((APIDeleteImageMsg) msg);
        } else if (msg instanceof APIFailoverFaultToleranceVmMsg) {
            validate((APIFailoverFaultToleranceVmMsg) msg);
        } else if (msg instanceof APISetVmInstanceHaLevelMsg) {
            validate((APISetVmInstanceHaLevelMsg) msg);
        } else if (msg instanceof APIDeleteVmInstanceHaLevelMsg) {
            validate((APIDeleteVmInstanceHaLevelMsg) msg);
        } else if (msg instanceof APIDeleteL3NetworkMsg) {
            validate((APIDeleteL3NetworkMsg) msg);
        } else if (msg instanceof APIMigrateVmMsg) {
            validate((APIMigrateVmMsg) msg);
        } else if (msg instanceof APIDestroyVmInstanceMsg || msg instanceof APIRebootVmInstanceMsg || msg instanceof APIStopVmInstanceMsg) {
            setInhibitFt(msg);
        } else if (msg instanceof APIStartVmInstanceMsg) {
            validate((APIStartVmInstanceMsg) msg);
        } else if (msg instanceof APISetVmBootOrderMsg) {
            validate((APISetVmBootOrderMsg) msg);
        } else if (msg instanceof APIUpdateVmInstanceMsg) {
            validate((APIUpdateVmInstanceMsg) msg);
        } else if (msg instanceof APISetVmQgaMsg ||
                msg instanceof APIChangeVmPasswordMsg ||
                msg instanceof APIGetVmInstanceFirstBootDeviceMsg ||
                msg instanceof APIResizeRootVolumeMsg) {
            checkMevocoVmApis(msg);
        } else if (msg instanceof APIAttachVmNicToVmMsg || msg instanceof APIAttachL3NetworkToVmMsg ||
                msg instanceof APIDetachL3NetworkFromVmMsg || msg instanceof APIDeleteVmNicMsg) {
            throwExceptionIfVmNotStopped((VmInstanceMessage) msg);
        } else if (msg instanceof APICreateVmCdRomMsg) {
            validate((APICreateVmCdRomMsg) msg);
        } else if (msg instanceof APIDeleteVmCdRomMsg) {
            validate((APIDeleteVmCdRomMsg) msg);
        } else if (msg instanceof VmInstanceMessage) {
            throwExceptionIfIsSecondaryVm((VmInstanceMessage) msg);
        } else if (msg instanceof APIAttachDataVolumeToVmMsg) {
            validate((APIAttachDataVolumeToVmMsg) msg);
        } else if (msg instanceof APIChangeHostStateMsg) {
            validate((APIChangeHostStateMsg) msg);
        } else if (msg instanceof APIRequestConsoleAccessMsg) {
            redirect((APIRequestConsoleAccessMsg) msg);
        }
        return msg;
    }

    /**
     * Refuses a start on a secondary VM and returns early for VMs that are not fault tolerant. For
     * a group or primary uuid, it checks that both members have matching disks before the start is
     * sent to the primary VM.
     */
    private void validate(APIStartVmInstanceMsg msg) {
        if (FaultToleranceUtils.isFaultToleranceSecondaryVm(msg.getVmInstanceUuid())) {
            throw new ApiMessageInterceptionException(argerr("current operation is not supported on ft secondary vm[uuid:%s]", msg.getVmInstanceUuid()));
        }
        if (!FaultToleranceUtils.isFaultToleranceGroupVm(msg.getVmInstanceUuid()) &&
                !FaultToleranceUtils.isFaultTolerancePrimaryVm(msg.getVmInstanceUuid())) {
            return;
        }
        FaultToleranceVmGroupVO group = FaultToleranceUtils.getFaultToleranceGroupByVmUuid(msg.getVmInstanceUuid());
        VmInstanceVO pvm = dbf.findByUuid(group.getPrimaryVmInstanceUuid(), VmInstanceVO.class);
        // A group without a secondary VM yet leaves svm null, which skips the disk comparison
        // below.
        VmInstanceVO svm = group.getSecondaryVmInstanceUuid() == null ? null : dbf.findByUuid(group.getSecondaryVmInstanceUuid(), VmInstanceVO.class);

        // check volumes numbers of primary and secondary vm, if not matches, can not start
        if (pvm != null && svm != null && svm.getState() != VmInstanceState.Created) {
            List<VolumeVO> pvmVolumes, svmVolumes;
            // Cache and Memory volumes are left out, and the remaining volumes are sorted by
            // device id, so index i on each side refers to the same disk slot.
            pvmVolumes = pvm.getAllVolumes().stream()
                    .filter(vol -> vol.getType() != VolumeType.Cache && vol.getType() != VolumeType.Memory)
                    .sorted(Comparator.comparingInt(VolumeAO::getDeviceId))
                    .collect(Collectors.toList());
            svmVolumes = svm.getAllVolumes().stream()
                    .filter(vol -> vol.getType() != VolumeType.Cache && vol.getType() != VolumeType.Memory)
                    .sorted(Comparator.comparingInt(VolumeAO::getDeviceId))
                    .collect(Collectors.toList());
            // Example: a primary with root and one data disk gives 2 entries; a secondary with
            // only a root gives 1, and the start is rejected.
            if (pvmVolumes.size() != svmVolumes.size()) {
                throw new ApiMessageInterceptionException(argerr("pvm[uuid:%s] and svm[uuid:%s] volume number not matches, do not allowed to start", group.getPrimaryVmInstanceUuid(), group.getSecondaryVmInstanceUuid()));
            }

            // check volume size
            new SQLBatch() {
                @Override
                protected void scripts() {
                    // Index by index, the primary and secondary volume sizes must be equal.
                    // Example: at index 1, a 50 GiB primary data disk against a 40 GiB secondary
                    // one rejects the start with index 1 in the error.
                    for (int i = 0; i < pvmVolumes.size(); i++) {
                        if (pvmVolumes.get(i).getSize() != svmVolumes.get(i).getSize()) {
                            throw new ApiMessageInterceptionException(argerr("volume with index: %d, of pvm[uuid:%s] and svm[uuid:%s] have different size, do not allowed to start", i, group.getPrimaryVmInstanceUuid(), group.getSecondaryVmInstanceUuid()));
                        }

                        // Looks up every cache volume whose backing volume is this secondary disk.
                        // Each one must exist as a VolumeVO whose size equals the primary disk at
                        // the same index; if there are no cache volumes, nothing more is checked.
                        List<String> cacheVolumeUuids = q(CacheVolumeRefVO.class).select(CacheVolumeRefVO_.volumeUuid).eq(CacheVolumeRefVO_.backingVolumeUuid, svmVolumes.get(i).getUuid()).listValues();
                        for (String volumeUuid : cacheVolumeUuids) {
                            if (!q(VolumeVO.class).eq(ResourceVO_.uuid, volumeUuid).eq(VolumeAO_.size, pvmVolumes.get(i).getSize()).isExists()) {
                                throw new ApiMessageInterceptionException(argerr("volume with index: %d, of pvm[uuid:%s] and svm[uuid:%s]'s cache volume have different size, do not allowed to start", i, group.getPrimaryVmInstanceUuid(), group.getSecondaryVmInstanceUuid()));
                            }
                        }
                    }
                }
            }.execute();
        }
        // Points the message uuid at the primary VM and then sets the target service from the
        // message's VM instance uuid.
        msg.setUuid(group.getPrimaryVmInstanceUuid());
        bus.makeTargetServiceIdByResourceUuid(msg, "vmInstance", msg.getVmInstanceUuid());
    }

    /**
     * Refuses to delete an image while any fault-tolerance group row still names it as its image.
     * The error names the uuid of the first matching group found.
     */
    private void validate(APIDeleteImageMsg msg) {
        String faultToleranceVmGroupUuid = Q.New(FaultToleranceVmGroupVO.class)
                .select(ResourceVO_.uuid)
                .eq(VmInstanceAO_.imageUuid, msg.getUuid())
                .findValue();
        if (faultToleranceVmGroupUuid == null) {
            return;
        }
        throw new ApiMessageInterceptionException(argerr("image[uuid:%s] is still used by fault tolerance vm[uuid:%s]",
                msg.getUuid(), faultToleranceVmGroupUuid));
    }

    /**
     * A uuid that is neither primary nor group returns before the secondary check runs. For a
     * primary or group uuid, the CD-ROM request is moved onto the group uuid and routed to that
     * resource.
     */
    private void validate(APIDeleteVmCdRomMsg msg) {
        if (!FaultToleranceUtils.isFaultTolerancePrimaryVm(msg.getVmInstanceUuid()) &&
                !FaultToleranceUtils.isFaultToleranceGroupVm(msg.getVmInstanceUuid())) {
            return;
        }
        throwExceptionIfIsSecondaryVm(msg);
        FaultToleranceVmGroupVO group = FaultToleranceUtils.getFaultToleranceGroupByVmUuid(msg.getVmInstanceUuid());
        msg.setVmInstanceUuid(group.getUuid());
        bus.makeTargetServiceIdByResourceUuid(msg, "vmInstance", msg.getVmInstanceUuid());
    }

    /**
     * Here the secondary check runs first, so a secondary uuid is always refused. The request is
     * then moved onto the group uuid for primary or group VMs, as in the delete handler.
     */
    private void validate(APICreateVmCdRomMsg msg) {
        throwExceptionIfIsSecondaryVm(msg);
        if (!FaultToleranceUtils.isFaultTolerancePrimaryVm(msg.getVmInstanceUuid()) &&
                !FaultToleranceUtils.isFaultToleranceGroupVm(msg.getVmInstanceUuid())) {
            return;
        }
        FaultToleranceVmGroupVO group = FaultToleranceUtils.getFaultToleranceGroupByVmUuid(msg.getVmInstanceUuid());
        msg.setVmInstanceUuid(group.getUuid());
        bus.makeTargetServiceIdByResourceUuid(msg, "vmInstance", msg.getVmInstanceUuid());
    }

    /**
     * Collects group VMs (type FaultToleranceVmGroup) that are Paused or Running and have a NIC on
     * this L3 network. A VM with several NICs on the network shows up once per NIC in the error
     * list. Stopped groups do not block the delete.
     */
    private void validate(APIDeleteL3NetworkMsg msg) {
        List<String> vmInstanceUuids = SQL.New("select vm.uuid" +
                " from VmInstanceVO vm, L3NetworkVO l3, VmNicVO nic" +
                " where vm.type = :vmType and vm.uuid = nic.vmInstanceUuid and vm.state in (:vmStates)" +
                " and nic.l3NetworkUuid = l3.uuid and l3.uuid = :l3Uuid")
                .param("vmType", "FaultToleranceVmGroup")
                .param("vmStates", Arrays.asList(VmInstanceState.Paused, VmInstanceState.Running))
                .param("l3Uuid", msg.getL3NetworkUuid())
                .list();
        if (vmInstanceUuids.isEmpty()) {
            return;
        }
        throw new ApiMessageInterceptionException(argerr("could not delete l3 network[uuid:%s]. Fault tolerance vm[%s] in states[%s, %s] still using it." +
                        " Stop related fault tolerance vms before delete l3 network",
                msg.getL3NetworkUuid(), String.join(",", vmInstanceUuids), VmInstanceState.Paused, VmInstanceState.Running));
    }

    /**
     * Handles the guest-agent, password, first-boot-device and root-resize requests. For VM
     * messages, a secondary uuid is refused and other non-FT uuids pass unchanged.
     */
    private void checkMevocoVmApis(Message apiMsg) {
        if (apiMsg instanceof VmInstanceMessage) {
            VmInstanceMessage msg = (VmInstanceMessage) apiMsg;
            throwExceptionIfIsSecondaryVm(msg);
            if (!FaultToleranceUtils.isFaultTolerancePrimaryVm(msg.getVmInstanceUuid()) &&
                    !FaultToleranceUtils.isFaultToleranceGroupVm(msg.getVmInstanceUuid())) {
                return;
            }
            FaultToleranceVmGroupVO group = FaultToleranceUtils.getFaultToleranceGroupByVmUuid(msg.getVmInstanceUuid());
            // QGA and password changes go to the group uuid, but the first-boot-device query goes
            // to the primary VM's uuid. All three are routed with the service name "mevoco".
            if (msg instanceof APISetVmQgaMsg) {
                APISetVmQgaMsg apiMessage = (APISetVmQgaMsg) msg;
                apiMessage.setUuid(group.getUuid());
                bus.makeTargetServiceIdByResourceUuid(apiMessage, "mevoco", apiMessage.getUuid());
            } else if (msg instanceof APIChangeVmPasswordMsg) {
                APIChangeVmPasswordMsg apiMessage = (APIChangeVmPasswordMsg) msg;
                apiMessage.setUuid(group.getUuid());
                bus.makeTargetServiceIdByResourceUuid(apiMessage, "mevoco", apiMessage.getUuid());
            } else if (msg instanceof APIGetVmInstanceFirstBootDeviceMsg) {
                APIGetVmInstanceFirstBootDeviceMsg apiMessage = (APIGetVmInstanceFirstBootDeviceMsg) msg;
                apiMessage.setUuid(group.getPrimaryVmInstanceUuid());
                bus.makeTargetServiceIdByResourceUuid(apiMessage, "mevoco", apiMessage.getUuid());
            }
        } else if (apiMsg instanceof APIResizeRootVolumeMsg) {
            APIResizeRootVolumeMsg msg = (APIResizeRootVolumeMsg) apiMsg;
            if (msg.getVmInstanceUuid() == null ||
                    FaultToleranceUtils.isFaultTolerancePrimaryVm(msg.getVmInstanceUuid()) ||
                    FaultToleranceUtils.isFaultToleranceGroupVm(msg.getVmInstanceUuid())) {
                FaultToleranceVmGroupVO group = FaultToleranceUtils.getFaultToleranceGroupByVmUuid(msg.getVmInstanceUuid());
                // a volume of no FT VM keeps its request as it is
                if (group != null) {
                    msg.setVmInstanceUuid(group.getUuid());
                }
            }
        }
    }

    /**
     * Only a group uuid is redirected, and it becomes the primary VM's uuid so the console opens
     * on the running primary. Primary, secondary and non-FT uuids pass unchanged.
     */
    private void redirect(APIRequestConsoleAccessMsg msg) {
        if (!FaultToleranceUtils.isFaultToleranceGroupVm(msg.getVmInstanceUuid())) {
            return;
        }
        FaultToleranceVmGroupVO faultToleranceVmGroupVO = FaultToleranceUtils.getFaultToleranceGroupByVmUuid(msg.getVmInstanceUuid());
        msg.setVmInstanceUuid(faultToleranceVmGroupVO.getPrimaryVmInstanceUuid());
    }

    /**
     * Failover is allowed only when the global ALL switch is on, the uuid is a group, and the
     * group status is Protected or Unknown. Example: a group in SecondaryVmStarting status is
     * rejected by the third check.
     */
    private void validate(APIFailoverFaultToleranceVmMsg msg) {
        if (!FaultToleranceGlobalConfig.ALL.value(Boolean.class)) {
            throw new ApiMessageInterceptionException(argerr("Can not fail-over vm[uuid:%s], please enable ft in GlobalConfig", msg.getFaultToleranceVmUuid()));
        }

        if (!FaultToleranceUtils.isFaultToleranceGroupVm(msg.getFaultToleranceVmUuid())) {
            throw new ApiMessageInterceptionException(argerr("Can not fail-over vm[uuid:%s], please confirm it is a fault tolerance vm group", msg.getFaultToleranceVmUuid()));
        }
        FaultToleranceVmGroupVO group = FaultToleranceUtils.getFaultToleranceGroupByVmUuid(msg.getFaultToleranceVmUuid());

        if (!group.getStatus().equals(FaultToleranceStatus.Protected) &&
                !group.getStatus().equals(FaultToleranceStatus.Unknown)) {
            throw new ApiMessageInterceptionException(argerr("Can not fail-over vm[uuid:%s], because fault tolerance vm group is not in status of [%s, %s]",
                    msg.getFaultToleranceVmUuid(), FaultToleranceStatus.Protected, FaultToleranceStatus.Unknown));
        }
    }

    /**
     * Only the maintain event is checked; every other host state change returns at once.
     */
    private void validate(APIChangeHostStateMsg msg) {
        if (!msg.getStateEvent().equals(HostStateEvent.maintain.toString())) {
            return;
        }

        // check if host has ft vms in ft secondary vm starting
        List<String> primaryVmUuidsOnHost = SQL.New("select ftvm.uuid from VmInstanceVO pvm, FaultToleranceVmGroupVO ftvm" +
                " where pvm.hostUuid = :hostUuid" +
                " and ftvm.status = :status" +
                " and ftvm.primaryVmInstanceUuid = pvm.uuid")
                .param("hostUuid", msg.getHostUuid())
                .param("status", FaultToleranceStatus.SecondaryVmStarting)
                .list();
        List<String> secondaryVmUuidsOnHost = SQL.New("select ftvm.uuid from VmInstanceVO svm, FaultToleranceVmGroupVO ftvm" +
                " where svm.hostUuid = :hostUuid" +
                " and ftvm.status = :status" +
                " and ftvm.secondaryVmInstanceUuid = svm.uuid")
                .param("hostUuid", msg.getHostUuid())
                .param("status", FaultToleranceStatus.SecondaryVmStarting)
                .list();
        if (primaryVmUuidsOnHost.size() > 0 || secondaryVmUuidsOnHost.size() > 0) {
            // The HashSet merges the two lists, so a group with both members on this host is
            // reported once.
            Set<String> vmUuids = new HashSet<>(primaryVmUuidsOnHost);
            vmUuids.addAll(secondaryVmUuidsOnHost);
            throw new ApiMessageInterceptionException(argerr("Can not maintain host, because ft vms[%s] are under recovering", Joiner.on(",").join(vmUuids)));
        }
    }

    /**
     * Used for NIC and L3 attach or detach. Primary and secondary uuids are refused outright, a
     * non-FT uuid passes, and only a group uuid goes on to the state check.
     */
    private void throwExceptionIfVmNotStopped(VmInstanceMessage msg) {
        throwExceptionIfIsSecondaryVm(msg);
        throwExceptionIfIsPrimaryVm(msg);

        if (!FaultToleranceUtils.isFaultToleranceGroupVm(msg.getVmInstanceUuid())) {
            return;
        }

        // The group uuid is looked up as a VmInstanceVO row. If no row is found, state is null,
        // which does not equal Stopped, so that case is rejected too.
        VmInstanceState state = Q.New(VmInstanceVO.class).select(VmInstanceAO_.state).eq(ResourceVO_.uuid, msg.getVmInstanceUuid()).findValue();
        if (!VmInstanceState.Stopped.equals(state)) {
            throw new ApiMessageInterceptionException(argerr("current operation[api:%s] is not supported when ft vm[uuid:%s, state:%s] is not stopped",
                    msg.getClass(), msg.getVmInstanceUuid(), state));
        }
    }

    /**
     * Refuses secondary VMs and ignores VMs that are not fault tolerant. For a group or primary
     * uuid it writes the INHIBIT_FT system tag on the group uuid before any redirect. The tag is
     * written here, at interception time, for stop, reboot and destroy alike.
     */
    private void setInhibitFt(Message msg) {
        VmInstanceMessage vmInstanceMessage = (VmInstanceMessage) msg;
        if (FaultToleranceUtils.isFaultToleranceSecondaryVm(vmInstanceMessage.getVmInstanceUuid())) {
            throw new ApiMessageInterceptionException(argerr("current operation is not supported on ft secondary vm[uuid:%s]", vmInstanceMessage.getVmInstanceUuid()));
        }
        if (!FaultToleranceUtils.isFaultToleranceGroupVm(vmInstanceMessage.getVmInstanceUuid()) &&
                !FaultToleranceUtils.isFaultTolerancePrimaryVm(vmInstanceMessage.getVmInstanceUuid())) {
            return;
        }
        FaultToleranceVmGroupVO faultToleranceVmGroupVO = FaultToleranceUtils.getFaultToleranceGroupByVmUuid(vmInstanceMessage.getVmInstanceUuid());
        SystemTagCreator creator = FaultToleranceSystemTags.INHIBIT_FT.newSystemTagCreator(faultToleranceVmGroupVO.getUuid());
        // Marked non-inherent with recreate set, so the creator can create the tag again when the
        // group already carries it.
        creator.inherent = false;
        creator.recreate = true;
        creator.create();

        // Destroy is moved to the group uuid and reboot to the primary VM's uuid. Stop keeps the
        // uuid it arrived with.
        if (msg instanceof APIDestroyVmInstanceMsg) {
            FaultToleranceVmGroupVO group = FaultToleranceUtils.getFaultToleranceGroupByVmUuid(vmInstanceMessage.getVmInstanceUuid());
            ((APIDestroyVmInstanceMsg) msg).setUuid(group.getUuid());
            bus.makeTargetServiceIdByResourceUuid(msg, "vmInstance", vmInstanceMessage.getVmInstanceUuid());
        } else if (msg instanceof APIRebootVmInstanceMsg) {
            FaultToleranceVmGroupVO group = FaultToleranceUtils.getFaultToleranceGroupByVmUuid(vmInstanceMessage.getVmInstanceUuid());
            ((APIRebootVmInstanceMsg) msg).setUuid(group.getPrimaryVmInstanceUuid());
            bus.makeTargetServiceIdByResourceUuid(msg, "vmInstance", vmInstanceMessage.getVmInstanceUuid());
        }
    }

    /**
     * Refuses a secondary uuid; a group uuid is rewritten to its primary VM, and every other uuid
     * passes unchanged.
     */
    private void validate(APIDeleteVmInstanceHaLevelMsg msg) {
        if (FaultToleranceUtils.isFaultToleranceSecondaryVm(msg.getUuid())) {
            throw new ApiMessageInterceptionException(argerr("current operation is not supported on ft secondary vm[uuid:%s]", msg.getUuid()));
        }
        if (!FaultToleranceUtils.isFaultToleranceGroupVm(msg.getUuid())) {
            return;
        }
        FaultToleranceVmGroupVO faultToleranceVmGroupVO = FaultToleranceUtils.getFaultToleranceGroupByVmUuid(msg.getUuid());
        msg.setUuid(faultToleranceVmGroupVO.getPrimaryVmInstanceUuid());
    }

    /**
     * Setting the FaultTolerance level needs the global ALL switch on and an FT network CIDR other
     * than the "management_network" value, which the error treats as not set. It then refuses a
     * secondary uuid and moves a group uuid onto its primary VM.
     */
    private void validateFaultToleranceLevel(APISetVmInstanceHaLevelMsg msg) {
        if (!FaultToleranceGlobalConfig.ALL.value(Boolean.class)) {
            throw new ApiMessageInterceptionException(argerr("Can not set vm level to %s, please enable ft in GlobalConfig", VmHaLevel.FaultTolerance.toString()));
        }

        if ("management_network".equals(FaultToleranceGlobalConfig.FT_NETWORK_CIDR.value())) {
            throw new ApiMessageInterceptionException(argerr("Ft network is not set"));
        }

        if (FaultToleranceUtils.isFaultToleranceSecondaryVm(msg.getUuid())) {
            throw new ApiMessageInterceptionException(argerr("current operation is not supported on ft secondary vm[uuid:%s]", msg.getUuid()));
        }
        if (!FaultToleranceUtils.isFaultToleranceGroupVm(msg.getUuid())) {
            return;
        }
        FaultToleranceVmGroupVO faultToleranceVmGroupVO = FaultToleranceUtils.getFaultToleranceGroupByVmUuid(msg.getUuid());
        msg.setUuid(faultToleranceVmGroupVO.getPrimaryVmInstanceUuid());
    }

    /**
     * NeverStop has no configuration check; it only moves a group uuid onto its primary VM.
     */
    private void validateNeverStopLevel(APISetVmInstanceHaLevelMsg msg) {
        if (!FaultToleranceUtils.isFaultToleranceGroupVm(msg.getUuid())) {
            return;
        }
        FaultToleranceVmGroupVO faultToleranceVmGroupVO = FaultToleranceUtils.getFaultToleranceGroupByVmUuid(msg.getUuid());
        msg.setUuid(faultToleranceVmGroupVO.getPrimaryVmInstanceUuid());
    }

    /**
     * Levels other than NeverStop and FaultTolerance pass through with no checks or rewrites.
     */
    private void validate(APISetVmInstanceHaLevelMsg msg) {
        if (VmHaLevel.NeverStop.toString().equals(msg.getLevel())) {
            validateNeverStopLevel(msg);
        } else if (VmHaLevel.FaultTolerance.toString().equals(msg.getLevel())) {
            validateFaultToleranceLevel(msg);
        }
    }

    /**
     * CPU, memory and platform changes are allowed freely when the VM is not fault tolerant, when
     * there is no group or no secondary VM yet, or when both members are stopped.
     */
    private void validate(APIUpdateVmInstanceMsg msg) {
        if (FaultToleranceUtils.isFaultToleranceSecondaryVm(msg.getVmInstanceUuid())) {
            throw new ApiMessageInterceptionException(argerr("current operation is not supported on ft secondary vm[uuid:%s]", msg.getVmInstanceUuid()));
        }

        if (!FaultToleranceUtils.isFaultToleranceGroupVm(msg.getVmInstanceUuid()) &&
                !FaultToleranceUtils.isFaultTolerancePrimaryVm(msg.getVmInstanceUuid())) {
            return;
        }

        FaultToleranceVmGroupVO faultToleranceVmGroupVO = FaultToleranceUtils.getFaultToleranceGroupByVmUuid(msg.getVmInstanceUuid());
        if (faultToleranceVmGroupVO == null || faultToleranceVmGroupVO.getSecondaryVmInstanceUuid() == null) {
            return;
        }
        VmInstanceVO vm = Q.New(VmInstanceVO.class).eq(ResourceVO_.uuid, faultToleranceVmGroupVO.getPrimaryVmInstanceUuid()).find();
        VmInstanceVO svm = Q.New(VmInstanceVO.class).eq(ResourceVO_.uuid, faultToleranceVmGroupVO.getSecondaryVmInstanceUuid()).find();
        if (vm.getState() == VmInstanceState.Stopped && svm.getState() == VmInstanceState.Stopped) {
            return;
        }

        // Otherwise each requested value must equal the primary's current one. Example: with a
        // running 4-CPU primary, cpuNum 4 passes and cpuNum 8 is rejected. Fields left null in the
        // request are not checked.
        if (msg.getCpuNum() != null && vm.getCpuNum() != msg.getCpuNum()) {
            throw new ApiMessageInterceptionException(argerr("can not update ft vm[uuid:%s] cpu number, need to stop both of the vms", msg.getVmInstanceUuid()));
        }
        if (msg.getMemorySize() != null && vm.getMemorySize() != msg.getMemorySize()) {
            throw new ApiMessageInterceptionException(argerr("can not update ft vm[uuid:%s] memory size, need to stop both of the vms", msg.getVmInstanceUuid()));
        }
        if (msg.getPlatform() != null && !vm.getPlatform().equals(msg.getPlatform())) {
            throw new ApiMessageInterceptionException(argerr("can not update ft vm[uuid:%s] platform, need to stop both of the vms", msg.getVmInstanceUuid()));
        }
    }

    /**
     * Boot order changes are refused for any member of a fault-tolerance group.
     */
    private void validate(APISetVmBootOrderMsg msg) {
        throwExceptionIsFtVm(msg.getVmInstanceUuid());
    }

    /**
     * Refuses the group, primary and secondary uuids, each with its own error text; a uuid that
     * matches none returns silently.
     */
    private void throwExceptionIsFtVm(String vmInstanceUuid) {
        if (FaultToleranceUtils.isFaultToleranceGroupVm(vmInstanceUuid)) {
            throw new ApiMessageInterceptionException(argerr("current operation is not supported on ft group vm[uuid:%s]", vmInstanceUuid));
        }
        if (FaultToleranceUtils.isFaultTolerancePrimaryVm(vmInstanceUuid)) {
            throw new ApiMessageInterceptionException(argerr("current operation is not supported on ft primary vm[uuid:%s]", vmInstanceUuid));
        }
        if (FaultToleranceUtils.isFaultToleranceSecondaryVm(vmInstanceUuid)) {
            throw new ApiMessageInterceptionException(argerr("current operation is not supported on ft secondary vm[uuid:%s]", vmInstanceUuid));
        }
    }

    /**
     * Attaching a data volume is refused for any fault-tolerance VM, matching the boot-order rule.
     */
    private void validate(APIAttachDataVolumeToVmMsg msg) {
        throwExceptionIsFtVm(msg.getVmInstanceUuid());
    }

    /**
     * Shared guard used by most handlers that must never act on the secondary VM directly.
     */
    private void throwExceptionIfIsSecondaryVm(VmInstanceMessage msg) {
        if (FaultToleranceUtils.isFaultToleranceSecondaryVm(msg.getVmInstanceUuid())) {
            throw new ApiMessageInterceptionException(argerr("current operation is not supported on secondary vm[uuid:%s]", msg.getVmInstanceUuid()));
        }
    }

    /**
     * Used only by throwExceptionIfVmNotStopped.
     */
    private void throwExceptionIfIsPrimaryVm(VmInstanceMessage msg) {
        if (FaultToleranceUtils.isFaultTolerancePrimaryVm(msg.getVmInstanceUuid())) {
            throw new ApiMessageInterceptionException(argerr("current operation is not supported on secondary vm[uuid:%s]", msg.getVmInstanceUuid()));
        }
    }

    /**
     * Uses getVmUuid rather than getVmInstanceUuid. Primary and secondary VMs are refused, and a
     * group uuid is not checked here.
     */
    private  void validate(APIMigrateVmMsg msg){
        if(FaultToleranceUtils.isFaultTolerancePrimaryVm(msg.getVmUuid())){
            throw new ApiMessageInterceptionException(argerr("can not migrate FT primary vm"));
        }
        if(FaultToleranceUtils.isFaultToleranceSecondaryVm(msg.getVmUuid())){
            throw new ApiMessageInterceptionException(argerr("can not migrate FT secondary vm"));
        }
    }

    /**
     * Without an instance offering, the request must carry both CPU count and memory size, and
     * both must be positive. With an offering, the offering must be enabled and of type "UserVm".
     * Its CPU and memory are then copied onto the message and overwrite any values sent with it.
     */
    private void validateInstanceSettings(APICreateFaultToleranceVmInstanceMsg msg) throws ApiMessageInterceptionException {
        String instanceOfferingUuid = msg.getInstanceOfferingUuid();
        if (instanceOfferingUuid == null) {
            if (msg.getCpuNum() == null || msg.getMemorySize() == null) {
                throw new ApiMessageInterceptionException(operr("Missing CPU/memory settings"));
            } else if (msg.getCpuNum() <= 0 || msg.getMemorySize() <= 0) {
                throw new ApiMessageInterceptionException(operr("Unexpected CPU/memory settings"));
            }
        } else {
            InstanceOfferingVO ivo = dbf.findByUuid(instanceOfferingUuid, InstanceOfferingVO.class);
            if (ivo.getState() == InstanceOfferingState.Disabled) {
                throw new ApiMessageInterceptionException(operr("instance offering[uuid:%s] is Disabled, can't create vm from it", instanceOfferingUuid));
            } else if (!ivo.getType().equals("UserVm")) {
                throw new ApiMessageInterceptionException(operr("instance offering[uuid:%s, type:%s] is not UserVm type, can't create vm from it", instanceOfferingUuid, ivo.getType()));
            }
            msg.setCpuNum(ivo.getCpuNum());
            msg.setMemorySize(ivo.getMemorySize());
        }
    }

    /**
     * Runs every create-time check in order: global switches, CPU and memory, MACs, image, disk
     * offerings, L3 networks, placement and default network. It ends with VmInstanceHelper's
     * validate. The first failing check throws, and later ones do not run.
     */
    private void validate(APICreateFaultToleranceVmInstanceMsg msg) {
        if (!FaultToleranceGlobalConfig.ALL.value(Boolean.class)) {
            throw new ApiMessageInterceptionException(argerr("Failed to create ft vm, please enable ft in GlobalConfig"));
        }

        if ("management_network".equals(FaultToleranceGlobalConfig.FT_NETWORK_CIDR.value())) {
            throw new ApiMessageInterceptionException(argerr("Ft network is not set"));
        }

        validateInstanceSettings(msg);

        Set<String> macs = new HashSet<>();
        if (msg.getSystemTags() != null) {
            // Takes the third "::" field of each CUSTOM_MAC tag and lower-cases it. HashSet.add
            // returns false for a repeat, so two tags whose MACs differ only in letter case count
            // as duplicates.
            Optional<String> duplicateMac = msg.getSystemTags().stream()
                    .filter(t -> VmSystemTags.CUSTOM_MAC.isMatch(t))
                    .map(t -> t.split("::")[2].toLowerCase())
                    .filter(t -> !macs.add(t))
                    .findAny();
            if (duplicateMac.isPresent()) {
                throw new ApiMessageInterceptionException(operr("Not allowed same mac [%s]", duplicateMac.get()));
            }
        }

        // validate image
        SimpleQuery<ImageVO> imgq = dbf.createQuery(ImageVO.class);
        // The tuple positions below follow this select order (0 state, 1 system, 2 mediaType, 3
        // status, 4 format). Reordering the select means updating every imgt.get index.
        imgq.select(ImageAO_.state, ImageAO_.system, ImageAO_.mediaType, ImageAO_.status, ImageAO_.format);
        imgq.add(ResourceVO_.uuid, SimpleQuery.Op.EQ, msg.getImageUuid());
        Tuple imgt = imgq.findTuple();

        ImageState imgState = imgt.get(0, ImageState.class);
        if (imgState == ImageState.Disabled) {
            throw new ApiMessageInterceptionException(operr("image[uuid:%s] is Disabled, can't create vm from it", msg.getImageUuid()));
        }

        ImageStatus imgStatus = imgt.get(3, ImageStatus.class);
        if (imgStatus != ImageStatus.Ready) {
            throw new ApiMessageInterceptionException(operr("image[uuid:%s] is not ready yet, can't create vm from it", msg.getImageUuid()));
        }

        ImageConstant.ImageMediaType imgMediaType = imgt.get(2, ImageConstant.ImageMediaType.class);
        if (imgMediaType != ImageConstant.ImageMediaType.RootVolumeTemplate) {
            throw new ApiMessageInterceptionException(argerr("image[uuid:%s] is of mediaType: %s, only RootVolumeTemplate can be used to create vm", msg.getImageUuid(), imgMediaType));
        }

        // Only qcow2 image files are accepted here, after the media type check has passed.
        String imageFileFmt = imgt.get(4, String.class);
        if (!imageFileFmt.equals("qcow2")) {
            throw new ApiMessageInterceptionException(argerr("image[uuid:%s] is of format: %s, only %s can be used to create vm", msg.getImageUuid(), imageFileFmt, "qcow2"));
        }

        boolean isSystemImage = imgt.get(1, Boolean.class);
        if (isSystemImage) {
            throw new ApiMessageInterceptionException(argerr("image[uuid:%s] is system image, can't be used to create user vm", msg.getImageUuid()));
        }


        List<String> allDiskOfferingUuids = new ArrayList<String>();
        if (msg.getDataDiskOfferingUuids() != null) {
            allDiskOfferingUuids.addAll(msg.getDataDiskOfferingUuids());
        }
        // The query is skipped when no data disk offerings are given, so no IN clause runs on an
        // empty list. It returns only the requested offerings that are Disabled, and any hit
        // rejects the request with the full list.
        if (!allDiskOfferingUuids.isEmpty()) {
            SimpleQuery<DiskOfferingVO> dq = dbf.createQuery(DiskOfferingVO.class);
            dq.select(ResourceVO_.uuid);
            dq.add(DiskOfferingAO_.state, SimpleQuery.Op.EQ, DiskOfferingState.Disabled);
            dq.add(ResourceVO_.uuid, SimpleQuery.Op.IN, allDiskOfferingUuids);
            List<String> diskUuids = dq.listValue();
            if (!diskUuids.isEmpty()) {
                throw new ApiMessageInterceptionException(operr("disk offerings[uuids:%s] are Disabled, can not create vm from it", diskUuids));
            }
        }


        SimpleQuery<L3NetworkVO> l3q = dbf.createQuery(L3NetworkVO.class);
        l3q.select(ResourceVO_.uuid, L3NetworkAO_.system, L3NetworkAO_.state);

        // Repeated L3 uuids are rejected before the database is queried; the error names the first
        // duplicate.
        List<String> uuids = new ArrayList<>(msg.getL3NetworkUuids());
        List<String> duplicateElements = CollectionUtils.getDuplicateElementsOfList(uuids);
        if (duplicateElements.size() > 0) {
            throw new ApiMessageInterceptionException(operr("Can't add same uuid in the l3Network,uuid: %s",
                    duplicateElements.get(0)));
        }

        // Only networks that exist produce a tuple, so the loop checks state and the system flag
        // for the uuids that were found.
        l3q.add(ResourceVO_.uuid, SimpleQuery.Op.IN, msg.getL3NetworkUuids());
        List<Tuple> l3ts = l3q.listTuple();
        for (Tuple t : l3ts) {
            String l3Uuid = t.get(0, String.class);
            Boolean system = t.get(1, Boolean.class);
            L3NetworkState state = t.get(2, L3NetworkState.class);
            if(state != L3NetworkState.Enabled){
                throw new ApiMessageInterceptionException(operr("l3Network[uuid:%s] is Disabled, can not create vm on it", l3Uuid));
            }
            if (system) {
                throw new ApiMessageInterceptionException(operr("l3Network[uuid:%s] is system network, can not create user vm on it", l3Uuid));
            }
        }

        // specified host > specified cluster > specified zone
        if (msg.getHostUuid() != null) {
            msg.setClusterUuid(null);
            msg.setZoneUuid(null);
        } else if (msg.getClusterUuid() != null) {
            msg.setZoneUuid(null);
        }

        if (msg.getZoneUuid() != null) {
            SimpleQuery<ZoneVO> zq = dbf.createQuery(ZoneVO.class);
            zq.select(ZoneAO_.state);
            zq.add(ResourceVO_.uuid, SimpleQuery.Op.EQ, msg.getZoneUuid());
            ZoneState zoneState = zq.findValue();

            if (zoneState == ZoneState.Disabled) {
                throw new ApiMessageInterceptionException(operr("zone[uuid:%s] is specified but it's Disabled, can not create vm from it", msg.getZoneUuid()));
            }
        }

        if (msg.getClusterUuid() != null) {
            SimpleQuery<ClusterVO> cq = dbf.createQuery(ClusterVO.class);
            cq.select(ClusterAO_.state);
            cq.add(ResourceVO_.uuid, SimpleQuery.Op.EQ, msg.getClusterUuid());
            ClusterState clusterState = cq.findValue();

            if (clusterState == ClusterState.Disabled) {
                throw new ApiMessageInterceptionException(operr("cluster[uuid:%s] is specified but it's Disabled, can not create vm from it", msg.getClusterUuid()));
            }
        }

        // A specified host must be enabled and in Connected status; tuple index 0 is state and 1
        // is status, matching the select.
        if (msg.getHostUuid() != null) {
            SimpleQuery<HostVO> hq = dbf.createQuery(HostVO.class);
            hq.select(HostAO_.state, HostAO_.status);
            hq.add(ResourceVO_.uuid, SimpleQuery.Op.EQ, msg.getHostUuid());
            Tuple t = hq.findTuple();

            HostState hostState = t.get(0, HostState.class);
            if (hostState == HostState.Disabled) {
                throw new ApiMessageInterceptionException(operr("host[uuid:%s] is specified but it's Disabled, can not create vm from it", msg.getHostUuid()));
            }

            HostStatus connectionState = t.get(1, HostStatus.class);
            if (connectionState != HostStatus.Connected) {
                throw new ApiMessageInterceptionException(operr("host[uuid:%s] is specified but its connection status is %s, can not create vm from it", msg.getHostUuid(), connectionState));
            }
        }

        // Without a default L3, exactly one network must be listed, and it becomes the default. An
        // empty list also fails this first branch. A default that is given must appear in
        // l3NetworkUuids.
        if (msg.getDefaultL3NetworkUuid() == null && msg.getL3NetworkUuids().size() != 1) {
            throw new ApiMessageInterceptionException(argerr("there are more than one L3 network specified in l3NetworkUuids, but defaultL3NetworkUuid is null"));
        } else if (msg.getDefaultL3NetworkUuid() == null && msg.getL3NetworkUuids().size() == 1) {
            msg.setDefaultL3NetworkUuid(msg.getL3NetworkUuids().get(0));
        } else if (msg.getDefaultL3NetworkUuid() != null && !msg.getL3NetworkUuids().contains(msg.getDefaultL3NetworkUuid())) {
            throw new ApiMessageInterceptionException(argerr("defaultL3NetworkUuid[uuid:%s] is not in l3NetworkUuids%s", msg.getDefaultL3NetworkUuid(), msg.getL3NetworkUuids()));
        }

        new VmInstanceHelper().validate(msg);
    }

    /**
     * Lists the classes this interceptor declares for global interception. Some of them, such as
     * APISetVmBootModeMsg or APIAttachIsoToVmInstanceMsg, have no branch of their own in intercept
     * and are only handled if they fall into a shared branch.
     */
    @Override
    public List<Class> getMessageClassToIntercept() {
        return Arrays.asList(APIMigrateVmMsg.class, APIStartVmInstanceMsg.class, APIStopVmInstanceMsg.class, APIRebootVmInstanceMsg.class, APIRecoverVmInstanceMsg.class,
                APIDestroyVmInstanceMsg.class, APIAttachDataVolumeToVmMsg.class, APISetVmBootModeMsg.class, APIUpdateVmInstanceMsg.class, APISetVmConsolePasswordMsg.class,
                APIDeleteVmConsolePasswordMsg.class, APIAttachVmNicToVmMsg.class, APIAttachL3NetworkToVmMsg.class, APIDetachL3NetworkFromVmMsg.class,
                APISetVmInstanceHaLevelMsg.class, APIAttachIsoToVmInstanceMsg.class, APIDetachIsoFromVmInstanceMsg.class, APIChangeHostStateMsg.class, APIRequestConsoleAccessMsg.class,
                APISetVmQgaMsg.class, APIChangeVmPasswordMsg.class, APIGetVmInstanceFirstBootDeviceMsg.class, APIDeleteL3NetworkMsg.class, APICreateVmCdRomMsg.class, APIDeleteVmCdRomMsg.class,
                APIDeleteImageMsg.class, APIResizeRootVolumeMsg.class, APIDeleteVmInstanceHaLevelMsg.class, APISetVmBootOrderMsg.class, APIDeleteVmNicMsg.class);
    }

    /**
     * Asks for the END position among the InterceptorPosition values for this interceptor.
     */
    @Override
    public InterceptorPosition getPosition() {
        return InterceptorPosition.END;
    }
}
