/* Stand-in for the server's host service "host": agent calls, host ports and COLO set-up messages of KVM hosts. */
package org.fenlario.kvm;

import org.fenlario.core.Platform;
import org.fenlario.core.cloudbus.CloudBus;
import org.fenlario.core.componentloader.PluginRegistry;
import org.fenlario.core.db.DatabaseFacade;
import org.fenlario.core.db.Q;
import org.fenlario.core.workflow.SimpleFlowChain;
import org.fenlario.header.AbstractService;
import org.fenlario.header.core.Completion;
import org.fenlario.header.core.workflow.*;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.header.host.*;
import org.fenlario.header.message.Message;
import org.fenlario.header.message.MessageReply;
import org.fenlario.compute.vm.CollectVmTracerUnsupportedVmTypeExtensionPoint;
import org.fenlario.header.allocator.CollectCapacityUnsupportedVmTypeExtensionPoint;
import org.fenlario.header.vm.ChangeVmStateMsg;
import org.fenlario.header.vm.StopVmInstanceMsg;
import org.fenlario.header.vm.VmInstanceAO_;
import org.fenlario.header.vm.VmInstanceConstant;
import org.fenlario.header.vm.VmInstanceState;
import org.fenlario.header.vm.VmInstanceVO;
import org.fenlario.header.vo.ResourceVO_;
import org.springframework.beans.factory.annotation.Autowired;

import java.util.*;

public class KVMHostManagerImpl extends AbstractService {
    /* ports handed out on each host: [PORT_START, PORT_END) */
    public static int PORT_START = 10000;
    public static int PORT_END = 20000;

    @Autowired
    private CloudBus bus;
    @Autowired
    private DatabaseFacade dbf;
    @Autowired
    private PluginRegistry pluginRgty;
    @Autowired
    private KVMAgent agent;

    @Override
    public String getId() {
        return HostConstant.SERVICE_ID;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg instanceof KVMHostAsyncHttpCallMsg) {
            handle((KVMHostAsyncHttpCallMsg) msg);
        } else if (msg instanceof AllocateHostPortMsg) {
            handle((AllocateHostPortMsg) msg);
        } else if (msg instanceof ConfigPrimaryVmMsg) {
            ConfigPrimaryVmMsg m = (ConfigPrimaryVmMsg) msg;
            coloCall(m, m.getHostUuid(), "/config/colo/primary", m.getVmInstanceUuid(), "primary");
        } else if (msg instanceof ConfigSecondaryVmMsg) {
            ConfigSecondaryVmMsg m = (ConfigSecondaryVmMsg) msg;
            coloCall(m, m.getHostUuid(), "/config/colo/secondary", m.getVmInstanceUuid(), "secondary");
        } else if (msg instanceof StartColoSyncMsg) {
            StartColoSyncMsg m = (StartColoSyncMsg) msg;
            coloCall(m, m.getHostUuid(), "/start/colo/sync", null, null);
        } else if (msg instanceof RegisterColoPrimaryCheckMsg) {
            RegisterColoPrimaryCheckMsg m = (RegisterColoPrimaryCheckMsg) msg;
            coloCall(m, m.getHostUuid(), "/register/colo/primary/check", null, null);
        } else if (msg instanceof CheckVmStateOnHypervisorMsg) {
            handle((CheckVmStateOnHypervisorMsg) msg);
        } else if (msg instanceof APIReconnectHostMsg) {
            handle((APIReconnectHostMsg) msg);
        } else if (msg instanceof APIChangeHostStateMsg) {
            handle((APIChangeHostStateMsg) msg);
        } else {
            bus.dealWithUnknownMessage(msg);
        }
    }

    private ErrorCode checkConnected(String hostUuid) {
        HostVO host = hostUuid == null ? null : dbf.findByUuid(hostUuid, HostVO.class);
        if (host == null) {
            return Platform.operr("host[uuid:%s] not found", hostUuid);
        }
        if (host.getStatus() != HostStatus.Connected) {
            return Platform.operr("host[uuid:%s] is not Connected, current status is %s", hostUuid, host.getStatus());
        }
        return null;
    }

    private void handle(KVMHostAsyncHttpCallMsg msg) {
        KVMHostAsyncHttpCallReply reply = new KVMHostAsyncHttpCallReply();
        ErrorCode err = msg.isNoStatusCheck() ? null : checkConnected(msg.getHostUuid());
        if (err != null) {
            reply.setError(err);
        } else {
            reply.setResponse(agent.call(msg.getHostUuid(), msg.getPath(), msg.getCommand()));
        }
        bus.reply(msg, reply);
    }

    /* the message itself is the agent command; a VM's COLO role is remembered on success */
    private void coloCall(Message msg, String hostUuid, String path, String vmUuid, String coloMode) {
        MessageReply reply = new MessageReply();
        ErrorCode err = checkConnected(hostUuid);
        if (err == null) {
            err = KVMAgent.toError(agent.call(hostUuid, path, msg));
        }
        if (err != null) {
            reply.setError(err);
        } else if (vmUuid != null) {
            agent.setColoMode(vmUuid, coloMode);
        }
        bus.reply(msg, reply);
    }

    /* new HostPortVO rows with the lowest free ports of the host's range */
    private synchronized void handle(AllocateHostPortMsg msg) {
        AllocateHostPortReply reply = new AllocateHostPortReply();
        ErrorCode err = checkConnected(msg.getHostUuid());
        if (err != null) {
            reply.setError(err);
            bus.reply(msg, reply);
            return;
        }
        Set<Integer> used = new HashSet<>(Q.New(HostPortVO.class).select(HostPortVO_.port)
                .eq(HostPortVO_.hostUuid, msg.getHostUuid()).listValues());
        List<Long> ids = new ArrayList<>();
        for (int port = PORT_START; port < PORT_END && ids.size() < msg.getAllocateCount(); port++) {
            if (used.contains(port)) {
                continue;
            }
            HostPortVO vo = new HostPortVO();
            vo.setHostUuid(msg.getHostUuid());
            vo.setPort(port);
            vo = dbf.persistAndRefresh(vo);
            ids.add(vo.getId());
        }
        reply.setHostPortIds(ids);
        bus.reply(msg, reply);
    }

    /* asks the agent, which answers from the VM rows; the KVM extensions see the command and the state map */
    private void handle(CheckVmStateOnHypervisorMsg msg) {
        MessageReply reply = new MessageReply();
        ErrorCode err = checkConnected(msg.getHostUuid());
        if (err != null) {
            reply.setError(err);
            bus.reply(msg, reply);
            return;
        }
        HostVO host = dbf.findByUuid(msg.getHostUuid(), HostVO.class);
        KVMAgentCommands.CheckVmStateCmd cmd = new KVMAgentCommands.CheckVmStateCmd();
        cmd.vmUuids.addAll(msg.getVmInstanceUuids());
        cmd.hostUuid = msg.getHostUuid();
        pluginRgty.getExtensionList(KVMCheckVmStateExtensionPoint.class).forEach(e -> e.beforeCheckVmState(KVMHostInventory.valueOf(host), msg, cmd));
        Map<String, VmInstanceState> found = agent.reportVmStates(msg.getHostUuid(), KVMConstant.KVM_CHECK_VM_STATE_PATH, cmd, noProcessTypes());
        Map<String, String> states = new HashMap<>();
        cmd.vmUuids.forEach(uuid -> states.put(uuid, found.getOrDefault(uuid, VmInstanceState.Stopped).toString()));
        pluginRgty.getExtensionList(KVMCheckVmStateExtensionPoint.class).forEach(e -> e.afterCheckVmState(HostInventory.valueOf(host), states));
        // the checked VMs left in the map follow the state found
        states.forEach((uuid, state) -> {
            VmInstanceVO vm = dbf.findByUuid(uuid, VmInstanceVO.class);
            if (vm != null && !state.equals(vm.getState().toString())) {
                setVmState(uuid, state);
            }
        });
        bus.reply(msg, reply);
    }

    /* maintain: the maintenance extensions trim the list of VMs on the host, those are stopped, then the host is in Maintenance */
    /* stops the VMs one after another through the VM service; the first error, or null */
    public ErrorCode stopVms(List<String> vmUuids) {
        for (String vmUuid : vmUuids) {
            StopVmInstanceMsg smsg = new StopVmInstanceMsg();
            smsg.setVmInstanceUuid(vmUuid);
            bus.makeTargetServiceIdByResourceUuid(smsg, VmInstanceConstant.SERVICE_ID, vmUuid);
            MessageReply r = bus.call(smsg);
            if (!r.isSuccess()) {
                return r.getError();
            }
        }
        return null;
    }

    private void handle(APIChangeHostStateMsg msg) {
        APIChangeHostStateEvent evt = new APIChangeHostStateEvent(msg.getId());
        HostVO host = dbf.findByUuid(msg.getUuid(), HostVO.class);
        HostStateEvent se = HostStateEvent.valueOf(msg.getStateEvent());
        if (host == null) {
            evt.setError(Platform.argerr("host[uuid:%s] not found", msg.getUuid()));
            bus.publish(evt);
            return;
        }
        if (se == HostStateEvent.maintain) {
            List<String> vmUuids = Q.New(VmInstanceVO.class).select(ResourceVO_.uuid).eq(VmInstanceAO_.hostUuid, host.getUuid()).listValues();
            pluginRgty.getExtensionList(HostMaintenanceExtensionPoint.class).forEach(e -> e.beforeCheckMaintenancePolicy(vmUuids));
            evt.setError(stopVms(vmUuids));
            if (evt.getError() != null) {
                bus.publish(evt);
                return;
            }
        }
        host.setState(se == HostStateEvent.enable ? HostState.Enabled : se == HostStateEvent.disable ? HostState.Disabled
                : se == HostStateEvent.maintain ? HostState.Maintenance : HostState.PreMaintenance);
        evt.setInventory(HostInventory.valueOf(dbf.updateAndRefresh(host)));
        bus.publish(evt);
    }

    private void handle(APIReconnectHostMsg msg) {
        APIReconnectHostEvent evt = new APIReconnectHostEvent(msg.getId());
        connectHost(msg.getUuid(), false, new Completion(msg) {
            @Override
            public void success() {
                evt.setInventory(HostInventory.valueOf(dbf.findByUuid(msg.getUuid(), HostVO.class)));
                bus.publish(evt);
            }

            @Override
            public void fail(ErrorCode errorCode) {
                evt.setError(errorCode);
                bus.publish(evt);
            }
        });
    }

    /* what the server does when a KVM host (re)connects: the connect flows of the extensions, status Connected,
       then the after-connected hooks; on failure the host is Disconnected */
    public void connectHost(String hostUuid, boolean newAdded, Completion completion) {
        HostVO host = dbf.findByUuid(hostUuid, HostVO.class);
        if (host == null) {
            completion.fail(Platform.operr("host[uuid:%s] not found", hostUuid));
            return;
        }
        host.setStatus(HostStatus.Connecting);
        host = dbf.updateAndRefresh(host);
        KVMHostConnectedContext ctx = new KVMHostConnectedContext();
        ctx.setInventory(KVMHostInventory.valueOf(host));
        ctx.setNewAddedHost(newAdded);
        FlowChain chain = new SimpleFlowChain();
        chain.setName("connect-kvm-host-" + hostUuid);
        for (KVMHostConnectExtensionPoint ext : pluginRgty.getExtensionList(KVMHostConnectExtensionPoint.class)) {
            Flow flow = ext.createKvmHostConnectingFlow(ctx);
            if (flow != null) {
                chain.then(flow);
            }
        }
        chain.done(new FlowDoneHandler(completion) {
            @Override
            public void handle(Map data) {
                HostVO vo = dbf.findByUuid(hostUuid, HostVO.class);
                vo.setStatus(HostStatus.Connected);
                vo = dbf.updateAndRefresh(vo);
                HostInventory inv = HostInventory.valueOf(vo);
                syncVmStates(inv);
                pluginRgty.getExtensionList(HostAfterConnectedExtensionPoint.class).forEach(e -> e.afterHostConnected(inv));
                completion.success();
            }
        }).error(new FlowErrorHandler(completion) {
            @Override
            public void handle(ErrorCode errCode, Map data) {
                HostVO vo = dbf.findByUuid(hostUuid, HostVO.class);
                vo.setStatus(HostStatus.Disconnected);
                dbf.update(vo);
                completion.fail(errCode);
            }
        }).start();
    }

    /* VM types without a hypervisor process, as the KVM extensions name them */
    private Set<String> noProcessTypes() {
        Set<String> types = new HashSet<>();
        pluginRgty.getExtensionList(KVMCheckVmStateExtensionPoint.class).forEach(e -> types.add(e.getAdditionalVmState()));
        return types;
    }

    /* a VM row follows the state found on the host, through the VM service */
    private void setVmState(String vmUuid, String state) {
        ChangeVmStateMsg cmsg = new ChangeVmStateMsg();
        cmsg.setVmInstanceUuid(vmUuid);
        cmsg.setStateEvent(state);
        bus.makeTargetServiceIdByResourceUuid(cmsg, VmInstanceConstant.SERVICE_ID, vmUuid);
        bus.call(cmsg);
    }

    /* host sync: the agent reports its VMs; a traced VM on the host that the sync extensions do not skip takes the
       reported state (Stopped when not reported); then the host's free memory is recounted from its VMs */
    public void syncVmStates(HostInventory host) {
        Map<String, VmInstanceState> states = agent.reportVmStates(host.getUuid(), "/vm/vmsync", Collections.singletonMap("hostUuid", host.getUuid()), noProcessTypes());
        Set<String> skip = new HashSet<>();
        pluginRgty.getExtensionList(KvmVmSyncExtensionPoint.class).forEach(e -> e.afterVmSync(host, states, skip));
        Set<String> untraced = new HashSet<>();
        pluginRgty.getExtensionList(CollectVmTracerUnsupportedVmTypeExtensionPoint.class).forEach(e -> untraced.add(e.getVmTracerUnsupportedVmTypeString()));
        List<VmInstanceVO> vms = Q.New(VmInstanceVO.class).eq(VmInstanceAO_.hostUuid, host.getUuid()).list();
        for (VmInstanceVO vm : vms) {
            VmInstanceState s = states.getOrDefault(vm.getUuid(), VmInstanceState.Stopped);
            if (!skip.contains(vm.getUuid()) && !untraced.contains(vm.getType()) && s != vm.getState()) {
                setVmState(vm.getUuid(), s.toString());
            }
        }
        Set<String> uncounted = new HashSet<>();
        pluginRgty.getExtensionList(CollectCapacityUnsupportedVmTypeExtensionPoint.class).forEach(e -> uncounted.add(e.getCapacityUnsupportedVmTypeString()));
        HostVO vo = dbf.findByUuid(host.getUuid(), HostVO.class);
        if (vo.getTotalMemoryCapacity() > 0) {
            List<VmInstanceState> holding = Arrays.asList(VmInstanceState.Starting, VmInstanceState.Running, VmInstanceState.Paused,
                    VmInstanceState.Stopping, VmInstanceState.Rebooting, VmInstanceState.Migrating);
            List<VmInstanceVO> now = Q.New(VmInstanceVO.class).eq(VmInstanceAO_.hostUuid, host.getUuid()).list();
            long used = now.stream()
                    .filter(vm -> !uncounted.contains(vm.getType()) && holding.contains(vm.getState()))
                    .mapToLong(VmInstanceVO::getMemorySize).sum();
            vo.setAvailableMemoryCapacity(Math.max(0, vo.getTotalMemoryCapacity() - used));
            dbf.update(vo);
        }
    }
}
