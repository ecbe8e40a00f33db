/* Stand-in for the server's Q: a fluent JPQL query over one entity, run in a transaction. */
package org.fenlario.core.db;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.Tuple;
import javax.persistence.TypedQuery;
import javax.persistence.metamodel.SingularAttribute;

public class Q {
    final Class<?> entityClass;
    private final List<String> selects = new ArrayList<>();
    final List<String> conditions = new ArrayList<>();
    final Map<String, Object> params = new HashMap<>();

    protected Q(Class<?> entityClass) {
        this.entityClass = entityClass;
    }

    public static Q New(Class<?> entityClass) {
        return new Q(entityClass);
    }

    static String entityName(EntityManager em, Class<?> clz) {
        return em.getMetamodel().entity(clz).getName();
    }

    public Q select(SingularAttribute... attrs) {
        for (SingularAttribute a : attrs) {
            selects.add("vo." + a.getName());
        }
        return this;
    }

    Q cond(SingularAttribute attr, String op, Object value) {
        String p = "p" + params.size();
        params.put(p, value);
        conditions.add(String.format("vo.%s %s :%s", attr.getName(), op, p));
        return this;
    }

    public Q eq(SingularAttribute attr, Object value) {
        return value == null ? isNull(attr) : cond(attr, "=", value);
    }

    public Q notEq(SingularAttribute attr, Object value) {
        return value == null ? notNull(attr) : cond(attr, "<>", value);
    }

    public Q in(SingularAttribute attr, Collection<?> values) {
        if (values.isEmpty()) {
            conditions.add("1 = 0");
            return this;
        }
        return cond(attr, "in", new ArrayList<>(values));
    }

    public Q notIn(SingularAttribute attr, Collection<?> values) {
        return values.isEmpty() ? this : cond(attr, "not in", new ArrayList<>(values));
    }

    public Q isNull(SingularAttribute attr) {
        conditions.add(String.format("vo.%s is null", attr.getName()));
        return this;
    }

    public Q notNull(SingularAttribute attr) {
        conditions.add(String.format("vo.%s is not null", attr.getName()));
        return this;
    }

    public Q gt(SingularAttribute attr, Object value) {
        return cond(attr, ">", value);
    }

    public Q gte(SingularAttribute attr, Object value) {
        return cond(attr, ">=", value);
    }

    public Q lt(SingularAttribute attr, Object value) {
        return cond(attr, "<", value);
    }

    public Q lte(SingularAttribute attr, Object value) {
        return cond(attr, "<=", value);
    }

    public Q like(SingularAttribute attr, String value) {
        return cond(attr, "like", value);
    }

    String where() {
        return conditions.isEmpty() ? "" : " where " + String.join(" and ", conditions);
    }

    private String jpql(EntityManager em, String what) {
        return String.format("select %s from %s vo%s", what, entityName(em, entityClass), where());
    }

    private <K> List<K> run(String what, Class<K> type, Integer max) {
        DatabaseFacade dbf = DatabaseFacadeImpl.get();
        return dbf.transaction(() -> {
            EntityManager em = dbf.getEntityManager();
            TypedQuery<K> q = em.createQuery(jpql(em, what), type);
            params.forEach(q::setParameter);
            if (max != null) {
                q.setMaxResults(max);
            }
            return q.getResultList();
        });
    }

    @SuppressWarnings("unchecked")
    private <K> List<K> listSelected(Integer max) {
        if (selects.isEmpty()) {
            return (List<K>) run("vo", entityClass, max);
        }
        if (selects.size() > 1) {
            return (List<K>) run(String.join(", ", selects), Tuple.class, max);
        }
        return (List<K>) run(selects.get(0), Object.class, max);
    }

    public <K> K find() {
        List<K> l = listSelected(1);
        return l.isEmpty() ? null : l.get(0);
    }

    public <K> K findValue() {
        return find();
    }

    public Tuple findTuple() {
        List<Tuple> l = run(String.join(", ", selects), Tuple.class, 1);
        return l.isEmpty() ? null : l.get(0);
    }

    public <K> List<K> list() {
        return listSelected(null);
    }

    public <K> List<K> listValues() {
        return listSelected(null);
    }

    public List<Tuple> listTuple() {
        return run(String.join(", ", selects), Tuple.class, null);
    }

    public long count() {
        DatabaseFacade dbf = DatabaseFacadeImpl.get();
        return dbf.transaction(() -> {
            EntityManager em = dbf.getEntityManager();
            TypedQuery<Long> q = em.createQuery(String.format("select count(vo) from %s vo%s", entityName(em, entityClass), where()), Long.class);
            params.forEach(q::setParameter);
            return q.getSingleResult();
        });
    }

    public boolean isExists() {
        return count() > 0;
    }
}
