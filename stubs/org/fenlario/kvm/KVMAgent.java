/* Stand-in for the KVM agents on the hosts: records every call (host, path, command) and answers from what the agents were told. */
package org.fenlario.kvm;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import org.fenlario.core.Platform;
import org.fenlario.core.componentloader.PluginRegistry;
import org.fenlario.core.db.DatabaseFacade;
import org.fenlario.core.db.SQL;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.header.host.HostStatus;
import org.fenlario.header.host.HostVO;
import org.fenlario.header.vm.VmInstanceSpec;
import org.fenlario.header.vm.VmInstanceState;
import org.fenlario.header.vm.VmInstanceVO;
import org.fenlario.header.vm.VmNicInventory;
import org.fenlario.header.volume.VolumeInventory;
import org.fenlario.header.volume.VolumeType;
import org.fenlario.header.volume.VolumeVO;
import org.fenlario.utils.Utils;
import org.fenlario.utils.logging.CLogger;
import org.springframework.beans.factory.annotation.Autowired;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class KVMAgent {
    public static class AgentCall {
        public String hostUuid;
        public String path;
        public String command;
    }

    private static final CLogger logger = Utils.getLogger(KVMAgent.class);
    private static final Gson gson = new Gson();
    /* every call made, in order */
    public final List<AgentCall> calls = new CopyOnWriteArrayList<>();
    /* COLO role the agents were told for each VM: primary, secondary or none */
    private final Map<String, String> coloModes = new ConcurrentHashMap<>();
    /* what each hypervisor holds: vm uuid -> {host uuid, KVM state}, from the start/stop/reboot commands it ran */
    private final Map<String, String[]> onHost = new ConcurrentHashMap<>();

    @Autowired
    private DatabaseFacade dbf;
    @Autowired
    private PluginRegistry pluginRgty;

    public void setColoMode(String vmUuid, String mode) {
        coloModes.put(vmUuid, mode);
    }

    /* records the call; answers the JSON of an agent response: an error unless the host is Connected or Connecting */
    public String call(String hostUuid, String path, Object cmd) {
        AgentCall c = new AgentCall();
        c.hostUuid = hostUuid;
        c.path = path;
        c.command = gson.toJson(cmd);
        logger.debug(String.format("agent call to host[uuid:%s] %s: %s", hostUuid, path, c.command));
        calls.add(c);
        JsonObject rsp = new JsonObject();
        HostVO host = hostUuid == null ? null : dbf.findByUuid(hostUuid, HostVO.class);
        if (host == null || host.getStatus() != HostStatus.Connected && host.getStatus() != HostStatus.Connecting) {
            rsp.addProperty("success", false);
            rsp.addProperty("error", String.format("host[uuid:%s] is not connected, agent call %s failed", hostUuid, path));
            return rsp.toString();
        }
        rsp.addProperty("success", true);
        JsonElement tree = gson.toJsonTree(cmd);
        JsonElement vmField = tree.isJsonObject() ? tree.getAsJsonObject().get("vmInstanceUuid") : null;
        if (vmField != null && !vmField.isJsonNull()) {
            String vmUuid = vmField.getAsString();
            if (path.contains("/fail/colo")) {
                coloModes.put(vmUuid, "none");
            }
            String[] held = onHost.get(vmUuid);
            boolean here = held != null && hostUuid.equals(held[0]);
            rsp.addProperty("state", here ? held[1] : KVMConstant.KvmVmState.Shutoff.toString());
            rsp.addProperty("currentMode", here ? coloModes.getOrDefault(vmUuid, "none") : "none");
        }
        return rsp.toString();
    }

    private static KVMConstant.KvmVmState toKvmState(VmInstanceState s) {
        if (s == VmInstanceState.Running || s == VmInstanceState.Rebooting || s == VmInstanceState.Stopping) {
            return KVMConstant.KvmVmState.Running;
        } else if (s == VmInstanceState.Paused) {
            return KVMConstant.KvmVmState.Paused;
        } else if (s == VmInstanceState.Unknown) {
            return KVMConstant.KvmVmState.NoState;
        }
        return KVMConstant.KvmVmState.Shutoff;
    }

    /* records the call; answers the VM processes on the host: rows there whose state keeps a process, except the types without one */
    public Map<String, VmInstanceState> reportVmStates(String hostUuid, String path, Object cmd, java.util.Collection<String> noProcessTypes) {
        call(hostUuid, path, cmd);
        Map<String, VmInstanceState> states = new java.util.HashMap<>();
        List<VmInstanceVO> vms = SQL.New("select vm from VmInstanceVO vm where vm.hostUuid = :h", VmInstanceVO.class).param("h", hostUuid).list();
        for (VmInstanceVO vm : vms) {
            KVMConstant.KvmVmState s = toKvmState(vm.getState());
            if (!noProcessTypes.contains(vm.getType()) && s != KVMConstant.KvmVmState.Shutoff) {
                states.put(vm.getUuid(), s == KVMConstant.KvmVmState.Running ? VmInstanceState.Running : s == KVMConstant.KvmVmState.Paused ? VmInstanceState.Paused : VmInstanceState.Unknown);
            }
        }
        return states;
    }

    public static ErrorCode toError(String rspJson) {
        KVMAgentCommands.AgentResponse rsp = gson.fromJson(rspJson, KVMAgentCommands.AgentResponse.class);
        return rsp.isSuccess() ? null : Platform.operr("%s", rsp.getError());
    }

    /* builds the start command, lets the KVM extensions amend it, and sends it to the destination host */
    public ErrorCode startVm(VmInstanceSpec spec, boolean paused) {
        HostVO hvo = dbf.findByUuid(spec.getDestHost().getUuid(), HostVO.class);
        KVMHostInventory host = KVMHostInventory.valueOf(hvo);
        VmInstanceVO vm = dbf.findByUuid(spec.getVmInventory().getUuid(), VmInstanceVO.class);
        KVMAgentCommands.StartVmCmd cmd = new KVMAgentCommands.StartVmCmd();
        cmd.setVmInstanceUuid(vm.getUuid());
        cmd.setVmName(vm.getName());
        cmd.setCpuNum(vm.getCpuNum());
        cmd.setMemory(vm.getMemorySize());
        cmd.setStartPaused(paused);
        int deviceId = 0;
        for (VmNicInventory nic : spec.getDestNics()) {
            KVMAgentCommands.NicTO to = new KVMAgentCommands.NicTO();
            to.setUuid(nic.getUuid());
            to.setL3NetworkUuid(nic.getL3NetworkUuid());
            to.setDeviceId(deviceId++);
            to.setDriverType("virtio");
            cmd.getNics().add(to);
        }
        List<VolumeVO> vols = SQL.New("select vol from VolumeVO vol where vol.vmInstanceUuid = :uuid", VolumeVO.class)
                .param("uuid", vm.getUuid()).list();
        for (VolumeVO vol : vols) {
            VolumeInventory inv = VolumeInventory.valueOf(vol);
            VolumeTO to = VolumeTO.valueOf(inv, host);
            for (KVMConvertVolumeExtensionPoint ext : pluginRgty.getExtensionList(KVMConvertVolumeExtensionPoint.class)) {
                to = ext.convertVolumeIfNeed(host, inv, to);
            }
            if (vol.getType() == VolumeType.Root) {
                cmd.setRootVolume(to);
            } else if (vol.getType() == VolumeType.Data) {
                cmd.getDataVolumes().add(to);
            }
        }
        pluginRgty.getExtensionList(KVMStartVmExtensionPoint.class).forEach(e -> e.beforeStartVmOnKvm(host, spec, cmd));
        ErrorCode err = toError(call(host.getUuid(), KVMConstant.KVM_START_VM_PATH, cmd));
        if (err == null) {
            onHost.put(vm.getUuid(), new String[]{host.getUuid(), (paused ? KVMConstant.KvmVmState.Paused : KVMConstant.KvmVmState.Running).toString()});
            pluginRgty.getExtensionList(KVMStartVmExtensionPoint.class).forEach(e -> e.startVmOnKvmSuccess(host, spec));
        } else {
            pluginRgty.getExtensionList(KVMStartVmExtensionPoint.class).forEach(e -> e.startVmOnKvmFailed(host, spec, err));
        }
        return err;
    }

    public ErrorCode stopVm(String hostUuid, String vmUuid, String type) {
        KVMAgentCommands.StopVmCmd cmd = new KVMAgentCommands.StopVmCmd();
        cmd.vmInstanceUuid = vmUuid;
        cmd.type = type;
        ErrorCode err = toError(call(hostUuid, KVMConstant.KVM_STOP_VM_PATH, cmd));
        if (err == null) {
            coloModes.remove(vmUuid);
            onHost.remove(vmUuid);
        }
        return err;
    }

    public ErrorCode rebootVm(String hostUuid, String vmUuid) {
        KVMAgentCommands.RebootVmCmd cmd = new KVMAgentCommands.RebootVmCmd();
        cmd.vmInstanceUuid = vmUuid;
        ErrorCode err = toError(call(hostUuid, KVMConstant.KVM_REBOOT_VM_PATH, cmd));
        if (err == null) {
            onHost.put(vmUuid, new String[]{hostUuid, KVMConstant.KvmVmState.Running.toString()});
        }
        return err;
    }
}
