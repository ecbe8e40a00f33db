/* Stand-in for the server's VmInstanceBase: one VM's operations, run through the VM extension points. */
package org.fenlario.compute.vm;

import org.fenlario.compute.allocator.HostAllocatorManagerImpl;
import org.fenlario.core.Platform;
import org.fenlario.core.db.SQL;
import org.fenlario.core.cloudbus.CloudBus;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.core.cloudbus.EventFacade;
import org.fenlario.core.componentloader.PluginRegistry;
import org.fenlario.core.db.DatabaseFacade;
import org.fenlario.core.thread.ChainTask;
import org.fenlario.core.thread.SyncTaskChain;
import org.fenlario.core.thread.ThreadFacade;
import org.fenlario.core.workflow.SimpleFlowChain;
import org.fenlario.header.configuration.DiskOfferingInventory;
import org.fenlario.header.configuration.DiskOfferingVO;
import org.fenlario.header.core.Completion;
import org.fenlario.header.core.workflow.*;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.header.host.HostInventory;
import org.fenlario.header.host.HostVO;
import org.fenlario.header.message.*;
import org.fenlario.header.vm.*;
import org.fenlario.header.vm.VmInstanceConstant.VmOperation;
import org.fenlario.header.vm.VmInstanceDeletionPolicyManager.VmInstanceDeletionPolicy;
import org.fenlario.header.image.ImageInventory;
import org.fenlario.header.image.ImageVO;
import org.fenlario.header.vm.cdrom.*;
import org.fenlario.header.volume.*;
import org.fenlario.kvm.KVMAgent;
import org.fenlario.network.service.eip.EipManagerImpl;
import org.fenlario.tag.SystemTagCreator;
import org.fenlario.utils.Utils;
import org.fenlario.utils.logging.CLogger;
import org.springframework.beans.factory.annotation.Autowired;

import java.util.*;

public class VmInstanceBase implements VmInstance {
    protected static final CLogger logger = Utils.getLogger(VmInstanceBase.class);

    @Autowired
    public CloudBus bus;
    @Autowired
    public DatabaseFacade dbf;
    @Autowired
    protected ThreadFacade thdf;
    @Autowired
    protected PluginRegistry pluginRgty;
    @Autowired
    protected EventFacade evtf;
    @Autowired
    protected KVMAgent agent;
    @Autowired
    protected HostAllocatorManagerImpl hostAllocator;
    @Autowired
    public VmInstanceExtensionPointEmitter extEmitter;
    @Autowired
    protected EipManagerImpl eipMgr;
    public VmInstanceDeletionPolicyManager deletionPolicyMgr = new VmInstanceDeletionPolicyManager();
    public VmInstanceVO self;
    public String syncThreadName;

    public VmInstanceBase(VmInstanceVO vo) {
        Platform.getApplicationContext().getAutowireCapableBeanFactory().autowireBean(this);
        self = vo;
        syncThreadName = "Vm-" + vo.getUuid();
    }

    protected VmInstanceInventory getSelfInventory() {
        return VmInstanceInventory.valueOf(self);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg instanceof APIMessage) {
            handleApiMessage((APIMessage) msg);
        } else {
            handleLocalMessage(msg);
        }
    }

    protected void handleApiMessage(APIMessage msg) {
        if (msg instanceof APIStartVmInstanceMsg) {
            handle((APIStartVmInstanceMsg) msg);
        } else if (msg instanceof APIStopVmInstanceMsg) {
            handle((APIStopVmInstanceMsg) msg);
        } else if (msg instanceof APIRebootVmInstanceMsg) {
            handle((APIRebootVmInstanceMsg) msg);
        } else if (msg instanceof APIDestroyVmInstanceMsg) {
            handle((APIDestroyVmInstanceMsg) msg);
        } else if (msg instanceof APIResizeRootVolumeMsg) {
            handle((APIResizeRootVolumeMsg) msg);
        } else if (msg instanceof APIRecoverVmInstanceMsg) {
            handle((APIRecoverVmInstanceMsg) msg);
        } else if (msg instanceof APIExpungeVmInstanceMsg) {
            handle((APIExpungeVmInstanceMsg) msg);
        } else if (msg instanceof APIChangeVmPasswordMsg) {
            handle((APIChangeVmPasswordMsg) msg);
        } else if (msg instanceof APISetVmQgaMsg) {
            handle((APISetVmQgaMsg) msg);
        } else if (msg instanceof APIGetVmInstanceFirstBootDeviceMsg) {
            handle((APIGetVmInstanceFirstBootDeviceMsg) msg);
        } else if (msg instanceof APICreateVmCdRomMsg) {
            handle((APICreateVmCdRomMsg) msg);
        } else if (msg instanceof APIDeleteVmCdRomMsg) {
            handle((APIDeleteVmCdRomMsg) msg);
        } else if (msg instanceof APIMigrateVmMsg) {
            handle((APIMigrateVmMsg) msg);
        } else if (msg instanceof APIAttachIsoToVmInstanceMsg) {
            attachIso(msg, ((APIAttachIsoToVmInstanceMsg) msg).getIsoUuid());
        } else if (msg instanceof APIDetachIsoFromVmInstanceMsg) {
            detachIso(msg, ((APIDetachIsoFromVmInstanceMsg) msg).getIsoUuid());
        } else if (msg instanceof APISetVmConsolePasswordMsg || msg instanceof APIDeleteVmConsolePasswordMsg || msg instanceof APISetVmBootModeMsg) {
            handleTagSetting(msg);
        } else if (msg instanceof APIUpdateVmInstanceMsg || msg instanceof APISetVmBootOrderMsg || msg instanceof APIAttachVmNicToVmMsg
                || msg instanceof APIAttachL3NetworkToVmMsg || msg instanceof APIDetachL3NetworkFromVmMsg || msg instanceof APIDeleteVmNicMsg) {
            handlePlainApi(msg);
        } else {
            bus.dealWithUnknownMessage(msg);
        }
    }

    /* VM APIs whose host work is out of the plug-in's scope: the row change asked for, the extensions, the VM's inventory */
    protected void handlePlainApi(APIMessage msg) {
        inQueue(msg.getClass().getSimpleName() + "-" + self.getUuid(), msg, chain -> {
            refreshVO();
            APIVmInstanceEvent evt = new APIVmInstanceEvent(msg.getId());
            Completion done = completion(msg, err -> {
                refreshVO();
                evt.setInventory(getSelfInventory());
                publishAndNext(evt, err, chain);
            });
            if (msg instanceof APIUpdateVmInstanceMsg) {
                APIUpdateVmInstanceMsg u = (APIUpdateVmInstanceMsg) msg;
                Optional.ofNullable(u.getName()).ifPresent(self::setName);
                Optional.ofNullable(u.getDescription()).ifPresent(self::setDescription);
                Optional.ofNullable(u.getCpuNum()).ifPresent(self::setCpuNum);
                Optional.ofNullable(u.getMemorySize()).ifPresent(self::setMemorySize);
                Optional.ofNullable(u.getPlatform()).ifPresent(self::setPlatform);
                self = dbf.updateAndRefresh(self);
                runOperation(buildSpec(VmOperation.Update, msg), new ArrayList<>(), new HashMap<>(), done);
                return;
            }
            VmNicVO nic = null;
            if (msg instanceof APIAttachL3NetworkToVmMsg) {
                nic = new VmNicVO();
                nic.setUuid(Platform.getUuid());
                nic.setL3NetworkUuid(((APIAttachL3NetworkToVmMsg) msg).getL3NetworkUuid());
            } else if (msg instanceof APIAttachVmNicToVmMsg) {
                nic = dbf.findByUuid(((APIAttachVmNicToVmMsg) msg).getVmNicUuid(), VmNicVO.class);
                if (nic == null) {
                    done.fail(Platform.argerr("vm nic[uuid:%s] not found", ((APIAttachVmNicToVmMsg) msg).getVmNicUuid()));
                    return;
                }
            } else if (msg instanceof APIDetachL3NetworkFromVmMsg || msg instanceof APIDeleteVmNicMsg) {
                String nicUuid = msg instanceof APIDeleteVmNicMsg ? ((APIDeleteVmNicMsg) msg).getUuid() : ((APIDetachL3NetworkFromVmMsg) msg).getVmNicUuid();
                SQL.New("delete from VmNicVO nic where nic.uuid = :uuid and nic.vmInstanceUuid = :vm").param("uuid", nicUuid).param("vm", self.getUuid()).execute();
            }
            if (nic != null) {
                Integer max = SQL.New("select max(nic.deviceId) from VmNicVO nic where nic.vmInstanceUuid = :vm", Integer.class).param("vm", self.getUuid()).find();
                nic.setVmInstanceUuid(self.getUuid());
                nic.setDeviceId(max == null ? 0 : max + 1);
                VmNicInventory inv = VmNicInventory.valueOf(msg instanceof APIAttachVmNicToVmMsg ? dbf.updateAndRefresh(nic) : dbf.persistAndRefresh(nic));
                pluginRgty.getExtensionList(VmInstanceAttachNicExtensionPoint.class).forEach(e -> e.afterAttachNicToVm(inv));
            }
            done.success();
        });
    }

    /* runs the pre-migration extensions in turn, then moves the VM to the destination host */
    protected void handle(APIMigrateVmMsg msg) {
        inQueue("migrate-vm-" + self.getUuid(), msg, chain -> {
            refreshVO();
            APIVmInstanceEvent evt = new APIVmInstanceEvent(msg.getId());
            HostVO dst = msg.getHostUuid() != null ? dbf.findByUuid(msg.getHostUuid(), HostVO.class)
                    : hostAllocator.allocate(buildSpec(VmOperation.Migrate, msg), null, Collections.singletonList(self.getHostUuid()));
            if (self.getState() != VmInstanceState.Running || dst == null) {
                publishAndNext(evt, Platform.operr("vm[uuid:%s, state:%s] can not migrate to host[uuid:%s]", self.getUuid(), self.getState(), msg.getHostUuid()), chain);
                return;
            }
            Iterator<VmPreMigrationExtensionPoint> exts = pluginRgty.getExtensionList(VmPreMigrationExtensionPoint.class).iterator();
            new Completion(msg) {
                @Override
                public void success() {
                    if (exts.hasNext()) {
                        exts.next().preVmMigration(getSelfInventory(), VmMigrationType.HostMigration, dst.getUuid(), this);
                        return;
                    }
                    hostAllocator.changeMemory(self.getHostUuid(), self.getMemorySize());
                    hostAllocator.changeMemory(dst.getUuid(), -self.getMemorySize());
                    self.setLastHostUuid(self.getHostUuid());
                    self.setHostUuid(dst.getUuid());
                    self = dbf.updateAndRefresh(self);
                    evt.setInventory(getSelfInventory());
                    publishAndNext(evt, null, chain);
                }

                @Override
                public void fail(ErrorCode err) {
                    publishAndNext(evt, err, chain);
                }
            }.success();
        });
    }

    protected void handleLocalMessage(Message msg) {
        if (msg instanceof StartVmInstanceMsg) {
            handle((StartVmInstanceMsg) msg);
        } else if (msg instanceof StopVmInstanceMsg) {
            handle((StopVmInstanceMsg) msg);
        } else if (msg instanceof RebootVmInstanceMsg) {
            handle((RebootVmInstanceMsg) msg);
        } else if (msg instanceof DestroyVmInstanceMsg) {
            handle((DestroyVmInstanceMsg) msg);
        } else if (msg instanceof VmInstanceDeletionMsg) {
            handle((VmInstanceDeletionMsg) msg);
        } else if (msg instanceof ExpungeVmMsg) {
            handle((ExpungeVmMsg) msg);
        } else if (msg instanceof ChangeVmStateMsg) {
            handle((ChangeVmStateMsg) msg);
        } else if (msg instanceof InstantiateNewCreatedVmInstanceMsg) {
            handle((InstantiateNewCreatedVmInstanceMsg) msg);
        } else if (msg instanceof RecoverVmInstanceMsg) {
            handle((RecoverVmInstanceMsg) msg);
        } else if (msg instanceof ChangeVmPasswordMsg) {
            handle((ChangeVmPasswordMsg) msg);
        } else if (msg instanceof DetachNicFromVmMsg) {
            handle((DetachNicFromVmMsg) msg);
        } else if (msg instanceof AttachIsoToVmInstanceMsg) {
            handle((AttachIsoToVmInstanceMsg) msg);
        } else if (msg instanceof DetachIsoFromVmInstanceMsg) {
            handle((DetachIsoFromVmInstanceMsg) msg);
        } else if (msg instanceof CreateVmCdRomMsg) {
            handle((CreateVmCdRomMsg) msg);
        } else if (msg instanceof DeleteVmCdRomMsg) {
            handle((DeleteVmCdRomMsg) msg);
        } else if (msg instanceof OverlayMessage) {
            handle((OverlayMessage) msg);
        } else {
            bus.dealWithUnknownMessage(msg);
        }
    }

    /* runs body on this VM's queue; body calls chain.next() when done */
    protected void inQueue(String name, Message backup, java.util.function.Consumer<SyncTaskChain> body) {
        thdf.chainSubmit(new ChainTask(backup) {
            @Override
            public String getSyncSignature() {
                return syncThreadName;
            }

            @Override
            public void run(SyncTaskChain chain) {
                try {
                    body.accept(chain);
                } catch (RuntimeException e) {
                    // answer the message and free the queue instead of leaving both hanging
                    logger.warn(String.format("%s of vm[uuid:%s] failed: %s", name, self.getUuid(), e));
                    bus.replyErrorByMessageType(backup, Platform.operr("%s failed: %s", name, e.toString()));
                    chain.next();
                }
            }

            @Override
            public String getName() {
                return name;
            }
        });
    }

    protected void replyAndNext(Message msg, MessageReply reply, ErrorCode err, SyncTaskChain chain) {
        if (err != null) {
            reply.setError(err);
        }
        bus.reply(msg, reply);
        chain.next();
    }

    protected void publishAndNext(APIEvent evt, ErrorCode err, SyncTaskChain chain) {
        if (err != null) {
            evt.setError(err);
        }
        bus.publish(evt);
        chain.next();
    }

    /* a Completion that hands its outcome (null on success) to done */
    protected static Completion completion(Message backup, java.util.function.Consumer<ErrorCode> done) {
        return new Completion(backup) {
            @Override
            public void success() {
                done.accept(null);
            }

            @Override
            public void fail(ErrorCode errorCode) {
                done.accept(errorCode);
            }
        };
    }

    protected void refreshVO() {
        VmInstanceVO vo = dbf.findByUuid(self.getUuid(), VmInstanceVO.class);
        if (vo != null) {
            self = vo;
        }
    }

    /* writes the new state and tells the listeners of /vm/state/change */
    protected void changeVmState(VmInstanceState state) {
        refreshVO();
        VmInstanceState old = self.getState();
        self.setState(state);
        self = dbf.updateAndRefresh(self);
        if (old != state) {
            VmCanonicalEvents.VmStateChangedData data = new VmCanonicalEvents.VmStateChangedData();
            data.setVmUuid(self.getUuid());
            data.setOldState(old == null ? null : old.toString());
            data.setNewState(state.toString());
            data.setInventory(getSelfInventory());
            evtf.fire(VmCanonicalEvents.VM_STATE_CHANGED_PATH, data);
        }
    }

    protected VmInstanceSpec buildSpec(VmOperation op, Message msg) {
        refreshVO();
        VmInstanceSpec spec = buildSpecFromInventory(getSelfInventory(), op);
        spec.setMessage(msg);
        return spec;
    }

    /* a spec of the operation with the VM's NICs and current host, after the BuildVmSpec extensions */
    protected VmInstanceSpec buildSpecFromInventory(VmInstanceInventory inv, VmOperation op) {
        VmInstanceSpec spec = new VmInstanceSpec();
        spec.setVmInventory(inv);
        spec.setCurrentVmOperation(op);
        spec.setDestNics(VmNicInventory.valueOf(self.getVmNics()));
        if (self.getHostUuid() != null) {
            HostVO host = dbf.findByUuid(self.getHostUuid(), HostVO.class);
            if (host != null) {
                spec.setDestHost(HostInventory.valueOf(host));
            }
        }
        ImageVO image = inv.getImageUuid() == null ? null : dbf.findByUuid(inv.getImageUuid(), ImageVO.class);
        if (image != null) {
            spec.getImageSpec().setInventory(ImageInventory.valueOf(image));
        }
        spec.setCandidatePrimaryStorageUuidsForRootVolume(new ArrayList<>());
        spec.setCandidatePrimaryStorageUuidsForDataVolume(new ArrayList<>());
        pluginRgty.getExtensionList(BuildVmSpecExtensionPoint.class).forEach(e -> e.afterBuildVmSpec(spec));
        return spec;
    }

    /* before-formal flows of the extensions, the operation's own flows, then their additional flows */
    protected void runOperation(VmInstanceSpec spec, List<Flow> formal, Map<Object, Object> extraData, Completion completion) {
        FlowChain chain = new SimpleFlowChain();
        chain.setName(String.format("%s-vm-%s", spec.getCurrentVmOperation(), self.getUuid()));
        chain.getData().put(VmInstanceConstant.Params.VmInstanceSpec.toString(), spec);
        chain.getData().putAll(extraData);
        for (VmOperationAdditionalFlowExtensionPoint ext : pluginRgty.getExtensionList(VmOperationAdditionalFlowExtensionPoint.class)) {
            List<Flow> flows = ext.getBeforeFormalWorkFlows(spec);
            if (flows != null) {
                flows.forEach(chain::then);
            }
        }
        formal.forEach(chain::then);
        for (VmOperationAdditionalFlowExtensionPoint ext : pluginRgty.getExtensionList(VmOperationAdditionalFlowExtensionPoint.class)) {
            List<Flow> flows = ext.getAdditionalVmOperationFlows(spec);
            if (flows != null) {
                flows.forEach(chain::then);
            }
        }
        chain.done(new FlowDoneHandler(completion) {
            @Override
            public void handle(Map data) {
                completion.success();
            }
        }).error(new FlowErrorHandler(completion) {
            @Override
            public void handle(ErrorCode errCode, Map data) {
                completion.fail(errCode);
            }
        }).start();
    }

    protected Flow flow(String name, java.util.function.Consumer<FlowTrigger> body) {
        return new NoRollbackFlow() {
            String __name__ = name;

            @Override
            public void run(FlowTrigger trigger, Map data) {
                body.accept(trigger);
            }
        };
    }

    protected void finish(FlowTrigger trigger, ErrorCode err) {
        if (err == null) {
            trigger.next();
        } else {
            trigger.fail(err);
        }
    }

    /* ---- start ---- */
    protected void handle(StartVmInstanceMsg msg) {
        inQueue("start-vm-" + self.getUuid(), msg, chain -> startVm(msg, chain));
    }

    /* the body of the start task: start, reply, release the queue */
    protected void startVm(StartVmInstanceMsg msg, SyncTaskChain chain) {
        startVm(msg, completion(msg, err -> {
            StartVmInstanceReply reply = new StartVmInstanceReply();
            if (err == null) {
                reply.setInventory(getSelfInventory());
            }
            replyAndNext(msg, reply, err, chain);
        }));
    }

    protected void handle(APIStartVmInstanceMsg msg) {
        inQueue("start-vm-" + self.getUuid(), msg, chain -> startVm(msg, completion(msg, err -> {
            APIStartVmInstanceEvent evt = new APIStartVmInstanceEvent(msg.getId());
            evt.setInventory(getSelfInventory());
            publishAndNext(evt, err, chain);
        })));
    }

    protected void startVm(Message msg, Completion completion) {
        refreshVO();
        VmInstanceState origin = self.getState();
        if (origin == VmInstanceState.Running) {
            completion.success();
            return;
        }
        List<String> avoid = msg instanceof StartVmInstanceMsg && ((StartVmInstanceMsg) msg).getAvoidHostUuids() != null
                ? ((StartVmInstanceMsg) msg).getAvoidHostUuids() : new ArrayList<>();
        boolean paused = msg instanceof StartVmInstanceMsg && ((StartVmInstanceMsg) msg).isStartPaused();
        VmInstanceInventory inv = getSelfInventory();
        extEmitter.beforeStartVm(inv);
        changeVmState(VmInstanceState.Starting);
        VmInstanceSpec spec = buildSpec(VmOperation.Start, msg);
        spec.setDestHost(null);
        List<Flow> formal = Arrays.asList(
                flow("allocate-host", trigger -> finish(trigger, allocateHost(spec, avoid))),
                flow("start-vm-on-hypervisor", trigger -> finish(trigger, agent.startVm(spec, paused))),
                flow("vm-started", trigger -> {
                    // the later extension flows see the VM on its host and running
                    HostInventory host = spec.getDestHost();
                    refreshVO();
                    self.setHostUuid(host.getUuid());
                    self.setLastHostUuid(host.getUuid());
                    self.setClusterUuid(host.getClusterUuid());
                    self.setZoneUuid(host.getZoneUuid());
                    self.setHypervisorType(host.getHypervisorType());
                    self = dbf.updateAndRefresh(self);
                    hostAllocator.changeMemory(host.getUuid(), -self.getMemorySize());
                    changeVmState(paused ? VmInstanceState.Paused : VmInstanceState.Running);
                    trigger.next();
                }),
                flow("apply-eips", trigger -> finish(trigger, eipMgr.applyEips(spec))));
        runOperation(spec, formal, new HashMap<>(), completion(msg, err -> {
            if (err == null) {
                extEmitter.afterStartVm(getSelfInventory());
                completion.success();
            } else {
                if (origin == VmInstanceState.Stopped) {
                    markStopped();
                } else {
                    changeVmState(origin);
                }
                extEmitter.failedToStartVm(getSelfInventory(), err);
                completion.fail(err);
            }
        }));
    }

    /* puts a host into the spec: the VM's last host if usable, else one the allocator picks */
    protected ErrorCode allocateHost(VmInstanceSpec spec, List<String> avoid) {
        HostVO host = hostAllocator.allocate(spec, self.getLastHostUuid(), avoid);
        if (host == null) {
            return Platform.operr("no connected and enabled host is available for vm[uuid:%s], avoided hosts %s", self.getUuid(), avoid);
        }
        spec.setDestHost(HostInventory.valueOf(host));
        return null;
    }

    /* ---- stop ---- */
    protected void handle(StopVmInstanceMsg msg) {
        inQueue("stop-vm-" + self.getUuid(), msg, chain -> stopVm(msg, completion(msg, err -> replyAndNext(msg, new MessageReply(), err, chain))));
    }

    protected void handle(APIStopVmInstanceMsg msg) {
        inQueue("stop-vm-" + self.getUuid(), msg, chain -> stopVm(msg, completion(msg, err -> {
            APIStopVmInstanceEvent evt = new APIStopVmInstanceEvent(msg.getId());
            evt.setInventory(getSelfInventory());
            publishAndNext(evt, err, chain);
        })));
    }

    protected void stopVm(Message msg, Completion completion) {
        refreshVO();
        VmInstanceState origin = self.getState();
        if (origin == VmInstanceState.Stopped) {
            completion.success();
            return;
        }
        VmInstanceInventory inv = getSelfInventory();
        String refused = extEmitter.preStopVm(inv);
        if (refused != null) {
            completion.fail(Platform.operr(refused));
            return;
        }
        extEmitter.beforeStopVm(inv);
        changeVmState(VmInstanceState.Stopping);
        VmInstanceSpec spec = buildSpec(VmOperation.Stop, msg);
        List<Flow> formal = Collections.singletonList(flow("stop-vm-on-hypervisor", trigger -> {
            ErrorCode err = stopOnHypervisor(spec);
            if (err == null) {
                markStopped();
            }
            finish(trigger, err);
        }));
        runOperation(spec, formal, new HashMap<>(), completion(msg, err -> {
            if (err == null) {
                extEmitter.afterStopVm(getSelfInventory());
                completion.success();
            } else {
                changeVmState(origin);
                extEmitter.failedToStopVm(getSelfInventory(), err);
                completion.fail(err);
            }
        }));
    }

    protected ErrorCode stopOnHypervisor(VmInstanceSpec spec) {
        if (self.getHostUuid() == null) {
            return null;
        }
        StopVmOnHypervisorMsg hmsg = new StopVmOnHypervisorMsg();
        hmsg.setVmInventory(spec.getVmInventory());
        hmsg.setHostUuid(self.getHostUuid());
        hmsg.setType(StopVmType.grace.toString());
        pluginRgty.getExtensionList(BeforeStopVmOnHypervisorExtensionPoint.class).forEach(e -> e.beforeStopVmOnHypervisor(spec, hmsg));
        return agent.stopVm(self.getHostUuid(), self.getUuid(), hmsg.getType());
    }

    protected void markStopped() {
        clearHost();
        changeVmState(VmInstanceState.Stopped);
    }

    /* the VM leaves its host; the host is kept as last host */
    protected void clearHost() {
        refreshVO();
        if (self.getHostUuid() != null) {
            hostAllocator.changeMemory(self.getHostUuid(), self.getMemorySize());
            self.setLastHostUuid(self.getHostUuid());
        }
        self.setHostUuid(null);
        self = dbf.updateAndRefresh(self);
    }

    /* ---- reboot ---- */
    protected void handle(RebootVmInstanceMsg msg) {
        inQueue("reboot-vm-" + self.getUuid(), msg, chain -> rebootVm(msg, completion(msg, err -> replyAndNext(msg, new MessageReply(), err, chain))));
    }

    protected void handle(APIRebootVmInstanceMsg msg) {
        inQueue("reboot-vm-" + self.getUuid(), msg, chain -> rebootVm(msg, completion(msg, err -> {
            APIRebootVmInstanceEvent evt = new APIRebootVmInstanceEvent(msg.getId());
            evt.setInventory(getSelfInventory());
            publishAndNext(evt, err, chain);
        })));
    }

    protected void rebootVm(Message msg, Completion completion) {
        refreshVO();
        VmInstanceState origin = self.getState();
        if (origin != VmInstanceState.Running || self.getHostUuid() == null) {
            completion.fail(Platform.operr("vm[uuid:%s] is not running, current state is %s", self.getUuid(), origin));
            return;
        }
        VmInstanceInventory inv = getSelfInventory();
        String refused = extEmitter.preRebootVm(inv);
        if (refused != null) {
            completion.fail(Platform.operr(refused));
            return;
        }
        extEmitter.beforeRebootVm(inv);
        changeVmState(VmInstanceState.Rebooting);
        VmInstanceSpec spec = buildSpec(VmOperation.Reboot, msg);
        List<Flow> formal = Collections.singletonList(flow("reboot-vm-on-hypervisor",
                trigger -> finish(trigger, agent.rebootVm(self.getHostUuid(), self.getUuid()))));
        // the VM is Running again once the whole chain, the extension flows included, is done
        runOperation(spec, formal, new HashMap<>(), completion(msg, err -> {
            changeVmState(err == null ? VmInstanceState.Running : origin);
            if (err == null) {
                extEmitter.afterRebootVm(getSelfInventory());
                completion.success();
            } else {
                extEmitter.failedToRebootVm(getSelfInventory(), err);
                completion.fail(err);
            }
        }));
    }

    /* ---- destroy / expunge ---- */
    protected void handle(DestroyVmInstanceMsg msg) {
        VmInstanceDeletionPolicy policy = msg.getDeletionPolicy() != null ? msg.getDeletionPolicy() : deletionPolicyMgr.getDeletionPolicy(self.getUuid());
        inQueue("destroy-vm-" + self.getUuid(), msg, chain -> destroyVm(policy, msg, completion(msg, err -> replyAndNext(msg, new MessageReply(), err, chain))));
    }

    protected void handle(VmInstanceDeletionMsg msg) {
        VmInstanceDeletionPolicy policy = msg.getDeletionPolicy() != null ? VmInstanceDeletionPolicy.valueOf(msg.getDeletionPolicy()) : deletionPolicyMgr.getDeletionPolicy(self.getUuid());
        inQueue("delete-vm-" + self.getUuid(), msg, chain -> destroyVm(policy, msg, completion(msg, err -> replyAndNext(msg, new MessageReply(), err, chain))));
    }

    protected void handle(APIDestroyVmInstanceMsg msg) {
        VmInstanceDeletionPolicy policy = deletionPolicyMgr.getDeletionPolicy(self.getUuid());
        inQueue("destroy-vm-" + self.getUuid(), msg, chain -> destroyVm(policy, msg, completion(msg, err -> publishAndNext(new APIDestroyVmInstanceEvent(msg.getId()), err, chain))));
    }

    protected void destroyVm(VmInstanceDeletionPolicy policy, Message msg, Completion completion) {
        refreshVO();
        if (self.getState() == VmInstanceState.Destroyed && policy != VmInstanceDeletionPolicy.Direct) {
            completion.success();
            return;
        }
        VmInstanceInventory inv = getSelfInventory();
        String refused = extEmitter.preDestroyVm(inv);
        if (refused != null) {
            completion.fail(Platform.operr(refused));
            return;
        }
        extEmitter.beforeDestroyVm(inv);
        VmInstanceState origin = self.getState();
        changeVmState(VmInstanceState.Destroying);
        boolean force = msg instanceof VmInstanceDeletionMsg && ((VmInstanceDeletionMsg) msg).isForceDelete();
        destroyHook(policy, msg, completion(msg, err -> {
            if (err != null && !force) {
                changeVmState(origin);
                extEmitter.failedToDestroyVm(getSelfInventory(), err);
                completion.fail(err);
                return;
            }
            if (!dbf.isExist(self.getUuid(), VmInstanceVO.class)) {
                // the destroy work removed the row with what it deleted: nothing is left to destroy
                completion.success();
                return;
            }
            clearHost();
            changeVmState(VmInstanceState.Destroyed);
            extEmitter.afterDestroyVm(inv);
            if (policy == VmInstanceDeletionPolicy.Direct || policy == VmInstanceDeletionPolicy.DBOnly) {
                expungeVm(msg, completion);
                return;
            }
            completion.success();
        }));
    }

    /* the destroy work: extension flows around stopping the VM on its host */
    protected void destroyHook(VmInstanceDeletionPolicy policy, Message msg, Completion completion) {
        VmInstanceSpec spec = buildSpec(VmOperation.Destroy, msg);
        Map<Object, Object> data = new HashMap<>();
        data.put(VmInstanceConstant.Params.DeletionPolicy, policy);
        data.put(VmInstanceConstant.Params.DeletionPolicy.toString(), policy);
        List<Flow> formal = Collections.singletonList(flow("destroy-vm-on-hypervisor", trigger -> {
            finish(trigger, policy == VmInstanceDeletionPolicy.DBOnly ? null : stopOnHypervisor(spec));
        }));
        runOperation(spec, formal, data, completion);
    }

    protected void handle(ExpungeVmMsg msg) {
        inQueue("expunge-vm-" + self.getUuid(), msg, chain -> {
            refreshVO();
            ErrorCode err = self.getState() == VmInstanceState.Destroyed ? null
                    : Platform.operr("vm[uuid:%s] is not destroyed, current state is %s", self.getUuid(), self.getState());
            if (err == null) {
                expungeVm(msg, completion(msg, e -> replyAndNext(msg, new MessageReply(), e, chain)));
                return;
            }
            replyAndNext(msg, new MessageReply(), err, chain);
        });
    }

    protected void handle(APIExpungeVmInstanceMsg msg) {
        inQueue("expunge-vm-" + self.getUuid(), msg, chain -> {
            refreshVO();
            Completion done = completion(msg, e -> publishAndNext(new APIExpungeVmInstanceEvent(msg.getId()), e, chain));
            if (self.getState() != VmInstanceState.Destroyed) {
                done.fail(Platform.operr("vm[uuid:%s] is not destroyed, current state is %s", self.getUuid(), self.getState()));
            } else {
                expungeVm(msg, done);
            }
        });
    }

    /* the expunge operation: its extension flows, then the rows go */
    protected void expungeVm(Message msg, Completion completion) {
        VmInstanceSpec spec = buildSpec(VmOperation.Expunge, msg);
        runOperation(spec, new ArrayList<>(), new HashMap<>(), completion(msg, e -> {
            if (e != null) {
                completion.fail(e);
                return;
            }
            expunge();
            completion.success();
        }));
    }

    /* removes the row, its NICs and volumes */
    protected void expunge() {
        VmInstanceInventory inv = getSelfInventory();
        SQL.New("delete from VmNicVO nic where nic.vmInstanceUuid = :uuid").param("uuid", self.getUuid()).execute();
        SQL.New("delete from VolumeVO vol where vol.vmInstanceUuid = :uuid and vol.type = :root").param("uuid", self.getUuid())
                .param("root", org.fenlario.header.volume.VolumeType.Root).execute();
        SQL.New("update VolumeVO vol set vol.vmInstanceUuid = null where vol.vmInstanceUuid = :uuid").param("uuid", self.getUuid()).execute();
        if (dbf.isExist(self.getUuid(), VmInstanceVO.class)) {
            dbf.removeByPrimaryKey(self.getUuid(), VmInstanceVO.class);
        }
        extEmitter.afterExpungeVm(inv);
    }

    /* ---- recover / state change ---- */
    protected void handle(RecoverVmInstanceMsg msg) {
        inQueue("recover-vm-" + self.getUuid(), msg, chain -> replyAndNext(msg, new MessageReply(), recoverVm(), chain));
    }

    protected void handle(APIRecoverVmInstanceMsg msg) {
        inQueue("recover-vm-" + self.getUuid(), msg, chain -> {
            ErrorCode err = recoverVm();
            APIRecoverVmInstanceEvent evt = new APIRecoverVmInstanceEvent(msg.getId());
            evt.setInventory(getSelfInventory());
            publishAndNext(evt, err, chain);
        });
    }

    /* a Destroyed VM becomes Stopped */
    protected ErrorCode recoverVm() {
        refreshVO();
        if (self.getState() != VmInstanceState.Destroyed) {
            return Platform.operr("vm[uuid:%s] is not destroyed, current state is %s", self.getUuid(), self.getState());
        }
        extEmitter.beforeRecoverVm(getSelfInventory());
        changeVmState(VmInstanceState.Stopped);
        extEmitter.afterRecoverVm(getSelfInventory());
        return null;
    }

    /* a state event such as "stopped" sets the matching state */
    protected void handle(ChangeVmStateMsg msg) {
        inQueue("change-vm-state-" + self.getUuid(), msg, chain -> {
            VmInstanceState state = null;
            for (VmInstanceState s : VmInstanceState.values()) {
                if (s.toString().equalsIgnoreCase(msg.getStateEvent())) {
                    state = s;
                }
            }
            if (state == null) {
                replyAndNext(msg, new MessageReply(), Platform.argerr("unknown vm state event %s", msg.getStateEvent()), chain);
                return;
            }
            if (state == VmInstanceState.Stopped) {
                markStopped();
            } else {
                changeVmState(state);
            }
            replyAndNext(msg, new MessageReply(), null, chain);
        });
    }

    /* ---- creation ---- */
    protected FlowChain getCreateVmWorkFlowChain(VmInstanceInventory inv) {
        FlowChain chain = new SimpleFlowChain();
        chain.then(new VmAllocateHostFlow());
        chain.then(new VmAllocateNicFlow());
        chain.then(new VmAllocateVolumeFlow());
        chain.then(new VmStartOnHypervisorFlow());
        return chain;
    }

    protected void handle(InstantiateNewCreatedVmInstanceMsg msg) {
        inQueue("instantiate-vm-" + self.getUuid(), msg, chain -> {
            VmInstanceSpec spec = buildSpec(VmOperation.NewCreate, msg);
            spec.setVmInventory(msg.getVmInstanceInventory() != null ? msg.getVmInstanceInventory() : getSelfInventory());
            spec.setRequiredHostUuid(msg.getHostUuid());
            spec.setRequiredPrimaryStorageUuidForRootVolume(msg.getPrimaryStorageUuidForRootVolume());
            spec.setRootDiskOfferingUuid(msg.getRootDiskOfferingUuid());
            DiskOfferingVO offering = msg.getRootDiskOfferingUuid() == null ? null : dbf.findByUuid(msg.getRootDiskOfferingUuid(), DiskOfferingVO.class);
            if (offering != null) {
                spec.setRootDiskOffering(DiskOfferingInventory.valueOf(offering));
            }
            spec.setL3Networks(msg.getL3NetworkUuids());
            spec.setRootVolumeSystemTags(msg.getRootVolumeSystemTags());
            spec.setDataVolumeSystemTags(msg.getDataVolumeSystemTags());
            String strategy = msg.getStrategy() == null ? VmCreationStrategy.InstantStart.toString() : msg.getStrategy();
            spec.setCreatePaused(VmCreationStrategy.CreatedPaused.toString().equals(strategy));
            spec.setSkipStart(VmCreationStrategy.JustCreate.toString().equals(strategy));
            pluginRgty.getExtensionList(BeforeStartNewCreatedVmExtensionPoint.class).forEach(e -> e.beforeStartNewCreatedVm(spec));
            FlowChain fchain = getCreateVmWorkFlowChain(spec.getVmInventory());
            fchain.setName("create-vm-" + self.getUuid());
            fchain.getData().put(VmInstanceConstant.Params.VmInstanceSpec.toString(), spec);
            fchain.done(new FlowDoneHandler(msg) {
                @Override
                public void handle(Map data) {
                    refreshVO();
                    HostInventory host = spec.getDestHost();
                    if (host != null) {
                        if (!spec.isSkipStart()) {
                            hostAllocator.changeMemory(host.getUuid(), -self.getMemorySize());
                        }
                        self.setHostUuid(spec.isSkipStart() ? null : host.getUuid());
                        self.setLastHostUuid(host.getUuid());
                        self.setClusterUuid(host.getClusterUuid());
                        self.setZoneUuid(host.getZoneUuid());
                        self.setHypervisorType(host.getHypervisorType());
                    }
                    if (spec.getDestRootVolume() != null) {
                        self.setRootVolumeUuid(spec.getDestRootVolume().getUuid());
                    }
                    self = dbf.updateAndRefresh(self);
                    changeVmState(spec.isSkipStart() ? VmInstanceState.Stopped : spec.isCreatePaused() ? VmInstanceState.Paused : VmInstanceState.Running);
                    InstantiateNewCreatedVmInstanceReply reply = new InstantiateNewCreatedVmInstanceReply();
                    reply.setVmInventory(getSelfInventory());
                    replyAndNext(msg, reply, null, chain);
                }
            }).error(new FlowErrorHandler(msg) {
                @Override
                public void handle(ErrorCode errCode, Map data) {
                    replyAndNext(msg, new InstantiateNewCreatedVmInstanceReply(), errCode, chain);
                }
            }).start();
        });
    }

    /* ---- overlay: the wrapped message runs while this VM's queue is held ---- */
    protected void handle(OverlayMessage msg) {
        inQueue("overlay-message-" + self.getUuid(), msg, chain -> bus.send(msg.getMessage(), new CloudBusCallBack(msg) {
            @Override
            public void run(MessageReply r) {
                MessageReply reply = new MessageReply();
                replyAndNext(msg, reply, r.isSuccess() ? null : r.getError(), chain);
            }
        }));
    }

    /* ---- NICs, ISOs, CD-ROMs, root volume ---- */
    protected void handle(DetachNicFromVmMsg msg) {
        inQueue("detach-nic-" + self.getUuid(), msg, chain -> {
            VmNicVO nic = dbf.findByUuid(msg.getVmNicUuid(), VmNicVO.class);
            if (nic == null || !self.getUuid().equals(nic.getVmInstanceUuid())) {
                replyAndNext(msg, new MessageReply(), Platform.operr("nic[uuid:%s] is not on vm[uuid:%s]", msg.getVmNicUuid(), self.getUuid()), chain);
                return;
            }
            dbf.remove(nic);
            replyAndNext(msg, new MessageReply(), null, chain);
        });
    }

    /* runs the extension flows of an operation that has no host-side work of its own here */
    protected void runSimpleOperation(String name, VmOperation op, Message msg, Map<Object, Object> data, Runnable work) {
        inQueue(name + "-" + self.getUuid(), msg, chain -> {
            VmInstanceSpec spec = buildSpec(op, msg);
            List<Flow> formal = Collections.singletonList(flow(name, trigger -> {
                work.run();
                trigger.next();
            }));
            runOperation(spec, formal, data, completion(msg, err -> {
                if (!(msg instanceof APIMessage)) {
                    replyAndNext(msg, new MessageReply(), err, chain);
                    return;
                }
                APIVmInstanceEvent evt = new APIVmInstanceEvent(msg.getId());
                refreshVO();
                evt.setInventory(getSelfInventory());
                publishAndNext(evt, err, chain);
            }));
        });
    }

    /* console password and boot mode are tags of the VM: the host writes or deletes the tag, then the operation's flows run */
    protected void handleTagSetting(APIMessage msg) {
        boolean boot = msg instanceof APISetVmBootModeMsg;
        runSimpleOperation(boot ? "set-boot-mode" : "set-console-password", boot ? VmOperation.SetBootMode : VmOperation.SetConsolePassword,
                msg, new HashMap<>(), () -> {
                    if (msg instanceof APIDeleteVmConsolePasswordMsg) {
                        VmSystemTags.CONSOLE_PASSWORD.delete(self.getUuid());
                        return;
                    }
                    SystemTagCreator creator = (boot ? VmSystemTags.BOOT_MODE : VmSystemTags.CONSOLE_PASSWORD).newSystemTagCreator(self.getUuid());
                    creator.setTagByTokens(boot ? Collections.singletonMap(VmSystemTags.BOOT_MODE_TOKEN, ((APISetVmBootModeMsg) msg).getBootMode())
                            : Collections.singletonMap(VmSystemTags.CONSOLE_PASSWORD_TOKEN, ((APISetVmConsolePasswordMsg) msg).getConsolePassword()));
                    creator.recreate = true;
                    creator.create();
                });
    }

    protected void handle(AttachIsoToVmInstanceMsg msg) {
        attachIso(msg, msg.getIsoUuid());
    }

    /* the ISO goes into the VM's first empty CD-ROM, then the attach operation's flows run */
    protected void attachIso(Message msg, String isoUuid) {
        ImageVO iso = dbf.findByUuid(isoUuid, ImageVO.class);
        if (iso == null) {
            bus.replyErrorByMessageType(msg, Platform.operr("iso[uuid:%s] not found", isoUuid));
            return;
        }
        VmInstanceSpec.IsoSpec isoSpec = new VmInstanceSpec.IsoSpec();
        isoSpec.setIsoInventory(ImageInventory.valueOf(iso));
        Map<Object, Object> data = new HashMap<>();
        data.put(VmOperationAdditionalFlowExtensionPoint.IsoConstant.ATTACHED_ISO, isoSpec);
        data.put(VmInstanceConstant.Params.AttachingIsoInventory.toString(), isoSpec.getIsoInventory());
        runSimpleOperation("attach-iso", VmOperation.AttachIso, msg, data, () -> {
            List<VmCdRomVO> empty = SQL.New("select cd from VmCdRomVO cd where cd.vmInstanceUuid = :vm and cd.isoUuid is null order by cd.deviceId",
                    VmCdRomVO.class).param("vm", self.getUuid()).list();
            if (!empty.isEmpty()) {
                empty.get(0).setIsoUuid(isoUuid);
                dbf.update(empty.get(0));
            }
            if (self.getHostUuid() != null) {
                agent.call(self.getHostUuid(), "/vm/iso/attach", msg);
            }
        });
    }

    protected void handle(DetachIsoFromVmInstanceMsg msg) {
        detachIso(msg, msg.getIsoUuid());
    }

    protected void detachIso(Message msg, String isoUuid) {
        Map<Object, Object> data = new HashMap<>();
        data.put(VmInstanceConstant.Params.DetachingIsoUuid.toString(), isoUuid);
        runSimpleOperation("detach-iso", VmOperation.DetachIso, msg, data, () -> {
            // no ISO named: every ISO of the VM is ejected
            SQL q = SQL.New("update VmCdRomVO cd set cd.isoUuid = null where cd.vmInstanceUuid = :vm" + (isoUuid == null ? "" : " and cd.isoUuid = :iso"))
                    .param("vm", self.getUuid());
            if (isoUuid != null) {
                q.param("iso", isoUuid);
            }
            q.execute();
            if (self.getHostUuid() != null) {
                agent.call(self.getHostUuid(), "/vm/iso/detach", msg);
            }
        });
    }

    /* a VmCdRomVO row on the next free device id */
    protected VmCdRomInventory createCdRom(String uuid, String name, String description, String isoUuid) {
        List<Integer> ids = SQL.New("select cd.deviceId from VmCdRomVO cd where cd.vmInstanceUuid = :vm", Integer.class)
                .param("vm", self.getUuid()).list();
        int deviceId = 0;
        while (ids.contains(deviceId)) {
            deviceId++;
        }
        VmCdRomVO cd = new VmCdRomVO();
        cd.setUuid(uuid != null ? uuid : Platform.getUuid());
        cd.setVmInstanceUuid(self.getUuid());
        cd.setDeviceId(deviceId);
        cd.setIsoUuid(isoUuid);
        cd.setName(name);
        cd.setDescription(description);
        return VmCdRomInventory.valueOf(dbf.persistAndRefresh(cd));
    }

    protected ErrorCode deleteCdRom(String cdRomUuid) {
        VmCdRomVO cd = dbf.findByUuid(cdRomUuid, VmCdRomVO.class);
        if (cd == null || !self.getUuid().equals(cd.getVmInstanceUuid())) {
            return Platform.operr("cdrom[uuid:%s] is not on vm[uuid:%s]", cdRomUuid, self.getUuid());
        }
        dbf.remove(cd);
        return null;
    }

    protected void handle(CreateVmCdRomMsg msg) {
        inQueue("create-cdrom-" + self.getUuid(), msg, chain -> {
            CreateVmCdRomReply reply = new CreateVmCdRomReply();
            reply.setInventory(createCdRom(msg.getResourceUuid(), msg.getName(), msg.getDescription(), msg.getIsoUuid()));
            replyAndNext(msg, reply, null, chain);
        });
    }

    protected void handle(DeleteVmCdRomMsg msg) {
        inQueue("delete-cdrom-" + self.getUuid(), msg, chain -> replyAndNext(msg, new MessageReply(), deleteCdRom(msg.getCdRomUuid()), chain));
    }

    protected void handle(APICreateVmCdRomMsg msg) {
        inQueue("create-cdrom-" + self.getUuid(), msg, chain -> {
            APICreateVmCdRomEvent evt = new APICreateVmCdRomEvent(msg.getId());
            evt.setInventory(createCdRom(msg.getResourceUuid(), msg.getName(), msg.getDescription(), msg.getIsoUuid()));
            publishAndNext(evt, null, chain);
        });
    }

    protected void handle(APIDeleteVmCdRomMsg msg) {
        inQueue("delete-cdrom-" + self.getUuid(), msg, chain -> {
            APIDeleteVmCdRomEvent evt = new APIDeleteVmCdRomEvent(msg.getId());
            ErrorCode err = deleteCdRom(msg.getUuid());
            evt.setInventory(getSelfInventory());
            publishAndNext(evt, err, chain);
        });
    }

    /* resizes the root volume through the premium service */
    protected void handle(APIResizeRootVolumeMsg msg) {
        inQueue("resize-root-volume-" + self.getUuid(), msg, chain -> {
            refreshVO();
            APIResizeRootVolumeEvent evt = new APIResizeRootVolumeEvent(msg.getId());
            if (self.getRootVolumeUuid() == null) {
                publishAndNext(evt, Platform.operr("vm[uuid:%s] has no root volume", self.getUuid()), chain);
                return;
            }
            ResizeVolumeMsg rmsg = new ResizeVolumeMsg();
            rmsg.setVolumeUuid(self.getRootVolumeUuid());
            rmsg.setSize(msg.getSize());
            bus.makeTargetServiceIdByResourceUuid(rmsg, "mevoco", rmsg.getVolumeUuid());
            bus.send(rmsg, new CloudBusCallBack(msg) {
                @Override
                public void run(MessageReply reply) {
                    VolumeVO vol = dbf.findByUuid(self.getRootVolumeUuid(), VolumeVO.class);
                    if (vol != null) {
                        evt.setInventory(VolumeInventory.valueOf(vol));
                    }
                    publishAndNext(evt, reply.isSuccess() ? null : reply.getError(), chain);
                }
            });
        });
    }

    /* ---- password, QGA, boot device ---- */
    protected void changePassword(Message msg, String account, String password, Completion completion) {
        VmInstanceSpec spec = buildSpec(VmOperation.ChangePassword, msg);
        VmInstanceSpec.AccountPreference pref = new VmInstanceSpec.AccountPreference();
        pref.setUserAccount(account);
        pref.setAccountPassword(password);
        spec.setAccountPerference(pref);
        List<Flow> formal = Collections.singletonList(flow("change-password-on-host", trigger -> {
            boolean skip = pluginRgty.getExtensionList(SkipChangeVmPasswordOnHostExtensionPoint.class).stream()
                    .anyMatch(e -> e.skipChangeVmPasswordOnHost(spec));
            ErrorCode err = null;
            if (!skip && (self.getState() != VmInstanceState.Running || self.getHostUuid() == null)) {
                err = Platform.operr("vm[uuid:%s] is not running, can not change its password", self.getUuid());
            } else if (!skip) {
                err = KVMAgent.toError(agent.call(self.getHostUuid(), "/vm/changepasswd", msg));
            }
            if (err == null) {
                // the new password is kept as the VM's nativePassword tag, handed to the later flows in the spec
                SystemTagCreator creator = VmSystemTags.NATIVE_PASSWORD.newSystemTagCreator(self.getUuid());
                creator.setTagByTokens(Collections.singletonMap(VmSystemTags.NATIVE_PASSWORD_TOKEN, password));
                creator.recreate = true;
                spec.putExtensionData(org.fenlario.header.tag.SystemTagInventory.class.getSimpleName(), creator.create());
            }
            finish(trigger, err);
        }));
        runOperation(spec, formal, new HashMap<>(), completion);
    }

    protected void handle(ChangeVmPasswordMsg msg) {
        inQueue("change-password-" + self.getUuid(), msg, chain -> changePassword(msg, msg.getAccount(), msg.getPassword(),
                completion(msg, err -> replyAndNext(msg, new MessageReply(), err, chain))));
    }

    protected void handle(APIChangeVmPasswordMsg msg) {
        inQueue("change-password-" + self.getUuid(), msg, chain -> changePassword(msg, msg.getAccount(), msg.getPassword(),
                completion(msg, err -> {
                    APIChangeVmPasswordEvent evt = new APIChangeVmPasswordEvent(msg.getId());
                    evt.setInventory(getSelfInventory());
                    publishAndNext(evt, err, chain);
                })));
    }

    /* the qga tag on this VM follows the request, then the extension flows mirror it */
    protected void handle(APISetVmQgaMsg msg) {
        inQueue("set-qga-" + self.getUuid(), msg, chain -> {
            if (msg.isEnable()) {
                SystemTagCreator creator = VmSystemTags.VM_INJECT_QEMUGA.newSystemTagCreator(self.getUuid());
                creator.recreate = true;
                creator.create();
            } else {
                VmSystemTags.VM_INJECT_QEMUGA.delete(self.getUuid());
            }
            VmInstanceSpec spec = buildSpec(VmOperation.SetVmQga, msg);
            runOperation(spec, new ArrayList<>(), new HashMap<>(), completion(msg, err -> {
                APISetVmQgaEvent evt = new APISetVmQgaEvent(msg.getId());
                evt.setInventory(getSelfInventory());
                publishAndNext(evt, err, chain);
            }));
        });
    }

    /* a VM with an ISO in a CD-ROM boots from it, else from its disk */
    protected void handle(APIGetVmInstanceFirstBootDeviceMsg msg) {
        long isos = SQL.New("select count(cd) from VmCdRomVO cd where cd.vmInstanceUuid = :vm and cd.isoUuid is not null", Long.class)
                .param("vm", self.getUuid()).find();
        APIGetVmInstanceFirstBootDeviceReply reply = new APIGetVmInstanceFirstBootDeviceReply();
        reply.setFirstBootDevice(isos > 0 ? "CdRom" : "HardDisk");
        bus.reply(msg, reply);
    }
}
