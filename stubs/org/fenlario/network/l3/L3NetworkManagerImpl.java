/* Stand-in for the server's L3 network service "l3Network": deletes an L3 network after cascading the deletion to what uses it. */
package org.fenlario.network.l3;

import java.util.Collections;

import org.fenlario.core.Platform;
import org.fenlario.core.apimediator.ApiMediator;
import org.fenlario.core.cascade.CascadeFacade;
import org.fenlario.core.cloudbus.CloudBus;
import org.fenlario.core.db.DatabaseFacade;
import org.fenlario.header.AbstractService;
import org.fenlario.header.core.Completion;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.header.message.Message;
import org.fenlario.header.network.l3.APIDeleteL3NetworkEvent;
import org.fenlario.header.network.l3.APIDeleteL3NetworkMsg;
import org.fenlario.header.network.l3.L3NetworkInventory;
import org.fenlario.header.network.l3.L3NetworkVO;
import org.springframework.beans.factory.annotation.Autowired;

public class L3NetworkManagerImpl extends AbstractService {
    @Autowired
    private CloudBus bus;
    @Autowired
    private DatabaseFacade dbf;
    @Autowired
    private CascadeFacade casf;
    @Autowired
    private ApiMediator apiMediator;

    @Override
    public String getId() {
        return "l3Network";
    }

    @Override
    public boolean start() {
        apiMediator.registerApiMessage(APIDeleteL3NetworkMsg.class, getId());
        return true;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg instanceof APIDeleteL3NetworkMsg) {
            handle((APIDeleteL3NetworkMsg) msg);
        } else {
            bus.dealWithUnknownMessage(msg);
        }
    }

    /* check, delete and clean up what depends on the network (cascade extensions), then remove its row */
    private void handle(APIDeleteL3NetworkMsg msg) {
        APIDeleteL3NetworkEvent evt = new APIDeleteL3NetworkEvent(msg.getId());
        L3NetworkVO vo = dbf.findByUuid(msg.getUuid(), L3NetworkVO.class);
        if (vo == null) {
            evt.setError(Platform.argerr("l3 network[uuid:%s] not found", msg.getUuid()));
            bus.publish(evt);
            return;
        }
        casf.asyncCascadeFull(false, L3NetworkVO.class.getSimpleName(), Collections.singletonList(L3NetworkInventory.valueOf(vo)), new Completion(msg) {
            @Override
            public void success() {
                dbf.removeByPrimaryKey(vo.getUuid(), L3NetworkVO.class);
                bus.publish(evt);
            }

            @Override
            public void fail(ErrorCode errorCode) {
                evt.setError(errorCode);
                bus.publish(evt);
            }
        });
    }
}
