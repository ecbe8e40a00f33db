/*
 * Checks how the fault-tolerance service maps the states of group1's members to a group status.
 * The status helper writes states to the pvm1 and svm1 rows, sets or clears the group's secondary,
 * then sends ChangeFaultToleranceVmStatusMsg to the fault.tolerance service routed by pvm1 and
 * reads the group row back. Each call overwrites what the one before left on the same rows, so the
 * assertions run as one sequence.
 */
package org.fenlario.faulttolerance;

import static org.fenlario.faulttolerance.FaultToleranceStatus.*;
import static org.fenlario.header.vm.VmInstanceState.*;
import static org.junit.jupiter.api.Assertions.*;

import org.fenlario.core.boot.Boot;
import org.fenlario.core.cloudbus.CloudBus;
import org.fenlario.core.db.DatabaseFacade;
import org.fenlario.faulttolerance.entity.FaultToleranceVmGroupVO;
import org.fenlario.faulttolerance.message.ChangeFaultToleranceVmStatusMsg;
import org.fenlario.header.vm.*;
import org.junit.jupiter.api.*;

class RecoverStatusTest {
    static Boot.Node node;
    static DatabaseFacade dbf;

    @BeforeAll
    static void boot() {
        System.setProperty("uiMode", "mini");
        System.setProperty("rest.port", "0");
        node = Boot.start("src/test/resources/ft-group.sql");
        dbf = node.getBean(DatabaseFacade.class);
    }

    @AfterAll
    static void stop() {
        node.stop();
    }

    // sets the member states (no secondary when svm is null), asks for the status and reads the group row
    static FaultToleranceVmGroupVO status(VmInstanceState pvm, VmInstanceState svm) {
        for (String uuid : new String[]{"pvm1", "svm1"}) {
            VmInstanceVO vo = dbf.findByUuid(uuid, VmInstanceVO.class);
            // With no secondary the svm1 row is still set Running, but the group no longer names
            // it, so only the primary's state counts.
            vo.setState(uuid.equals("pvm1") ? pvm : svm == null ? Running : svm);
            dbf.updateAndRefresh(vo);
        }
        FaultToleranceVmGroupVO g = dbf.findByUuid("group1", FaultToleranceVmGroupVO.class);
        g.setSecondaryVmInstanceUuid(svm == null ? null : "svm1");
        dbf.updateAndRefresh(g);
        ChangeFaultToleranceVmStatusMsg msg = new ChangeFaultToleranceVmStatusMsg();
        msg.setPrimaryVmInstanceUuid("pvm1");
        CloudBus bus = node.getBean(CloudBus.class);
        // The message is routed to the service by the primary's uuid; the call must succeed before
        // the row is read.
        bus.makeTargetServiceIdByResourceUuid(msg, "fault.tolerance", "pvm1");
        assertTrue(bus.call(msg).isSuccess());
        return dbf.findByUuid("group1", FaultToleranceVmGroupVO.class);
    }

    @Test
    void mapsMemberStatesToTheGroupStatus() {
        // Static imports of both enums bring two Stopped and two Unknown, so those names are
        // written with their enum.
        assertEquals(Protected, status(Running, Running).getStatus());
        assertEquals(Protected, status(Paused, Paused).getStatus());
        assertEquals(FaultToleranceStatus.Stopped, status(Running, Stopping).getStatus());
        assertEquals(SecondaryVmStarting, status(Running, Starting).getStatus());
        assertEquals(FaultToleranceStatus.Unknown, status(Running, VmInstanceState.Unknown).getStatus());
        assertEquals(FaultToleranceStatus.Unknown, status(VmInstanceState.Unknown, Running).getStatus());
        // A stopped or starting primary leaves the group Unprotected and also sets the group's own
        // state to Stopped.
        FaultToleranceVmGroupVO g = status(VmInstanceState.Stopped, Running);
        assertEquals(Unprotected, g.getStatus());
        assertEquals(VmInstanceState.Stopped, g.getState());
        g = status(Starting, Running);
        assertEquals(Unprotected, g.getStatus());
        assertEquals(VmInstanceState.Stopped, g.getState());
        // With no secondary, a running primary gives Stopped, an unknown one Unknown and a
        // destroyed one Unprotected.
        assertEquals(FaultToleranceStatus.Stopped, status(Running, null).getStatus());
        assertEquals(FaultToleranceStatus.Unknown, status(VmInstanceState.Unknown, null).getStatus());
        assertEquals(Unprotected, status(VmInstanceState.Destroyed, null).getStatus());
    }
}
