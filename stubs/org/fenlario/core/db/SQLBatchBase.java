/* Stand-in for the server's SQL batch helpers: queries and entity calls inside the batch's transaction. */
package org.fenlario.core.db;

import javax.persistence.EntityManager;

import org.fenlario.core.Platform;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.context.ApplicationContext;

// @Configurable (inherited) is what the plug-in's woven batch constructors look up.
@Configurable
public abstract class SQLBatchBase {
    @Autowired
    protected DatabaseFacade databaseFacade;

    protected SQLBatchBase() {
        // Made with new by the plug-in: its @Autowired fields are filled from the running context.
        ApplicationContext ctx = Platform.getApplicationContext();
        if (ctx != null) {
            ctx.getAutowireCapableBeanFactory().autowireBean(this);
        }
    }

    protected DatabaseFacade dbf() {
        if (databaseFacade == null) {
            databaseFacade = DatabaseFacadeImpl.get();
        }
        return databaseFacade;
    }

    protected EntityManager em() {
        return dbf().getEntityManager();
    }

    protected Q q(Class<?> clz) {
        return Q.New(clz);
    }

    protected UpdateQuery sql(Class<?> clz) {
        return UpdateQuery.New(clz);
    }

    protected <T> T findByUuid(String uuid, Class<T> clz) {
        return uuid == null ? null : em().find(clz, uuid);
    }

    protected <T> T merge(T entity) {
        return em().merge(entity);
    }

    protected void persist(Object entity) {
        em().persist(entity);
    }

    protected void remove(Object entity) {
        EntityManager em = em();
        em.remove(em.contains(entity) ? entity : em.merge(entity));
    }

    @SuppressWarnings("unchecked")
    protected <E> E reload(E entity) {
        EntityManager em = em();
        E m = em.contains(entity) ? entity
                : (E) em.find(entity.getClass(), em.getEntityManagerFactory().getPersistenceUnitUtil().getIdentifier(entity));
        if (m != null) {
            em.refresh(m);
        }
        return m;
    }

    protected void flush() {
        em().flush();
    }
}
