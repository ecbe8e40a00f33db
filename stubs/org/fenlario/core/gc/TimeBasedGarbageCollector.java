/* Stand-in for the server's time-based GC: submit() records a GarbageCollectorVO row and runs triggerNow() after the delay. */
package org.fenlario.core.gc;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import org.fenlario.core.Platform;
import org.fenlario.core.cloudbus.CloudBus;
import org.fenlario.core.db.DatabaseFacade;
import org.fenlario.core.db.DatabaseFacadeImpl;
import org.fenlario.core.db.Q;
import org.fenlario.header.errorcode.ErrorCode;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;

public abstract class TimeBasedGarbageCollector {
    private static final Gson gson = new Gson();
    private static ScheduledExecutorService scheduler = newScheduler();

    @Autowired
    protected CloudBus bus;
    @Autowired
    protected DatabaseFacade dbf;

    public String NAME;
    protected String uuid;
    protected long NEXT_TIME;
    protected TimeUnit NEXT_TIME_UNIT;
    protected int EXECUTED_TIMES;

    private static ScheduledExecutorService newScheduler() {
        return Executors.newScheduledThreadPool(2, r -> {
            Thread t = new Thread(r, "gc");
            t.setDaemon(true);
            return t;
        });
    }

    /** Boot calls this on stop: pending runs of the old node are dropped. */
    public static synchronized void cancelAll() {
        scheduler.shutdownNow();
        scheduler = newScheduler();
    }

    protected TimeBasedGarbageCollector() {
        ApplicationContext ctx = Platform.getApplicationContext();
        if (ctx != null) {
            ctx.getAutowireCapableBeanFactory().autowireBean(this);
        }
    }

    protected abstract void triggerNow(GCCompletion completion);

    public String getUuid() {
        return uuid;
    }

    private DatabaseFacade db() {
        return dbf != null ? dbf : DatabaseFacadeImpl.get();
    }

    private static Iterable<Field> gcFields(Class<?> c) {
        Map<String, Field> fs = new HashMap<>();
        for (; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.isAnnotationPresent(GC.class) && !Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    fs.putIfAbsent(f.getName(), f);
                }
            }
        }
        return fs.values();
    }

    private String saveContext() {
        JsonObject o = new JsonObject();
        try {
            for (Field f : gcFields(getClass())) {
                o.add(f.getName(), gson.toJsonTree(f.get(this)));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return o.toString();
    }

    private void loadContext(String ctx) throws IllegalAccessException {
        JsonObject o = gson.fromJson(ctx, JsonObject.class);
        for (Field f : gcFields(getClass())) {
            JsonElement e = o == null ? null : o.get(f.getName());
            if (e != null) {
                f.set(this, gson.fromJson(e, f.getGenericType()));
            }
        }
    }

    private void setStatus(GCStatus s) {
        GarbageCollectorVO vo = db().findByUuid(uuid, GarbageCollectorVO.class);
        if (vo != null) {
            vo.setStatus(s);
            db().update(vo);
        }
    }

    public void submit(long delay, TimeUnit unit) {
        NEXT_TIME = delay;
        NEXT_TIME_UNIT = unit;
        uuid = Platform.getUuid();
        GarbageCollectorVO vo = new GarbageCollectorVO();
        vo.setUuid(uuid);
        vo.setName(NAME == null ? getClass().getName() : NAME);
        vo.setRunnerClass(getClass().getName());
        vo.setContext(saveContext());
        vo.setStatus(GCStatus.Idle);
        vo.setType("TimeBased");
        vo.setManagementNodeUuid(Platform.getManagementServerId());
        db().persist(vo);
        schedule();
    }

    private void schedule() {
        scheduler.schedule(this::runOnce, NEXT_TIME, NEXT_TIME_UNIT);
    }

    private void runOnce() {
        GarbageCollectorVO vo = db().findByUuid(uuid, GarbageCollectorVO.class);
        if (vo == null || vo.getStatus() == GCStatus.Done) {
            return; // the job was deleted or finished meanwhile
        }
        setStatus(GCStatus.Processing);
        EXECUTED_TIMES++;
        try {
            triggerNow(new GCCompletion() {
                @Override
                public void success() {
                    setStatus(GCStatus.Done);
                }

                @Override
                public void fail(ErrorCode err) {
                    setStatus(GCStatus.Idle);
                    schedule();
                }

                @Override
                public void cancel() {
                    setStatus(GCStatus.Done);
                }
            });
        } catch (RuntimeException e) {
            setStatus(GCStatus.Idle);
            schedule();
        }
    }

    /** Reschedules the unfinished jobs recorded in GarbageCollectorVO (after a start with seeded rows). */
    public static int loadPendingJobs() {
        int n = 0;
        for (Object o : Q.New(GarbageCollectorVO.class).notEq(GarbageCollectorVO_.status, GCStatus.Done).list()) {
            GarbageCollectorVO vo = (GarbageCollectorVO) o;
            try {
                TimeBasedGarbageCollector gc = (TimeBasedGarbageCollector) Class.forName(vo.getRunnerClass())
                        .getDeclaredConstructor().newInstance();
                gc.loadContext(vo.getContext());
                gc.uuid = vo.getUuid();
                gc.NAME = vo.getName();
                gc.NEXT_TIME = 0;
                gc.NEXT_TIME_UNIT = TimeUnit.SECONDS;
                gc.schedule();
                n++;
            } catch (ReflectiveOperationException | ClassCastException e) {
                DatabaseFacadeImpl.get().remove(vo);
            }
        }
        return n;
    }
}
