/* Stand-in for the server's premium service "mevoco": volume resize, and premium VM operations handed to the VM's VmInstance. */
package org.fenlario.mevoco;

import org.fenlario.compute.vm.VmInstanceManagerImpl;
import org.fenlario.core.cloudbus.CloudBus;
import org.fenlario.header.AbstractService;
import org.fenlario.header.message.Message;
import org.fenlario.header.vm.VmInstanceMessage;
import org.fenlario.header.volume.ResizeVolumeMsg;
import org.fenlario.storage.volume.VolumeManagerImpl;
import org.springframework.beans.factory.annotation.Autowired;

public class MevocoManagerImpl extends AbstractService {
    public static final String SERVICE_ID = "mevoco";

    @Autowired
    private CloudBus bus;
    @Autowired
    private VmInstanceManagerImpl vmMgr;

    @Override
    public String getId() {
        return SERVICE_ID;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg instanceof ResizeVolumeMsg) {
            VolumeManagerImpl.resize((ResizeVolumeMsg) msg, bus);
        } else if (msg instanceof VmInstanceMessage) {
            vmMgr.handleMessage(msg);
        } else {
            bus.dealWithUnknownMessage(msg);
        }
    }
}
