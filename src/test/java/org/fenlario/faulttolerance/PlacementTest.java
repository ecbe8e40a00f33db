/*
 * Boots from two seeds, creates one fault-tolerant group in setup and runs three ordered tests
 * against the one node. The first checks that both groups' VMs are placed by free memory; the
 * second deletes a cache volume and asks which VMs a data volume can attach to; the third
 * reconnects hosts and checks states and memory accounting. Setup and the first test both call
 * create, which sends the create API and looks the group row up by the primary uuid the event
 * returns. Rows and host memory carry over from test to test, so the order annotations must stay.
 */
package org.fenlario.faulttolerance;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.stream.Collectors;

import org.fenlario.core.boot.Boot;
import org.fenlario.core.cloudbus.CloudBus;
import org.fenlario.core.db.DatabaseFacade;
import org.fenlario.core.db.SQL;
import org.fenlario.faulttolerance.api.APICreateFaultToleranceVmInstanceEvent;
import org.fenlario.faulttolerance.api.APICreateFaultToleranceVmInstanceMsg;
import org.fenlario.faulttolerance.entity.CacheVolumeRefVO;
import org.fenlario.faulttolerance.entity.FaultToleranceVmGroupVO;
import org.fenlario.header.host.*;
import org.fenlario.header.message.APIEvent;
import org.fenlario.header.vm.VmInstanceState;
import org.fenlario.header.vm.VmInstanceVO;
import org.fenlario.header.volume.*;
import org.junit.jupiter.api.*;

/**
 * The order matters: the memory check in test 3 counts the secondary of the group created in test
 * 1.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class PlacementTest {
    static Boot.Node node;
    static DatabaseFacade dbf;
    static CloudBus bus;
    static FaultToleranceVmGroupVO group;

    @BeforeAll
    static void boot() {
        System.setProperty("uiMode", "mini");
        System.setProperty("rest.port", "0");
        System.setProperty("config.ft.fault.tolerance.network.cidr", "127.0.0.0/24");
        // The two seed files are joined by a comma and loaded in the order given.
        node = Boot.start("src/test/resources/CreateFaultToleranceVmTest.sql,src/test/resources/PlacementTest.sql");
        dbf = node.getBean(DatabaseFacade.class);
        bus = node.getBean(CloudBus.class);
        group = create();
    }

    /**
     * The event's inventory uuid is the primary VM's, so the group row is found by
     * primaryVmInstanceUuid; assertNull fails the boot if the API returned an error.
     */
    static FaultToleranceVmGroupVO create() {
        APICreateFaultToleranceVmInstanceMsg msg = new APICreateFaultToleranceVmInstanceMsg();
        msg.setName("ft");
        msg.setInstanceOfferingUuid("offering1");
        msg.setImageUuid("image1");
        msg.setL3NetworkUuids(List.of("l3"));
        APICreateFaultToleranceVmInstanceEvent evt = (APICreateFaultToleranceVmInstanceEvent) node.api(msg);
        assertNull(evt.getError());
        return SQL.New("select g from FaultToleranceVmGroupVO g where g.primaryVmInstanceUuid = :p", FaultToleranceVmGroupVO.class)
                .param("p", evt.getInventory().getUuid()).find();
    }

    @AfterAll
    static void stop() {
        node.stop();
    }

    static VmInstanceVO vm(String uuid) {
        return dbf.findByUuid(uuid, VmInstanceVO.class);
    }

    static void reconnect(String host) {
        APIReconnectHostMsg m = new APIReconnectHostMsg();
        m.setUuid(host);
        // Reconnecting a host also syncs its VMs, which the third test relies on.
        assertNull(((APIEvent) node.api(m)).getError());
    }

    @Test
    @Order(1)
    void primaryTakesTheHostWithLeastFreeMemoryAndTheSecondaryAvoidsIt() {
        // free memory: host2 16G < host1 17G < host3 64G; then host1 13G (secondary takes 4G) < host2 14G
        assertEquals("host2", vm(group.getPrimaryVmInstanceUuid()).getHostUuid());
        assertEquals("host1", vm(group.getSecondaryVmInstanceUuid()).getHostUuid());
        // The second group sees the memory the first group already holds, which moves its primary
        // to host1 and its secondary to host2.
        FaultToleranceVmGroupVO second = create();
        assertEquals("host1", vm(second.getPrimaryVmInstanceUuid()).getHostUuid());
        assertEquals("host2", vm(second.getSecondaryVmInstanceUuid()).getHostUuid());
    }

    @Test
    @Order(2)
    void deletingACacheVolumeDropsItsRefAndFtVmsAreNotAttachable() {
        // Refs are read ordered by id and the first one's volume is deleted with the Direct
        // policy, sent straight to the volume service.
        List<CacheVolumeRefVO> refs = SQL.New("select r from CacheVolumeRefVO r order by r.id", CacheVolumeRefVO.class).list();
        DeleteVolumeMsg d = new DeleteVolumeMsg();
        d.setUuid(refs.get(0).getVolumeUuid());
        d.setDeletionPolicy("Direct");
        bus.makeLocalServiceId(d, VolumeConstant.SERVICE_ID);
        assertTrue(bus.call(d).isSuccess());
        List<String> left = SQL.New("select r.volumeUuid from CacheVolumeRefVO r order by r.id", String.class).list();
        // What is left must be exactly the other refs in id order, so only the deleted volume's
        // ref went.
        assertEquals(refs.subList(1, refs.size()).stream().map(CacheVolumeRefVO::getVolumeUuid).collect(Collectors.toList()), left);

        APIGetDataVolumeAttachableVmMsg a = new APIGetDataVolumeAttachableVmMsg();
        a.setVolumeUuid("data1");
        List<String> vms = ((APIGetDataVolumeAttachableVmReply) node.api(a)).getInventories().stream().map(v -> v.getUuid()).collect(Collectors.toList());
        // Only vm8 may be listed, so the groups' VMs are left out of the attachable list.
        assertEquals(List.of("vm8"), vms);
    }

    @Test
    @Order(3)
    void hostSyncLeavesGroupRowsAndStartingSecondariesAlone() {
        // Reconnecting host2 syncs its VMs; the group's own row, read as a VmInstanceVO, must stay
        // Running and vm9 must stay Stopped.
        reconnect("host2");
        assertEquals(VmInstanceState.Running, vm(group.getUuid()).getState());
        assertEquals(VmInstanceState.Stopped, vm("vm9").getState());
        // host2 holds the primary (2G) and the other group's secondary (4G); group rows hold no memory
        HostVO host2 = dbf.findByUuid("host2", HostVO.class);
        // 6L << 30 is 6 GiB: 2 GiB for this group's primary plus 4 GiB for the second group's
        // secondary, with nothing counted for the group rows.
        assertEquals(host2.getTotalMemoryCapacity() - (6L << 30), host2.getAvailableMemoryCapacity());
        CheckVmStateOnHypervisorMsg c = new CheckVmStateOnHypervisorMsg();
        c.setHostUuid("host2");
        // The group uuid is checked on the hypervisor next to the primary's, and the group row
        // must still be Running afterwards.
        c.setVmInstanceUuids(List.of(group.getUuid(), group.getPrimaryVmInstanceUuid()));
        bus.makeLocalServiceId(c, HostConstant.SERVICE_ID);
        assertTrue(bus.call(c).isSuccess());
        assertEquals(VmInstanceState.Running, vm(group.getUuid()).getState());

        // Group status and secondary state are written straight to the database to fake a
        // secondary that is starting; reconnecting host1, where the secondary lives, must leave it
        // Starting.
        SQL.New("update FaultToleranceVmGroupVO g set g.status = :s where g.uuid = :u").param("s", FaultToleranceStatus.SecondaryVmStarting).param("u", group.getUuid()).execute();
        SQL.New("update VmInstanceVO v set v.state = :s where v.uuid = :u").param("s", VmInstanceState.Starting).param("u", group.getSecondaryVmInstanceUuid()).execute();
        reconnect("host1");
        assertEquals(VmInstanceState.Starting, vm(group.getSecondaryVmInstanceUuid()).getState());
    }
}
