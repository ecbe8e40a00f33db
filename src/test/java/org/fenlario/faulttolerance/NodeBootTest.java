/*
 * Boots a node from example/seed.sql and asks the fault-tolerance API for group1's members,
 * expecting pvm1 as primary and svm1 as secondary.
 */
package org.fenlario.faulttolerance;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.fenlario.core.boot.Boot;
import org.fenlario.faulttolerance.api.APIGetFaultToleranceVmsMsg;
import org.fenlario.faulttolerance.api.APIGetFaultToleranceVmsReply;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The node boots with the plug-in in mini UI mode and answers its API (each test class runs in its own JVM). */
class NodeBootTest {
    static Boot.Node node;

    @BeforeAll
    static void boot() {
        System.setProperty("uiMode", "mini");
        System.setProperty("rest.port", "0");
        // Boot.start takes the seed path; other tests pass several files joined by commas.
        node = Boot.start("example/seed.sql");
    }

    @AfterAll
    static void stop() {
        node.stop();
    }

    @Test
    void listsTheGroupsVmsThroughTheFaultToleranceService() {
        APIGetFaultToleranceVmsMsg msg = new APIGetFaultToleranceVmsMsg();
        msg.setFaultToleranceVmUuid("group1");
        // A failed call would not return this reply type, so the cast also guards the success
        // check.
        APIGetFaultToleranceVmsReply reply = (APIGetFaultToleranceVmsReply) node.api(msg);
        assertTrue(reply.isSuccess());
        assertEquals("pvm1", reply.getPrimaryVmInventory().getUuid());
        assertEquals("svm1", reply.getSecondaryVmInventory().getUuid());
    }
}
