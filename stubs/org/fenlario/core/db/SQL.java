/* Stand-in for the server's SQL: a JPQL string with named parameters, paging and bulk updates. */
package org.fenlario.core.db;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import org.fenlario.header.core.NoErrorCompletion;
import org.fenlario.header.core.PaginateCompletion;

public class SQL<T> {
    public interface PageFn<T> {
        void call(List<T> items, PaginateCompletion completion);
    }

    public interface PageFn1<T> {
        void call(List<T> items);
    }

    private final String jpql;
    private final Class<T> resultClass;
    private final Map<String, Object> params = new HashMap<>();
    private Integer limit;

    private SQL(String jpql, Class<T> resultClass) {
        this.jpql = jpql;
        this.resultClass = resultClass;
    }

    public static SQL<Object> New(String jpql) {
        return new SQL<>(jpql, null);
    }

    public static <T> SQL<T> New(String jpql, Class<T> resultClass) {
        return new SQL<>(jpql, resultClass);
    }

    public static UpdateQuery New(Class<?> entityClass) {
        return UpdateQuery.New(entityClass);
    }

    public SQL<T> param(String name, Object value) {
        params.put(name, value);
        return this;
    }

    public SQL<T> limit(int n) {
        limit = n;
        return this;
    }

    private Query query(EntityManager em, Integer first, Integer max) {
        Query q = resultClass == null ? em.createQuery(jpql) : em.createQuery(jpql, resultClass);
        params.forEach(q::setParameter);
        if (first != null) {
            q.setFirstResult(first);
        }
        if (max != null) {
            q.setMaxResults(max);
        }
        return q;
    }

    @SuppressWarnings("unchecked")
    private <K> List<K> page(Integer first, Integer max) {
        DatabaseFacade dbf = DatabaseFacadeImpl.get();
        return dbf.transaction(() -> (List<K>) query(dbf.getEntityManager(), first, max).getResultList());
    }

    public <K> List<K> list() {
        return page(null, limit);
    }

    public <K> K find() {
        List<K> l = page(null, 1);
        return l.isEmpty() ? null : l.get(0);
    }

    /** Runs an update/delete statement; returns the number of rows changed. */
    public int execute() {
        DatabaseFacade dbf = DatabaseFacadeImpl.get();
        return dbf.transaction(() -> {
            EntityManager em = dbf.getEntityManager();
            em.flush();
            int n = query(em, null, null).executeUpdate();
            em.clear();
            return n;
        });
    }

    private int pageSize() {
        if (limit == null || limit <= 0) {
            throw new IllegalArgumentException("paginate needs a positive limit()");
        }
        return limit;
    }

    /** Hands total/limit pages to fn one after another: the next page starts when fn's completion is done. */
    public void paginate(long total, PageFn<T> fn, NoErrorCompletion done) {
        int size = pageSize();
        nextPage(0, (int) ((total + size - 1) / size), size, fn, done);
    }

    private void nextPage(int i, int pages, int size, PageFn<T> fn, NoErrorCompletion done) {
        if (i >= pages) {
            done.done();
            return;
        }
        List<T> items = page(i * size, size);
        fn.call(items, new PaginateCompletion() {
            @Override
            public void done() {
                nextPage(i + 1, pages, size, fn, done);
            }
        });
    }

    /** Synchronous paging: fn gets each page of total/limit pages in turn. */
    public void paginate(long total, PageFn1<T> fn) {
        int size = pageSize();
        for (long first = 0; first < total; first += size) {
            fn.call(page((int) first, size));
        }
    }
}
