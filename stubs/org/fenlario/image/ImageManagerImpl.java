/* Stand-in for the server's image service "image": deletes an image row once the API checks passed. */
package org.fenlario.image;

import org.fenlario.core.Platform;
import org.fenlario.core.apimediator.ApiMediator;
import org.fenlario.core.cloudbus.CloudBus;
import org.fenlario.core.db.DatabaseFacade;
import org.fenlario.header.AbstractService;
import org.fenlario.header.image.APIDeleteImageMsg;
import org.fenlario.header.image.ImageVO;
import org.fenlario.header.message.APIEvent;
import org.fenlario.header.message.Message;
import org.springframework.beans.factory.annotation.Autowired;

public class ImageManagerImpl extends AbstractService {
    @Autowired
    private CloudBus bus;
    @Autowired
    private DatabaseFacade dbf;
    @Autowired
    private ApiMediator apiMediator;

    @Override
    public String getId() {
        return "image";
    }

    @Override
    public boolean start() {
        apiMediator.registerApiMessage(APIDeleteImageMsg.class, getId());
        return true;
    }

    @Override
    public void handleMessage(Message msg) {
        if (!(msg instanceof APIDeleteImageMsg)) {
            bus.dealWithUnknownMessage(msg);
            return;
        }
        String uuid = ((APIDeleteImageMsg) msg).getUuid();
        APIEvent evt = new APIEvent(msg.getId());
        if (dbf.isExist(uuid, ImageVO.class)) {
            dbf.removeByPrimaryKey(uuid, ImageVO.class);
        } else {
            evt.setError(Platform.argerr("image[uuid:%s] not found", uuid));
        }
        bus.publish(evt);
    }
}
