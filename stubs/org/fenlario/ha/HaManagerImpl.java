/* Stand-in for the server's HA service "ha": writes a VM's HA level (VmHaVO row and HA tag) and calls the HA-level extensions. */
package org.fenlario.ha;

import org.fenlario.core.Platform;
import org.fenlario.core.cloudbus.CloudBus;
import org.fenlario.core.componentloader.PluginRegistry;
import org.fenlario.core.db.DatabaseFacade;
import org.fenlario.header.AbstractService;
import org.fenlario.header.message.Message;
import org.fenlario.header.vm.VmInstanceVO;
import org.fenlario.header.tag.SystemTagInventory;
import org.fenlario.header.tag.SystemTagLifeCycleListener;
import org.fenlario.tag.SystemTagCreator;
import org.springframework.beans.factory.annotation.Autowired;

import java.util.Collections;

public class HaManagerImpl extends AbstractService {
    public static final String SERVICE_ID = "ha";

    @Autowired
    private CloudBus bus;
    @Autowired
    private DatabaseFacade dbf;
    @Autowired
    private PluginRegistry pluginRgty;

    @Override
    public String getId() {
        return SERVICE_ID;
    }

    /* the VmHaVO row follows the HA tag, however the tag is written */
    @Override
    public boolean start() {
        HaSystemTags.HA.installLifeCycleListener(new SystemTagLifeCycleListener() {
            @Override
            public void tagCreated(SystemTagInventory tag) {
                String level = HaSystemTags.HA.getTokensByTag(tag.getTag()).get(HaSystemTags.HA_TOKEN);
                writeLevel(tag.getResourceUuid(), VmHaLevel.valueOf(level));
            }

            @Override
            public void tagDeleted(SystemTagInventory tag) {
                if (dbf.isExist(tag.getResourceUuid(), VmHaVO.class)) {
                    dbf.removeByPrimaryKey(tag.getResourceUuid(), VmHaVO.class);
                }
            }

            @Override
            public void tagUpdated(SystemTagInventory oldTag, SystemTagInventory newTag) {
                tagCreated(newTag);
            }
        });
        return true;
    }

    private synchronized void writeLevel(String vmUuid, VmHaLevel level) {
        VmHaVO vo = dbf.findByUuid(vmUuid, VmHaVO.class);
        if (vo == null) {
            vo = new VmHaVO();
            vo.setUuid(vmUuid);
            vo.setHaLevel(level);
            dbf.persist(vo);
        } else {
            vo.setHaLevel(level);
            dbf.update(vo);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg instanceof APISetVmInstanceHaLevelMsg) {
            handle((APISetVmInstanceHaLevelMsg) msg);
        } else if (msg instanceof APIDeleteVmInstanceHaLevelMsg) {
            handle((APIDeleteVmInstanceHaLevelMsg) msg);
        } else {
            bus.dealWithUnknownMessage(msg);
        }
    }

    private void handle(APISetVmInstanceHaLevelMsg msg) {
        APISetVmInstanceHaLevelEvent evt = new APISetVmInstanceHaLevelEvent(msg.getId());
        VmHaLevel level;
        try {
            level = VmHaLevel.valueOf(msg.getLevel());
        } catch (RuntimeException e) {
            evt.setError(Platform.argerr("unknown HA level %s", msg.getLevel()));
            bus.publish(evt);
            return;
        }
        if (!dbf.isExist(msg.getUuid(), VmInstanceVO.class)) {
            evt.setError(Platform.argerr("vm[uuid:%s] not found", msg.getUuid()));
            bus.publish(evt);
            return;
        }
        VmHaVO vo = dbf.findByUuid(msg.getUuid(), VmHaVO.class);
        VmHaLevel origin = vo == null ? null : vo.getHaLevel();
        writeLevel(msg.getUuid(), level);
        SystemTagCreator creator = HaSystemTags.HA.newSystemTagCreator(msg.getUuid());
        creator.setTagByTokens(Collections.singletonMap(HaSystemTags.HA_TOKEN, level.toString()));
        creator.inherent = false;
        creator.recreate = true;
        creator.create();
        for (VmInstanceHaLevelExtensionPoint ext : pluginRgty.getExtensionList(VmInstanceHaLevelExtensionPoint.class)) {
            ext.afterSetVmInstanceHaLevel(msg.getUuid(), origin, level);
        }
        evt.setLevel(level.toString());
        evt.setUuid(msg.getUuid());
        bus.publish(evt);
    }

    private void handle(APIDeleteVmInstanceHaLevelMsg msg) {
        APIDeleteVmInstanceHaLevelEvent evt = new APIDeleteVmInstanceHaLevelEvent(msg.getId());
        evt.setUuid(msg.getUuid());
        VmHaVO vo = dbf.findByUuid(msg.getUuid(), VmHaVO.class);
        if (vo != null) {
            // removing the tag removes the row too
            HaSystemTags.HA.delete(msg.getUuid());
            if (dbf.isExist(msg.getUuid(), VmHaVO.class)) {
                dbf.removeByPrimaryKey(msg.getUuid(), VmHaVO.class);
            }
            for (VmInstanceHaLevelExtensionPoint ext : pluginRgty.getExtensionList(VmInstanceHaLevelExtensionPoint.class)) {
                ext.afterDeleteVmInstanceHaLevel(msg.getUuid(), vo.getHaLevel());
            }
        }
        bus.publish(evt);
    }
}
