/* Stand-in for the server's DatabaseFacade: JPA (Hibernate) on H2, every call in a joined-or-new transaction. */
package org.fenlario.core.db;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Supplier;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

public class DatabaseFacadeImpl implements DatabaseFacade {
    private static volatile DatabaseFacadeImpl instance;

    @PersistenceContext
    private EntityManager em;
    @Autowired
    private PlatformTransactionManager txManager;

    private final Map<Class<?>, AtomicLong> sequences = new ConcurrentHashMap<>();

    public DatabaseFacadeImpl() {
        instance = this;
    }

    /** The facade of the running node, for Q/SQL/SimpleQuery/SQLBatch. */
    public static DatabaseFacadeImpl get() {
        if (instance == null) {
            throw new IllegalStateException("no database facade: the management node is not started");
        }
        return instance;
    }

    @Override
    public EntityManager getEntityManager() {
        return em;
    }

    @Override
    public <T> T transaction(Supplier<T> fn) {
        return new TransactionTemplate(txManager).execute(s -> fn.get());
    }

    private Object idOf(Object entity) {
        return em.getEntityManagerFactory().getPersistenceUnitUtil().getIdentifier(entity);
    }

    @Override
    public <T> T findByUuid(String uuid, Class<T> clz) {
        return uuid == null ? null : transaction(() -> em.find(clz, uuid));
    }

    @Override
    public <T> T findById(long id, Class<T> clz) {
        return transaction(() -> em.find(clz, id));
    }

    @Override
    public boolean isExist(Object id, Class<?> clz) {
        return id != null && transaction(() -> em.find(clz, id) != null);
    }

    @Override
    public <T> T persist(T entity) {
        return transaction(() -> {
            em.persist(entity);
            em.flush();
            return entity;
        });
    }

    @Override
    public <T> T persistAndRefresh(T entity) {
        return transaction(() -> {
            em.persist(entity);
            em.flush();
            em.refresh(entity);
            return entity;
        });
    }

    @Override
    public <T> T update(T entity) {
        return transaction(() -> {
            T m = em.merge(entity);
            em.flush();
            return m;
        });
    }

    @Override
    public <T> T updateAndRefresh(T entity) {
        return transaction(() -> {
            T m = em.merge(entity);
            em.flush();
            em.refresh(m);
            return m;
        });
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T reload(T entity) {
        return transaction(() -> {
            T m = (T) em.find(entity.getClass(), idOf(entity));
            if (m != null) {
                em.refresh(m);
            }
            return m;
        });
    }

    @Override
    public void remove(Object entity) {
        removeByPrimaryKey(idOf(entity), entity.getClass());
    }

    @Override
    public void removeByPrimaryKey(Object key, Class<?> clz) {
        transaction(() -> {
            Object m = key == null ? null : em.find(clz, key);
            if (m != null) {
                em.remove(m);
                em.flush();
            }
            return null;
        });
    }

    @Override
    public void removeByPrimaryKeys(Collection<?> keys, Class<?> clz) {
        transaction(() -> {
            keys.forEach(k -> removeByPrimaryKey(k, clz));
            return null;
        });
    }

    @Override
    public void eoCleanup(Class<?> clz, String uuid) {
        // No soft delete here (EO classes are markers): purge whatever row is left under uuid.
        removeByPrimaryKey(uuid, clz);
    }

    @Override
    public long generateSequenceNumber(Class<?> seqVoClass) {
        try {
            em.getMetamodel().entity(seqVoClass);
        } catch (IllegalArgumentException notEntity) {
            return sequences.computeIfAbsent(seqVoClass, k -> new AtomicLong()).incrementAndGet();
        }
        return transaction(() -> {
            try {
                Object seq = seqVoClass.getDeclaredConstructor().newInstance();
                em.persist(seq);
                em.flush();
                return ((Number) idOf(seq)).longValue();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    @Override
    public <T> SimpleQuery<T> createQuery(Class<T> clz) {
        return new SimpleQuery<>(clz);
    }
}
