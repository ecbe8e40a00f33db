/* Stand-in for the server's console service "console": a running VM's console is on its host. */
package org.fenlario.console;

import org.fenlario.core.Platform;
import org.fenlario.core.apimediator.ApiMediator;
import org.fenlario.core.cloudbus.CloudBus;
import org.fenlario.core.db.DatabaseFacade;
import org.fenlario.header.AbstractService;
import org.fenlario.header.console.APIRequestConsoleAccessEvent;
import org.fenlario.header.console.APIRequestConsoleAccessMsg;
import org.fenlario.header.console.ConsoleInventory;
import org.fenlario.header.host.HostVO;
import org.fenlario.header.message.Message;
import org.fenlario.header.vm.VmInstanceState;
import org.fenlario.header.vm.VmInstanceVO;
import org.springframework.beans.factory.annotation.Autowired;

public class ConsoleManagerImpl extends AbstractService {
    @Autowired
    private CloudBus bus;
    @Autowired
    private DatabaseFacade dbf;
    @Autowired
    private ApiMediator apiMediator;

    @Override
    public String getId() {
        return "console";
    }

    @Override
    public boolean start() {
        apiMediator.registerApiMessage(APIRequestConsoleAccessMsg.class, getId());
        return true;
    }

    @Override
    public void handleMessage(Message msg) {
        if (!(msg instanceof APIRequestConsoleAccessMsg)) {
            bus.dealWithUnknownMessage(msg);
            return;
        }
        String vmUuid = ((APIRequestConsoleAccessMsg) msg).getVmInstanceUuid();
        APIRequestConsoleAccessEvent evt = new APIRequestConsoleAccessEvent(msg.getId());
        VmInstanceVO vm = dbf.findByUuid(vmUuid, VmInstanceVO.class);
        HostVO host = vm == null || vm.getHostUuid() == null ? null : dbf.findByUuid(vm.getHostUuid(), HostVO.class);
        if (host == null || vm.getState() != VmInstanceState.Running) {
            evt.setError(Platform.operr("vm[uuid:%s] is not running on a host, its console is not available", vmUuid));
        } else {
            ConsoleInventory inv = new ConsoleInventory();
            inv.setVmInstanceUuid(vmUuid);
            inv.setHostname(host.getManagementIp());
            evt.setInventory(inv);
        }
        bus.publish(evt);
    }
}
