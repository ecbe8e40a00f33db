/* Stand-in for the server's primary storage service "storage.primary": reserves and returns capacity on PrimaryStorageVO rows. */
package org.fenlario.storage.volume;

import org.fenlario.core.Platform;
import org.fenlario.core.cloudbus.CloudBus;
import org.fenlario.core.db.DatabaseFacade;
import org.fenlario.core.db.SQL;
import org.fenlario.header.AbstractService;
import org.fenlario.header.message.Message;
import org.fenlario.header.message.MessageReply;
import org.fenlario.header.storage.primary.*;
import org.springframework.beans.factory.annotation.Autowired;

import java.util.List;

public class PrimaryStorageManagerImpl extends AbstractService {
    @Autowired
    private CloudBus bus;
    @Autowired
    private DatabaseFacade dbf;

    @Override
    public String getId() {
        return PrimaryStorageConstant.SERVICE_ID;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg instanceof AllocatePrimaryStorageMsg) {
            handle((AllocatePrimaryStorageMsg) msg);
        } else if (msg instanceof IncreasePrimaryStorageCapacityMsg) {
            handle((IncreasePrimaryStorageCapacityMsg) msg);
        } else {
            bus.dealWithUnknownMessage(msg);
        }
    }

    /* the required storage, else the first candidate (or any storage) of an allowed type with enough free capacity */
    private synchronized void handle(AllocatePrimaryStorageMsg msg) {
        AllocatePrimaryStorageReply reply = new AllocatePrimaryStorageReply();
        List<PrimaryStorageVO> all = SQL.New("select ps from PrimaryStorageVO ps order by ps.uuid", PrimaryStorageVO.class).list();
        PrimaryStorageVO chosen = all.stream()
                .filter(ps -> msg.getRequiredPrimaryStorageUuid() == null || ps.getUuid().equals(msg.getRequiredPrimaryStorageUuid()))
                .filter(ps -> msg.getCandidatePrimaryStorageUuids() == null || msg.getCandidatePrimaryStorageUuids().isEmpty()
                        || msg.getCandidatePrimaryStorageUuids().contains(ps.getUuid()))
                .filter(ps -> msg.getPossiblePrimaryStorageTypes() == null || msg.getPossiblePrimaryStorageTypes().isEmpty()
                        || msg.getPossiblePrimaryStorageTypes().contains(ps.getType()))
                .filter(ps -> ps.getAvailableCapacity() >= msg.getSize())
                .findFirst().orElse(null);
        if (chosen == null) {
            reply.setError(Platform.operr("no primary storage has %s bytes free for the request (required %s, candidates %s)",
                    msg.getSize(), msg.getRequiredPrimaryStorageUuid(), msg.getCandidatePrimaryStorageUuids()));
        } else {
            chosen.setAvailableCapacity(chosen.getAvailableCapacity() - msg.getSize());
            chosen = dbf.updateAndRefresh(chosen);
            reply.setPrimaryStorageInventory(PrimaryStorageInventory.valueOf(chosen));
            reply.setSize(msg.getSize());
        }
        bus.reply(msg, reply);
    }

    private synchronized void handle(IncreasePrimaryStorageCapacityMsg msg) {
        MessageReply reply = new MessageReply();
        PrimaryStorageVO ps = dbf.findByUuid(msg.getPrimaryStorageUuid(), PrimaryStorageVO.class);
        if (ps == null) {
            reply.setError(Platform.operr("primary storage[uuid:%s] not found", msg.getPrimaryStorageUuid()));
        } else {
            ps.setAvailableCapacity(Math.min(ps.getTotalCapacity(), ps.getAvailableCapacity() + msg.getDiskSize()));
            dbf.update(ps);
        }
        bus.reply(msg, reply);
    }
}
