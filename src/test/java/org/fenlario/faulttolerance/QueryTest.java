/*
 * Boots from the ft-group seed plus a QueryTest seed that adds group2 with primary pvm2 and no
 * secondary. One test reads each group's members through the get API, including a request with no
 * group uuid; the other sends condition strings to the query API and compares groups turned into
 * text lines.
 */
package org.fenlario.faulttolerance;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.stream.Collectors;

import org.fenlario.core.boot.Boot;
import org.fenlario.faulttolerance.api.*;
import org.fenlario.faulttolerance.entity.FaultToleranceVmGroupInventory;
import org.fenlario.header.message.APIReply;
import org.junit.jupiter.api.*;

class QueryTest {
    static Boot.Node node;

    @BeforeAll
    static void boot() {
        System.setProperty("uiMode", "mini");
        System.setProperty("rest.port", "0");
        node = Boot.start("src/test/resources/ft-group.sql,src/test/resources/QueryTest.sql");
    }

    @AfterAll
    static void stop() {
        node.stop();
    }

    static APIGetFaultToleranceVmsReply vms(String group) {
        APIGetFaultToleranceVmsMsg msg = new APIGetFaultToleranceVmsMsg();
        msg.setFaultToleranceVmUuid(group);
        return (APIGetFaultToleranceVmsReply) node.api(msg);
    }

    /**
     * Each condition is a string such as "uuid=group2" or "status!=Protected"; each inventory
     * becomes "uuid primary secondary status" and the lines are sorted, so the reply's order
     * doesn't matter.
     */
    static List<String> query(String... conds) {
        APIQueryFaultToleranceVmMsg msg = new APIQueryFaultToleranceVmMsg();
        msg.setConditions(List.of(conds));
        APIQueryFaultToleranceVmReply r = (APIQueryFaultToleranceVmReply) node.api(msg);
        assertTrue(r.isSuccess(), String.valueOf(r.getError()));
        // String.join writes a missing secondary as "null", which is how group2's line reads.
        return ((List<FaultToleranceVmGroupInventory>) r.getInventories()).stream().map(i -> String.join(" ",
                i.getUuid(), i.getPrimaryVmInstanceUuid(), i.getSecondaryVmInstanceUuid(), i.getStatus())).sorted().collect(Collectors.toList());
    }

    @Test
    void listsTheMembersOfAGroup() {
        APIGetFaultToleranceVmsReply r = vms("group1");
        assertEquals("pvm1", r.getPrimaryVmInventory().getUuid());
        assertEquals("svm1", r.getSecondaryVmInventory().getUuid());
        r = vms("group2");
        assertEquals("pvm2", r.getPrimaryVmInventory().getUuid());
        assertNull(r.getSecondaryVmInventory());
        // A request that names no group must fail instead of returning empty members.
        assertFalse(((APIReply) node.api(new APIGetFaultToleranceVmsMsg())).isSuccess());
    }

    @Test
    void queriesGroupsByConditions() {
        String g1 = "group1 pvm1 svm1 Protected", g2 = "group2 pvm2 null Unprotected";
        assertEquals(List.of(g1, g2), query());
        assertEquals(List.of(g2), query("uuid=group2"));
        assertEquals(List.of(g1), query("status=Protected"));
        // Two conditions must both hold: of the groups that aren't Protected, only the one with
        // primary pvm2.
        assertEquals(List.of(g2), query("status!=Protected", "primaryVmInstanceUuid=pvm2"));
    }
}
