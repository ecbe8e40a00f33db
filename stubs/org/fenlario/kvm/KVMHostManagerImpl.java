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
import org.fenlario.header.vm.VmInstanceAO_;
import org.fenlario.header.vm.VmInstanceState;
import org.fenlario.header.vm.VmInstanceVO;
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
        agent.call(msg.getHostUuid(), KVMConstant.KVM_CHECK_VM_STATE_PATH, cmd);
        Map<String, String> states = new HashMap<>();
        for (String uuid : cmd.vmUuids) {
            VmInstanceVO vm = dbf.findByUuid(uuid, VmInstanceVO.class);
            states.put(uuid, vm != null && msg.getHostUuid().equals(vm.getHostUuid()) ? vm.getState().toString() : "Stopped");
        }
        pluginRgty.getExtensionList(KVMCheckVmStateExtensionPoint.class).forEach(e -> e.afterCheckVmState(HostInventory.valueOf(host), states));
        bus.reply(msg, reply);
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

    /* the states the agent reports for the VMs on the host (from their rows), shown to the VM sync extensions */
    public void syncVmStates(HostInventory host) {
        Map<String, VmInstanceState> states = new HashMap<>();
        List<VmInstanceVO> vms = Q.New(VmInstanceVO.class).eq(VmInstanceAO_.hostUuid, host.getUuid()).list();
        vms.forEach(vm -> states.put(vm.getUuid(), vm.getState()));
        Set<String> skip = new HashSet<>();
        pluginRgty.getExtensionList(KvmVmSyncExtensionPoint.class).forEach(e -> e.afterVmSync(host, states, skip));
    }
}
