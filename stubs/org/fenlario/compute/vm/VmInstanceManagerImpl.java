/* Stand-in for the server's VM service "vmInstance": hands each VM message to the VmInstance of the VM's type. */
package org.fenlario.compute.vm;

import org.fenlario.core.Platform;
import org.fenlario.core.cloudbus.CloudBus;
import org.fenlario.core.componentloader.PluginRegistry;
import org.fenlario.core.db.DatabaseFacade;
import org.fenlario.header.AbstractService;
import org.fenlario.header.message.Message;
import org.fenlario.header.vm.VmInstanceConstant;
import org.fenlario.header.vm.VmInstanceFactory;
import org.fenlario.header.vm.VmInstanceMessage;
import org.fenlario.header.vm.VmInstanceVO;
import org.fenlario.header.volume.APIResizeRootVolumeMsg;
import org.springframework.beans.factory.annotation.Autowired;

public class VmInstanceManagerImpl extends AbstractService {
    @Autowired
    private CloudBus bus;
    @Autowired
    private DatabaseFacade dbf;
    @Autowired
    private PluginRegistry pluginRgty;

    @Override
    public String getId() {
        return VmInstanceConstant.SERVICE_ID;
    }

    @Override
    public void handleMessage(Message msg) {
        String vmUuid = null;
        if (msg instanceof VmInstanceMessage) {
            vmUuid = ((VmInstanceMessage) msg).getVmInstanceUuid();
        } else if (msg instanceof APIResizeRootVolumeMsg) {
            vmUuid = ((APIResizeRootVolumeMsg) msg).getVmInstanceUuid();
        }
        if (vmUuid == null) {
            bus.dealWithUnknownMessage(msg);
            return;
        }
        VmInstanceVO vo = dbf.findByUuid(vmUuid, VmInstanceVO.class);
        if (vo == null) {
            bus.replyErrorByMessageType(msg, Platform.operr("unable to find vm[uuid:%s], it may have been deleted", vmUuid));
            return;
        }
        getFactory(vo.getType()).getVmInstance(vo).handleMessage(msg);
    }

    public VmInstanceFactory getFactory(String type) {
        for (VmInstanceFactory f : pluginRgty.getExtensionList(VmInstanceFactory.class)) {
            if (f.getType().toString().equals(type)) {
                return f;
            }
        }
        throw new IllegalArgumentException(String.format("no VmInstanceFactory for vm type %s", type));
    }
}
