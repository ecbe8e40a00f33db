/* Stand-in for the server's CloudBus: in-process message routing between services. */
package org.fenlario.core.cloudbus;

import org.fenlario.header.AbstractService;
import org.fenlario.header.message.APIEvent;
import org.fenlario.header.message.Message;
import org.fenlario.header.message.MessageReply;
import org.fenlario.header.message.NeedReplyMessage;

public interface CloudBus {
    void registerService(AbstractService service);

    void send(Message msg);

    void send(NeedReplyMessage msg, CloudBusCallBack callback);

    MessageReply call(NeedReplyMessage msg);

    void reply(Message request, MessageReply reply);

    void publish(APIEvent event);

    /** Hands the API event published for apiId to listener (once). */
    void subscribeApiEvent(String apiId, java.util.function.Consumer<APIEvent> listener);

    void unsubscribeApiEvent(String apiId);

    void makeLocalServiceId(Message msg, String serviceId);

    String makeLocalServiceId(String serviceId);

    void makeTargetServiceIdByResourceUuid(Message msg, String serviceId, String resourceUuid);

    void dealWithUnknownMessage(Message msg);

    void replyErrorByMessageType(Message msg, org.fenlario.header.errorcode.ErrorCode err);
}
