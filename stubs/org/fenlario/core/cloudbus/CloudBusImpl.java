/* Stand-in for the server's CloudBus: one node, so a message goes to the service named by its service id, on a pool thread. */
package org.fenlario.core.cloudbus;

import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import org.fenlario.core.Platform;
import org.fenlario.header.AbstractService;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.header.message.APIEvent;
import org.fenlario.header.message.APIMessage;
import org.fenlario.header.message.Message;
import org.fenlario.header.message.MessageReply;
import org.fenlario.header.message.NeedReplyMessage;
import org.fenlario.utils.Utils;
import org.fenlario.utils.logging.CLogger;

public class CloudBusImpl implements CloudBus {
    private static final CLogger logger = Utils.getLogger(CloudBusImpl.class);
    private static final long CALL_TIMEOUT_SECS = Long.getLong("bus.call.timeout", 300);

    private final Map<String, AbstractService> services = new ConcurrentHashMap<>();
    private final Map<String, CloudBusCallBack> callbacks = new ConcurrentHashMap<>();
    private final Map<String, Consumer<APIEvent>> apiListeners = new ConcurrentHashMap<>();
    private final AtomicInteger threadNo = new AtomicInteger();
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "bus-" + threadNo.incrementAndGet());
        t.setDaemon(true);
        return t;
    });

    public void stop() {
        pool.shutdownNow();
    }

    @Override
    public void registerService(AbstractService service) {
        services.put(service.getId(), service);
    }

    @Override
    public void makeLocalServiceId(Message msg, String serviceId) {
        msg.setServiceId(serviceId);
    }

    @Override
    public String makeLocalServiceId(String serviceId) {
        return serviceId;
    }

    @Override
    public void makeTargetServiceIdByResourceUuid(Message msg, String serviceId, String resourceUuid) {
        msg.setServiceId(serviceId);
    }

    @Override
    public void send(Message msg) {
        deliver(msg);
    }

    @Override
    public void send(NeedReplyMessage msg, CloudBusCallBack callback) {
        if (callback != null) {
            callbacks.put(msg.getId(), callback);
        }
        deliver(msg);
    }

    private void deliver(Message msg) {
        AbstractService s = msg.getServiceId() == null ? null : services.get(msg.getServiceId());
        if (s == null) {
            logger.warn(String.format("no service[id:%s] for message %s", msg.getServiceId(), msg.getClass().getName()));
            pool.execute(() -> replyErrorByMessageType(msg, Platform.operr("no service[id:%s] for message[%s]",
                    msg.getServiceId(), msg.getClass().getName())));
            return;
        }
        pool.execute(() -> {
            try {
                s.handleMessage(msg);
            } catch (Throwable t) {
                logger.warn(String.format("service[%s] failed to handle %s: %s", s.getId(), msg.getClass().getName(), t));
                replyErrorByMessageType(msg, Platform.inerr("%s failed on %s: %s", s.getId(), msg.getClass().getSimpleName(), t.toString()));
            }
        });
    }

    @Override
    public void replyErrorByMessageType(Message msg, ErrorCode err) {
        if (msg instanceof APIMessage && !callbacks.containsKey(msg.getId())) {
            APIEvent evt = new APIEvent(msg.getId());
            evt.setError(err);
            publish(evt);
            return;
        }
        MessageReply r = new MessageReply();
        r.setError(err);
        reply(msg, r);
    }

    @Override
    public MessageReply call(NeedReplyMessage msg) {
        CompletableFuture<MessageReply> f = new CompletableFuture<>();
        send(msg, new CloudBusCallBack(null) {
            @Override
            public void run(MessageReply reply) {
                f.complete(reply);
            }
        });
        try {
            return f.get(CALL_TIMEOUT_SECS, TimeUnit.SECONDS);
        } catch (TimeoutException e) {
            callbacks.remove(msg.getId());
            MessageReply r = new MessageReply();
            r.setError(Platform.operr("message[%s] timed out after %s seconds", msg.getClass().getName(), CALL_TIMEOUT_SECS));
            return r;
        } catch (Exception e) {
            MessageReply r = new MessageReply();
            r.setError(Platform.inerr("message[%s] failed: %s", msg.getClass().getName(), e.toString()));
            return r;
        }
    }

    @Override
    public void reply(Message request, MessageReply reply) {
        CloudBusCallBack cb = callbacks.remove(request.getId());
        if (cb == null) {
            logger.debug(String.format("no one waits for the reply of %s[id:%s]", request.getClass().getName(), request.getId()));
            return;
        }
        pool.execute(() -> {
            try {
                cb.run(reply);
            } catch (Throwable t) {
                logger.warn(String.format("reply callback of %s threw %s", request.getClass().getName(), t));
            }
        });
    }

    @Override
    public void subscribeApiEvent(String apiId, Consumer<APIEvent> listener) {
        apiListeners.put(apiId, listener);
    }

    @Override
    public void unsubscribeApiEvent(String apiId) {
        apiListeners.remove(apiId);
    }

    @Override
    public void publish(APIEvent event) {
        Consumer<APIEvent> l = event.getApiId() == null ? null : apiListeners.remove(event.getApiId());
        if (l == null) {
            logger.debug(String.format("no one waits for the event %s of api[id:%s]", event.getClass().getName(), event.getApiId()));
            return;
        }
        l.accept(event);
    }

    @Override
    public void dealWithUnknownMessage(Message msg) {
        replyErrorByMessageType(msg, Platform.err(SysErrors.UNKNOWN_MESSAGE_ERROR, "unknown message %s", msg.getClass().getName()));
    }

    enum SysErrors {
        UNKNOWN_MESSAGE_ERROR
    }
}
