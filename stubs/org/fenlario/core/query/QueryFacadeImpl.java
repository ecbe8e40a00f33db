/* Stand-in for the server's query service ("query"): an @AutoQuery message becomes JPQL on the inventory's VO. */
package org.fenlario.core.query;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.TypedQuery;

import org.fenlario.core.Platform;
import org.fenlario.core.cloudbus.CloudBus;
import org.fenlario.core.config.GlobalConfig;
import org.fenlario.core.db.DatabaseFacade;
import org.fenlario.header.AbstractService;
import org.fenlario.header.message.APIMessage;
import org.fenlario.header.message.APIReply;
import org.fenlario.header.message.Message;
import org.fenlario.header.query.AutoQuery;
import org.fenlario.header.search.Inventory;
import org.springframework.beans.factory.annotation.Autowired;

public class QueryFacadeImpl extends AbstractService {
    public static final String SERVICE_ID = "query";
    // longer operators first, so "!=" is not read as "="
    private static final List<String> OPS = Arrays.asList("!?=", "?=", "!=", ">=", "<=", "~=", "=", ">", "<");

    @Autowired
    private CloudBus bus;
    @Autowired
    private DatabaseFacade dbf;

    @Override
    public String getId() {
        return SERVICE_ID;
    }

    @Override
    public void handleMessage(Message msg) {
        AutoQuery aq = msg.getClass().getAnnotation(AutoQuery.class);
        if (aq == null || !(msg instanceof APIMessage)) {
            bus.dealWithUnknownMessage(msg);
            return;
        }
        APIReply reply;
        try {
            reply = (APIReply) aq.replyClass().getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        try {
            invoke(reply, "setInventories", query(msg, aq.inventoryClass()));
        } catch (IllegalArgumentException e) {
            reply.setError(Platform.argerr("%s", e.getMessage()));
        }
        bus.reply(msg, reply);
    }

    private static Method method(Class<?> c, String name, int params) {
        for (Method m : c.getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == params) {
                return m;
            }
        }
        return null;
    }

    private static Object invoke(Object target, String name, Object... args) {
        Method m = method(target.getClass(), name, args.length);
        if (m == null) {
            return null;
        }
        try {
            return m.invoke(target, args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(String.format("%s.%s failed", target.getClass().getName(), name), e);
        }
    }

    /** Each condition is "field<op>value" (op: = != > < >= <= ?= !?= ~=) or an object with getName/getOp/getValue. */
    private static String[] parse(Object cond) {
        if (!(cond instanceof String)) {
            return new String[]{String.valueOf(invoke(cond, "getName")), String.valueOf(invoke(cond, "getOp")),
                    (String) invoke(cond, "getValue")};
        }
        String s = (String) cond;
        int best = -1;
        String op = null;
        for (String o : OPS) {
            int i = s.indexOf(o);
            if (i > 0 && (best < 0 || i < best)) {
                best = i;
                op = o;
            }
        }
        if (op == null) {
            throw new IllegalArgumentException(String.format("invalid query condition[%s]", s));
        }
        return new String[]{s.substring(0, best).trim(), op, s.substring(best + op.length()).trim()};
    }

    private List<?> query(Message msg, Class<?> inventoryClass) {
        Inventory inv = inventoryClass.getAnnotation(Inventory.class);
        if (inv == null) {
            throw new IllegalStateException(String.format("%s has no @Inventory", inventoryClass.getName()));
        }
        Class<?> voClass = inv.mappingVOClass();
        Object conds = invoke(msg, "getConditions");
        Integer limit = (Integer) invoke(msg, "getLimit");
        Integer start = (Integer) invoke(msg, "getStart");
        List<?> rows = dbf.transaction(() -> {
            EntityManager em = dbf.getEntityManager();
            List<String> where = new ArrayList<>();
            Map<String, Object> params = new HashMap<>();
            for (Object c : conds == null ? new ArrayList<>() : (Collection<?>) conds) {
                String[] p = parse(c);
                Class<?> type;
                try {
                    type = em.getMetamodel().entity(voClass).getAttribute(p[0]).getJavaType();
                } catch (IllegalArgumentException e) {
                    throw new IllegalArgumentException(String.format("%s has no field[%s]", voClass.getSimpleName(), p[0]));
                }
                String name = "p" + params.size();
                if ("null".equals(p[2]) && (p[1].equals("=") || p[1].equals("!="))) {
                    where.add(String.format("vo.%s is %snull", p[0], p[1].equals("=") ? "" : "not "));
                    continue;
                }
                switch (p[1]) {
                    case "?=":
                    case "!?=":
                        List<Object> vs = new ArrayList<>();
                        for (String v : p[2].split(",")) {
                            vs.add(GlobalConfig.convert(v.trim(), type));
                        }
                        where.add(String.format("vo.%s %s (:%s)", p[0], p[1].equals("?=") ? "in" : "not in", name));
                        params.put(name, vs);
                        break;
                    case "~=":
                        where.add(String.format("vo.%s like :%s", p[0], name));
                        params.put(name, p[2]);
                        break;
                    default:
                        where.add(String.format("vo.%s %s :%s", p[0], p[1].equals("!=") ? "<>" : p[1], name));
                        params.put(name, GlobalConfig.convert(p[2], type));
                }
            }
            String jpql = String.format("select vo from %s vo%s", em.getMetamodel().entity(voClass).getName(),
                    where.isEmpty() ? "" : " where " + String.join(" and ", where));
            TypedQuery<?> q = em.createQuery(jpql, voClass);
            params.forEach(q::setParameter);
            if (start != null) {
                q.setFirstResult(start);
            }
            if (limit != null) {
                q.setMaxResults(limit);
            }
            return q.getResultList();
        });
        Method valueOf = method(inventoryClass, inv.collectionValueOfMethod(), 1);
        try {
            // valueOf(VO) and valueOf(Collection) may share the name
            valueOf = inventoryClass.getMethod(inv.collectionValueOfMethod(), Collection.class);
        } catch (NoSuchMethodException e) {
            // keep the one-argument method found above
        }
        if (valueOf == null || !Modifier.isStatic(valueOf.getModifiers())) {
            throw new IllegalStateException(String.format("%s has no static %s(Collection)", inventoryClass.getName(), inv.collectionValueOfMethod()));
        }
        try {
            return (List<?>) valueOf.invoke(null, rows);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
