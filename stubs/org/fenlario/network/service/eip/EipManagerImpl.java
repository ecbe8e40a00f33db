/* Stand-in for the server's EIP service "eip": applies an EIP on the host of its NIC's VM, through the EIP extension points. */
package org.fenlario.network.service.eip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.fenlario.core.Platform;
import org.fenlario.core.apimediator.ApiMediator;
import org.fenlario.core.cloudbus.CloudBus;
import org.fenlario.core.componentloader.PluginRegistry;
import org.fenlario.core.db.DatabaseFacade;
import org.fenlario.header.AbstractService;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.header.message.Message;
import org.fenlario.header.vm.VmInstanceSpec;
import org.fenlario.header.vm.VmInstanceVO;
import org.fenlario.header.vm.VmNicInventory;
import org.fenlario.header.vm.VmNicVO;
import org.fenlario.kvm.KVMAgent;
import org.springframework.beans.factory.annotation.Autowired;

public class EipManagerImpl extends AbstractService {
    public static final String APPLY_EIP_PATH = "/eip/apply";

    @Autowired
    private CloudBus bus;
    @Autowired
    private DatabaseFacade dbf;
    @Autowired
    private PluginRegistry pluginRgty;
    @Autowired
    private KVMAgent agent;
    @Autowired
    private ApiMediator apiMediator;
    /* attached EIPs by NIC uuid: {eip uuid, vip ip} */
    private final Map<String, String[]> eips = new ConcurrentHashMap<>();

    @Override
    public String getId() {
        return "eip";
    }

    @Override
    public boolean start() {
        apiMediator.registerApiMessage(APIAttachEipMsg.class, getId());
        return true;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg instanceof APIAttachEipMsg) {
            handle((APIAttachEipMsg) msg);
        } else {
            bus.dealWithUnknownMessage(msg);
        }
    }

    private EipStruct struct(VmNicInventory nic, String[] eip) {
        EipStruct s = new EipStruct();
        s.setEipUuid(eip[0]);
        s.setVipIp(eip[1]);
        s.setNic(nic);
        return s;
    }

    /* the struct is applied on its host, else on the host of its NIC's VM */
    private ErrorCode apply(EipStruct s) {
        if (s.getHostUuid() == null) {
            VmInstanceVO vm = dbf.findByUuid(s.getNic().getVmInstanceUuid(), VmInstanceVO.class);
            s.setHostUuid(vm == null ? null : vm.getHostUuid());
        }
        return s.getHostUuid() == null ? null : KVMAgent.toError(agent.call(s.getHostUuid(), APPLY_EIP_PATH, s));
    }

    private void handle(APIAttachEipMsg msg) {
        APIAttachEipEvent evt = new APIAttachEipEvent(msg.getId());
        VmNicVO nic = dbf.findByUuid(msg.getVmNicUuid(), VmNicVO.class);
        if (nic == null) {
            evt.setError(Platform.argerr("vm nic[uuid:%s] not found", msg.getVmNicUuid()));
            bus.publish(evt);
            return;
        }
        String[] eip = {msg.getEipUuid(), msg.getVipIp()};
        eips.put(nic.getUuid(), eip);
        EipStruct s = struct(VmNicInventory.valueOf(nic), eip);
        pluginRgty.getExtensionList(AdditionalEipOperationExtensionPoint.class).forEach(e -> e.preAttachEip(s));
        evt.getStructs().add(s);
        for (AdditionalEipOperationExtensionPoint e : pluginRgty.getExtensionList(AdditionalEipOperationExtensionPoint.class)) {
            EipStruct more = e.getAdditionalEipStruct(s);
            if (more != null) {
                evt.getStructs().add(more);
            }
        }
        for (EipStruct each : evt.getStructs()) {
            ErrorCode err = apply(each);
            if (err != null) {
                evt.setError(err);
                break;
            }
        }
        bus.publish(evt);
    }

    /* at a VM's start: the EIPs of its NICs, worked out per L3 network for its host, then applied */
    public ErrorCode applyEips(VmInstanceSpec spec) {
        Map<String, List<EipStruct>> map = new HashMap<>();
        for (VmNicInventory nic : spec.getDestNics()) {
            String[] eip = eips.get(nic.getUuid());
            if (eip != null) {
                EipStruct s = struct(VmNicInventory.valueOf(dbf.findByUuid(nic.getUuid(), VmNicVO.class)), eip);
                s.setHostUuid(spec.getDestHost().getUuid());
                map.computeIfAbsent(nic.getL3NetworkUuid(), k -> new ArrayList<>()).add(s);
            }
        }
        if (map.isEmpty()) {
            return null;
        }
        pluginRgty.getExtensionList(WorkOutEipStructureExtensionPoint.class).forEach(e -> e.afterWorkOutEipStruct(spec, map));
        for (List<EipStruct> structs : map.values()) {
            for (EipStruct s : structs) {
                ErrorCode err = apply(s);
                if (err != null) {
                    return err;
                }
            }
        }
        return null;
    }
}
