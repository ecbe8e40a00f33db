/* Stand-in for the server's UpdateQuery: set/delete the rows of one entity matching the conditions. */
package org.fenlario.core.db;

import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.LockModeType;
import javax.persistence.metamodel.SingularAttribute;

public class UpdateQuery {
    private final Q q;
    private final Map<SingularAttribute, Object> sets = new LinkedHashMap<>();

    protected UpdateQuery(Class<?> entityClass) {
        q = Q.New(entityClass);
    }

    public static UpdateQuery New(Class<?> entityClass) {
        return new UpdateQuery(entityClass);
    }

    public UpdateQuery eq(SingularAttribute attr, Object value) {
        q.eq(attr, value);
        return this;
    }

    public UpdateQuery in(SingularAttribute attr, Collection<?> values) {
        q.in(attr, values);
        return this;
    }

    public UpdateQuery set(SingularAttribute attr, Object value) {
        sets.put(attr, value);
        return this;
    }

    // Rows are changed as managed entities, so the persistence context of a running batch stays in step.
    private static void write(Object entity, SingularAttribute attr, Object value) {
        Member m = attr.getJavaMember();
        try {
            if (m instanceof Field) {
                Field f = (Field) m;
                f.setAccessible(true);
                f.set(entity, value);
                return;
            }
            String n = attr.getName();
            Method setter = ((Method) m).getDeclaringClass().getMethod("set" + Character.toUpperCase(n.charAt(0)) + n.substring(1), attr.getJavaType());
            setter.invoke(entity, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(String.format("cannot set %s on %s", attr.getName(), entity.getClass().getName()), e);
        }
    }

    /** Returns the number of rows changed. */
    public int update() {
        DatabaseFacade dbf = DatabaseFacadeImpl.get();
        return dbf.transaction(() -> {
            EntityManager em = dbf.getEntityManager();
            List<Object> rows = q.list();
            // the whole row is written back: it is re-read under a write lock, so that only the set columns
            // differ from what is stored now, also when another transaction writes the row at the same time
            em.flush();
            rows.forEach(r -> em.refresh(r, LockModeType.PESSIMISTIC_WRITE));
            rows.forEach(r -> sets.forEach((a, v) -> write(r, a, v)));
            em.flush();
            return rows.size();
        });
    }

    /** Returns the number of rows deleted. */
    public int delete() {
        DatabaseFacade dbf = DatabaseFacadeImpl.get();
        return dbf.transaction(() -> {
            EntityManager em = dbf.getEntityManager();
            List<Object> rows = q.list();
            rows.forEach(em::remove);
            em.flush();
            return rows.size();
        });
    }

    public int hardDelete() {
        return delete();
    }
}
