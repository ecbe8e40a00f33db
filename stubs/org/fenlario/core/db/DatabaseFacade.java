/* Stand-in for the server's DatabaseFacade: entity access on the JPA EntityManager in real transactions. */
package org.fenlario.core.db;

import java.util.Collection;
import java.util.function.Supplier;

import javax.persistence.EntityManager;

public interface DatabaseFacade {
    EntityManager getEntityManager();

    /** Runs fn in a transaction, joining the current one if any. */
    <T> T transaction(Supplier<T> fn);

    <T> T findByUuid(String uuid, Class<T> clz);

    <T> T findById(long id, Class<T> clz);

    boolean isExist(Object id, Class<?> clz);

    <T> T persist(T entity);

    <T> T persistAndRefresh(T entity);

    <T> T update(T entity);

    <T> T updateAndRefresh(T entity);

    <T> T reload(T entity);

    void remove(Object entity);

    void removeByPrimaryKey(Object key, Class<?> clz);

    void removeByPrimaryKeys(Collection<?> keys, Class<?> clz);

    void eoCleanup(Class<?> clz, String uuid);

    long generateSequenceNumber(Class<?> seqVoClass);

    <T> SimpleQuery<T> createQuery(Class<T> clz);
}
