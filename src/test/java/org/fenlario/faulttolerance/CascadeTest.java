/*
 * Each test boots a fresh mini-mode node from two SQL fixtures, makes one delete or detach call
 * through the API, and then checks the database or the KVM agent's recorded calls. Per the
 * assertions, the fixtures hold group vm group1 with members pvm1 and svm1 and its nic nic1, plus
 * a plain vm's nic nic3 on the same L3. Every test destroys part of that setup, which is why each
 * one needs a new node.
 */
package org.fenlario.faulttolerance;

import static org.junit.jupiter.api.Assertions.*;

import org.fenlario.core.boot.Boot;
import org.fenlario.core.db.DatabaseFacade;
import org.fenlario.core.db.SQL;
import org.fenlario.header.message.APIEvent;
import org.fenlario.header.message.APIMessage;
import org.fenlario.header.network.l2.APIDeleteL2NetworkEvent;
import org.fenlario.header.network.l2.APIDeleteL2NetworkMsg;
import org.fenlario.header.network.l2.APIDetachL2NetworkFromClusterEvent;
import org.fenlario.header.network.l2.APIDetachL2NetworkFromClusterMsg;
import org.fenlario.header.network.l3.APIDeleteL3NetworkEvent;
import org.fenlario.header.network.l3.APIDeleteL3NetworkMsg;
import org.fenlario.header.network.l3.L3NetworkVO;
import org.fenlario.header.storage.primary.APIDetachPrimaryStorageFromClusterEvent;
import org.fenlario.header.storage.primary.APIDetachPrimaryStorageFromClusterMsg;
import org.fenlario.header.vm.APIStopVmInstanceEvent;
import org.fenlario.header.vm.APIStopVmInstanceMsg;
import org.fenlario.header.vm.VmInstanceState;
import org.fenlario.header.vm.VmInstanceVO;
import org.fenlario.header.vm.VmNicVO;
import org.fenlario.header.zone.APIDeleteZoneEvent;
import org.fenlario.header.zone.APIDeleteZoneMsg;
import org.fenlario.header.zone.ZoneVO;
import org.fenlario.kvm.KVMAgent;
import org.junit.jupiter.api.*;

/** Deleting an L3 network, an L2 network or a zone, or detaching an L2 network or a primary storage from a cluster, cascades through FaultToleranceVmCascadeExtension to the FT group VM and its members. */
class CascadeTest {
    Boot.Node node;
    DatabaseFacade dbf;

    @BeforeEach
    void boot() {
        System.setProperty("uiMode", "mini");
        System.setProperty("rest.port", "0");
        node = Boot.start("src/test/resources/ft-group.sql,src/test/resources/CascadeTest.sql");
        dbf = node.getBean(DatabaseFacade.class);
    }

    @AfterEach
    void stop() {
        node.stop();
    }

    /**
     * Fails unless the reply is the expected event class and succeeded, putting the error text in
     * the failure message. It returns the event for further checks.
     */
    private APIEvent succeeds(APIMessage msg, Class<?> eventClass) {
        APIEvent evt = (APIEvent) node.api(msg);
        assertInstanceOf(eventClass, evt);
        assertTrue(evt.isSuccess(), String.valueOf(evt.getError()));
        return evt;
    }

    /**
     * Checks by uuid that the group, both members and nic1 no longer exist. The vm uuid is the
     * assertion's message, so a failure names the vm that remains.
     */
    private void assertGroupAndMembersGone() {
        for (String vm : new String[]{"group1", "pvm1", "svm1"}) {
            assertFalse(dbf.isExist(vm, VmInstanceVO.class), vm);
        }
        assertFalse(dbf.isExist("nic1", VmNicVO.class));
    }

    @Test
    void deletingTheL3DeletesTheStoppedGroupVmOnIt() {
        // The group is stopped first, so this case covers deleting the L3 under a stopped group.
        APIStopVmInstanceMsg stop = new APIStopVmInstanceMsg();
        stop.setUuid("group1");
        succeeds(stop, APIStopVmInstanceEvent.class);
        APIDeleteL3NetworkMsg msg = new APIDeleteL3NetworkMsg();
        msg.setUuid("l3");
        succeeds(msg, APIDeleteL3NetworkEvent.class);
        assertFalse(dbf.isExist("l3", L3NetworkVO.class));
        // the group VM went through its deletion, its members first (policy Direct: expunged with the NIC)
        assertGroupAndMembersGone();
    }

    @Test
    void deletingTheL2DeletesItsL3AndTheGroupOnIt() {
        APIDeleteL2NetworkMsg msg = new APIDeleteL2NetworkMsg();
        msg.setUuid("l2");
        // No L3 delete is sent here. The L3 assertion shows that the L2 delete removed it.
        succeeds(msg, APIDeleteL2NetworkEvent.class);
        assertFalse(dbf.isExist("l3", L3NetworkVO.class));
        assertGroupAndMembersGone();
    }

    @Test
    void deletingTheZoneDeletesTheGroupVmInIt() {
        APIDeleteZoneMsg msg = new APIDeleteZoneMsg();
        msg.setUuid("zone1");
        succeeds(msg, APIDeleteZoneEvent.class);
        assertFalse(dbf.isExist("zone1", ZoneVO.class));
        assertGroupAndMembersGone();
        // the running members were destroyed on their hosts
        assertEquals(2, node.getBean(KVMAgent.class).calls.stream().filter(c -> c.path.equals("/vm/stop")).count());
    }

    @Test
    void detachingTheL2FromTheClusterDetachesTheGroupVmNicOnIt() {
        APIDetachL2NetworkFromClusterMsg msg = new APIDetachL2NetworkFromClusterMsg();
        msg.setL2NetworkUuid("l2");
        msg.setClusterUuid("cluster1");
        succeeds(msg, APIDetachL2NetworkFromClusterEvent.class);
        // A count over all L2-cluster refs. A result of 0 means no L2 is attached to any cluster
        // after the detach.
        assertEquals(0L, (Long) SQL.New("select count(r) from L2NetworkClusterRefVO r", Long.class).find());
        assertFalse(dbf.isExist("nic1", VmNicVO.class));
        // The group vm survives. Unlike in the delete cases, only its nic goes.
        assertTrue(dbf.isExist("group1", VmInstanceVO.class));
        // the plain VM's NIC on the same L3 is not the plug-in's to detach
        assertTrue(dbf.isExist("nic3", VmNicVO.class));
    }

    @Test
    void detachingTheStorageOfTheGroupsRootVolumeStopsTheRunningGroup() throws InterruptedException {
        APIDetachPrimaryStorageFromClusterMsg msg = new APIDetachPrimaryStorageFromClusterMsg();
        msg.setPrimaryStorageUuid("ps1");
        msg.setClusterUuid("cluster1");
        succeeds(msg, APIDetachPrimaryStorageFromClusterEvent.class);
        // the whole group: the secondary is stopped with the primary (not awaited), it does not take over
        for (String vm : new String[]{"group1", "pvm1", "svm1"}) {
            // Waits for each vm in turn, because the detach call returns before the secondary's
            // stop completes. The assertEquals after it reports the vm uuid if that vm is still
            // not stopped.
            FailoverTest.await(() -> dbf.findByUuid(vm, VmInstanceVO.class).getState() == VmInstanceState.Stopped);
            assertEquals(VmInstanceState.Stopped, dbf.findByUuid(vm, VmInstanceVO.class).getState(), vm);
        }
    }
}
