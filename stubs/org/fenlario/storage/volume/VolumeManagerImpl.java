/* Stand-in for the server's volume service "volume": creates, deletes and resizes volume rows; names a root volume's VM on its resize API when the caller gives none. */
package org.fenlario.storage.volume;

import org.fenlario.compute.vm.VmInstanceManagerImpl;
import org.fenlario.core.Platform;
import org.fenlario.core.cloudbus.CloudBus;
import org.fenlario.core.componentloader.PluginRegistry;
import org.fenlario.core.db.DatabaseFacade;
import org.fenlario.core.db.SQL;
import org.fenlario.header.AbstractService;
import org.fenlario.header.apimediator.GlobalApiMessageInterceptor;
import org.fenlario.header.message.APIMessage;
import org.fenlario.header.message.Message;
import org.fenlario.header.message.MessageReply;
import org.fenlario.header.vm.VmInstanceConstant;
import org.fenlario.header.vm.VmInstanceInventory;
import org.fenlario.header.vm.VmInstanceState;
import org.fenlario.header.vm.VmInstanceVO;
import org.fenlario.header.volume.*;
import org.fenlario.identity.AccountManagerImpl;
import org.fenlario.tag.TagManager;
import org.springframework.beans.factory.annotation.Autowired;

import java.util.Arrays;
import java.util.List;

public class VolumeManagerImpl extends AbstractService implements GlobalApiMessageInterceptor {
    @Autowired
    private CloudBus bus;
    @Autowired
    private DatabaseFacade dbf;
    @Autowired
    private PluginRegistry pluginRgty;
    @Autowired
    private TagManager tagMgr;
    @Autowired
    private AccountManagerImpl acntMgr;
    @Autowired
    private VmInstanceManagerImpl vmMgr;

    @Override
    public String getId() {
        return VolumeConstant.SERVICE_ID;
    }

    @Override
    public List<Class> getMessageClassToIntercept() {
        return List.of(APIResizeRootVolumeMsg.class);
    }

    @Override
    public InterceptorPosition getPosition() {
        return InterceptorPosition.FRONT;
    }

    // a root volume's resize names its VM when the caller gave only the volume
    @Override
    public APIMessage intercept(APIMessage msg) {
        APIResizeRootVolumeMsg rmsg = (APIResizeRootVolumeMsg) msg;
        VolumeVO vol = rmsg.getVmInstanceUuid() == null ? dbf.findByUuid(rmsg.getUuid(), VolumeVO.class) : null;
        if (vol != null) {
            rmsg.setVmInstanceUuid(vol.getVmInstanceUuid());
        }
        return msg;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg instanceof CreateVolumeMsg) {
            handle((CreateVolumeMsg) msg);
        } else if (msg instanceof DeleteVolumeMsg) {
            handle((DeleteVolumeMsg) msg);
        } else if (msg instanceof APIResizeRootVolumeMsg) {
            // the root volume belongs to its VM: the VM's instance handles the resize
            vmMgr.handleMessage(msg);
        } else if (msg instanceof ResizeVolumeMsg) {
            resize((ResizeVolumeMsg) msg, bus);
        } else if (msg instanceof APIAttachDataVolumeToVmMsg) {
            handle((APIAttachDataVolumeToVmMsg) msg);
        } else if (msg instanceof APIGetDataVolumeAttachableVmMsg) {
            handle((APIGetDataVolumeAttachableVmMsg) msg);
        } else {
            bus.dealWithUnknownMessage(msg);
        }
    }

    private synchronized void handle(CreateVolumeMsg msg) {
        VolumeVO vo = new VolumeVO();
        vo.setUuid(msg.getResourceUuid() != null ? msg.getResourceUuid() : Platform.getUuid());
        vo.setName(msg.getName());
        vo.setDescription(msg.getDescription());
        vo.setFormat(msg.getFormat());
        vo.setDiskOfferingUuid(msg.getDiskOfferingUuid());
        vo.setSize(msg.getSize());
        vo.setPrimaryStorageUuid(msg.getPrimaryStorageUuid());
        vo.setVmInstanceUuid(msg.getVmInstanceUuid());
        vo.setType(VolumeType.valueOf(msg.getVolumeType()));
        vo.setInstallPath(String.format("/%s/%s.%s", msg.getPrimaryStorageUuid(), vo.getUuid(), msg.getFormat()));
        if (vo.getVmInstanceUuid() != null) {
            // root is device 0, the others take the next number on their VM
            Integer max = SQL.New("select max(vol.deviceId) from VolumeVO vol where vol.vmInstanceUuid = :vm", Integer.class)
                    .param("vm", vo.getVmInstanceUuid()).find();
            vo.setDeviceId(vo.getType() == VolumeType.Root ? 0 : max == null ? 1 : max + 1);
        }
        vo = dbf.persistAndRefresh(vo);
        if (msg.getAccountUuid() != null) {
            acntMgr.setOwner(vo.getUuid(), msg.getAccountUuid(), VolumeVO.class.getSimpleName());
        }
        if (msg.getSystemTags() != null) {
            for (String tag : msg.getSystemTags()) {
                tagMgr.createNonInherentSystemTag(vo.getUuid(), tag, VolumeVO.class.getSimpleName());
            }
        }
        CreateVolumeReply reply = new CreateVolumeReply();
        reply.setInventory(VolumeInventory.valueOf(vo));
        bus.reply(msg, reply);
    }

    /* a free data volume takes the VM's next device id */
    private synchronized void handle(APIAttachDataVolumeToVmMsg msg) {
        APIAttachDataVolumeToVmEvent evt = new APIAttachDataVolumeToVmEvent(msg.getId());
        VolumeVO vo = dbf.findByUuid(msg.getVolumeUuid(), VolumeVO.class);
        if (vo == null || vo.getType() != VolumeType.Data || vo.getVmInstanceUuid() != null) {
            evt.setError(Platform.operr("volume[uuid:%s] is not a free data volume", msg.getVolumeUuid()));
        } else {
            Integer max = SQL.New("select max(vol.deviceId) from VolumeVO vol where vol.vmInstanceUuid = :vm", Integer.class)
                    .param("vm", msg.getVmInstanceUuid()).find();
            vo.setVmInstanceUuid(msg.getVmInstanceUuid());
            vo.setDeviceId(max == null ? 1 : max + 1);
            evt.setInventory(VolumeInventory.valueOf(dbf.updateAndRefresh(vo)));
        }
        bus.publish(evt);
    }

    /* user VMs, running or stopped, other than the volume's own VM, as the attachable-VM extensions leave them */
    private void handle(APIGetDataVolumeAttachableVmMsg msg) {
        APIGetDataVolumeAttachableVmReply reply = new APIGetDataVolumeAttachableVmReply();
        VolumeVO vo = dbf.findByUuid(msg.getVolumeUuid(), VolumeVO.class);
        if (vo == null) {
            reply.setError(Platform.operr("volume[uuid:%s] not found", msg.getVolumeUuid()));
            bus.reply(msg, reply);
            return;
        }
        List<VmInstanceVO> vms = SQL.New("select vm from VmInstanceVO vm where vm.type = :type and vm.state in (:states)", VmInstanceVO.class)
                .param("type", VmInstanceConstant.USER_VM_TYPE).param("states", Arrays.asList(VmInstanceState.Running, VmInstanceState.Stopped)).list();
        vms.removeIf(vm -> vm.getUuid().equals(vo.getVmInstanceUuid()));
        VolumeInventory inv = VolumeInventory.valueOf(vo);
        for (VolumeGetAttachableVmExtensionPoint ext : pluginRgty.getExtensionList(VolumeGetAttachableVmExtensionPoint.class)) {
            vms = ext.returnAttachableVms(inv, vms);
        }
        reply.setInventories(VmInstanceInventory.valueOf(vms));
        bus.reply(msg, reply);
    }

    private void handle(DeleteVolumeMsg msg) {
        VolumeVO vo = dbf.findByUuid(msg.getUuid(), VolumeVO.class);
        MessageReply reply = new MessageReply();
        if (vo == null) {
            bus.reply(msg, reply);
            return;
        }
        if (vo.getVmInstanceUuid() != null && !msg.isDetachBeforeDeleting() && vo.getType() == VolumeType.Data) {
            reply.setError(Platform.operr("volume[uuid:%s] is attached to vm[uuid:%s]", vo.getUuid(), vo.getVmInstanceUuid()));
            bus.reply(msg, reply);
            return;
        }
        VolumeInventory inv = VolumeInventory.valueOf(vo);
        pluginRgty.getExtensionList(VolumeJustBeforeDeleteFromDbExtensionPoint.class).forEach(e -> e.volumeJustBeforeDeleteFromDb(inv));
        dbf.removeByPrimaryKey(vo.getUuid(), VolumeVO.class);
        pluginRgty.getExtensionList(VolumeAfterExpungeExtensionPoint.class).forEach(e -> e.volumeAfterExpunge(inv));
        bus.reply(msg, reply);
    }

    /* a volume only grows */
    public static void resize(ResizeVolumeMsg msg, CloudBus bus) {
        DatabaseFacade dbf = Platform.getComponentLoader().getComponent(DatabaseFacade.class);
        VolumeVO vo = dbf.findByUuid(msg.getVolumeUuid(), VolumeVO.class);
        MessageReply reply = new MessageReply();
        if (vo == null) {
            reply.setError(Platform.operr("volume[uuid:%s] not found", msg.getVolumeUuid()));
        } else if (msg.getSize() < vo.getSize()) {
            reply.setError(Platform.operr("volume[uuid:%s] can not shrink from %s to %s", vo.getUuid(), vo.getSize(), msg.getSize()));
        } else {
            vo.setSize(msg.getSize());
            dbf.update(vo);
        }
        bus.reply(msg, reply);
    }
}
