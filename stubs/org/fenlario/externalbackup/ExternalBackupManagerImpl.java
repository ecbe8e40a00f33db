/* Stand-in for the server's external backup service "externalBackup": runs an external backup of VMs around the external backup extension points, and stands in for the backup server too (CreateVmExternalBackupMessage: a VM can be backed up while it is Running or Stopped). */
package org.fenlario.externalbackup;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.fenlario.core.Platform;
import org.fenlario.core.apimediator.ApiMediator;
import org.fenlario.core.cloudbus.CloudBus;
import org.fenlario.core.componentloader.PluginRegistry;
import org.fenlario.core.db.DatabaseFacade;
import org.fenlario.core.db.Q;
import org.fenlario.header.AbstractService;
import org.fenlario.header.core.FutureNoErrorCompletion;
import org.fenlario.header.message.Message;
import org.fenlario.header.message.MessageReply;
import org.fenlario.header.vm.VmInstanceState;
import org.fenlario.header.vm.VmInstanceVO;
import org.fenlario.header.vo.ResourceVO;
import org.fenlario.header.vo.ResourceVO_;
import org.springframework.beans.factory.annotation.Autowired;

public class ExternalBackupManagerImpl extends AbstractService {
    @Autowired
    private CloudBus bus;
    @Autowired
    private DatabaseFacade dbf;
    @Autowired
    private PluginRegistry pluginRgty;
    @Autowired
    private ApiMediator apiMediator;

    @Override
    public String getId() {
        return "externalBackup";
    }

    @Override
    public boolean start() {
        apiMediator.registerApiMessage(APICreateExternalBackupMsg.class, getId());
        return true;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg instanceof APICreateExternalBackupMsg) {
            handle((APICreateExternalBackupMsg) msg);
        } else if (msg instanceof CreateVmExternalBackupMessage) {
            handle((CreateVmExternalBackupMessage) msg);
        } else {
            bus.dealWithUnknownMessage(msg);
        }
    }

    /* the spec (the VMs by their host) and one backup message per VM; the sort hooks, the before hooks, the backups
       in the sorted order, and on the first failed one the failure hooks */
    private void handle(APICreateExternalBackupMsg msg) {
        APICreateExternalBackupEvent evt = new APICreateExternalBackupEvent(msg.getId());
        List<VmInstanceVO> vms = Q.New(VmInstanceVO.class).in(ResourceVO_.uuid, msg.getVmUuids()).list();
        ExternalBackupSpec spec = new ExternalBackupSpec();
        spec.setAllVmUuids(vms.stream().filter(vm -> vm.getHostUuid() != null).collect(Collectors.groupingBy(
                VmInstanceVO::getHostUuid, Collectors.mapping(ResourceVO::getUuid, Collectors.toList()))));
        spec.setAllHostUuids(new ArrayList<>(spec.getAllVmUuids().keySet()));
        List<CreateVmExternalBackupMessage> backups = new ArrayList<>();
        for (String vmUuid : msg.getVmUuids()) {
            CreateVmExternalBackupMessage b = new CreateVmExternalBackupMessage();
            b.setVmInstanceUuid(vmUuid);
            bus.makeLocalServiceId(b, getId());
            backups.add(b);
        }
        List<ExternalBackupExtensionPoint> exts = pluginRgty.getExtensionList(ExternalBackupExtensionPoint.class);
        exts.forEach(e -> e.sortBackupVm(backups));
        FutureNoErrorCompletion.inTurn(exts, (e, c) -> e.beforeBackup(spec, c));
        for (CreateVmExternalBackupMessage b : backups) {
            MessageReply r = bus.call(b);
            if (!r.isSuccess()) {
                FutureNoErrorCompletion.inTurn(exts, (e, c) -> e.failToBackup(spec, c));
                evt.setError(r.getError());
                break;
            }
            evt.getVmUuids().add(b.getVmInstanceUuid());
        }
        bus.publish(evt);
    }

    /* the backup server: backs up a VM whose disks are live (Running) or at rest (Stopped) */
    private void handle(CreateVmExternalBackupMessage msg) {
        MessageReply reply = new MessageReply();
        VmInstanceVO vm = dbf.findByUuid(msg.getVmInstanceUuid(), VmInstanceVO.class);
        if (vm.getState() != VmInstanceState.Running && vm.getState() != VmInstanceState.Stopped) {
            reply.setError(Platform.operr("vm[uuid:%s] is %s, only a Running or Stopped vm can be backed up", vm.getUuid(), vm.getState()));
        }
        bus.reply(msg, reply);
    }
}
