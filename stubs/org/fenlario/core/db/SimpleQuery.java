/* Stand-in for the server's SimpleQuery: the older query API, built on Q. */
package org.fenlario.core.db;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.persistence.Tuple;
import javax.persistence.metamodel.SingularAttribute;

public class SimpleQuery<T> {
    public enum Op {
        EQ, NOT_EQ, IN, NOT_IN, NULL, NOT_NULL, GT, GTE, LT, LTE, LIKE
    }

    public enum Od {
        ASC, DESC
    }

    private final Q q;

    public SimpleQuery(Class<T> clz) {
        q = Q.New(clz);
    }

    public void select(SingularAttribute... attrs) {
        q.select(attrs);
    }

    public void add(SingularAttribute attr, Op op, Object... values) {
        Object v = values == null || values.length == 0 ? null : values[0];
        Collection<?> vs = v instanceof Collection ? (Collection<?>) v : (values == null ? List.of() : Arrays.asList(values));
        switch (op) {
            case EQ: q.eq(attr, v); break;
            case NOT_EQ: q.notEq(attr, v); break;
            case IN: q.in(attr, vs); break;
            case NOT_IN: q.notIn(attr, vs); break;
            case NULL: q.isNull(attr); break;
            case NOT_NULL: q.notNull(attr); break;
            case GT: q.gt(attr, v); break;
            case GTE: q.gte(attr, v); break;
            case LT: q.lt(attr, v); break;
            case LTE: q.lte(attr, v); break;
            default: q.like(attr, (String) v);
        }
    }

    public Tuple findTuple() {
        return q.findTuple();
    }

    public List<Tuple> listTuple() {
        return q.listTuple();
    }

    public <V> V findValue() {
        return q.findValue();
    }

    public <V> List<V> listValue() {
        return q.listValues();
    }
}
