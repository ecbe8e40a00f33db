/*
 * Boots one node on two SQL fixtures and checks that creating a fault tolerance VM is refused,
 * with the expected error text, for each bad setting or resource state. Every case starts from a
 * base message that names a name, an offering, an image and one L3 network. A lambda then changes
 * one or two fields, and refused sends the result through node.api and matches a fragment of the
 * error details. Global config is changed through the API as well, so the test that turns FT off
 * or unsets its network puts both back for the tests that follow.
 */
package org.fenlario.faulttolerance;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.function.Consumer;

import org.fenlario.core.boot.Boot;
import org.fenlario.core.config.APIUpdateGlobalConfigMsg;
import org.fenlario.faulttolerance.api.APICreateFaultToleranceVmInstanceMsg;
import org.fenlario.header.message.APIEvent;
import org.junit.jupiter.api.*;

class CreateValidationTest {
    /**
     * One node serves every test in the class, so each test sees the database and global config
     * that earlier tests left behind.
     */
    static Boot.Node node;

    @BeforeAll
    static void boot() {
        // These properties are set before Boot.start, which is the only way the booted node can
        // see them.
        System.setProperty("uiMode", "mini");
        System.setProperty("rest.port", "0");
        System.setProperty("config.ft.fault.tolerance.network.cidr", "127.0.0.0/24");
        // Every uuid the cases name, such as offeringOff or l3Sys, must exist in these
        // comma-separated fixtures, or the request fails for some other reason than the one
        // expected.
        node = Boot.start("src/test/resources/CreateFaultToleranceVmTest.sql,src/test/resources/CreateValidationTest.sql");
    }

    @AfterAll
    static void stop() {
        node.stop();
    }

    /**
     * The base fields are set first and c runs last, so the lambda can override or null any of
     * them. For example, m -> m.setInstanceOfferingUuid(null) gives a message with no offering at
     * all.
     */
    static APICreateFaultToleranceVmInstanceMsg msg(Consumer<APICreateFaultToleranceVmInstanceMsg> c) {
        APICreateFaultToleranceVmInstanceMsg m = new APICreateFaultToleranceVmInstanceMsg();
        m.setName("ft");
        m.setInstanceOfferingUuid("offering1");
        m.setImageUuid("image1");
        m.setL3NetworkUuids(List.of("l3"));
        c.accept(m);
        return m;
    }

    static void refused(String text, Consumer<APICreateFaultToleranceVmInstanceMsg> c) {
        refused(text, msg(c));
    }

    /**
     * The match is by substring, so a case may pass a fragment such as "is not UserVm type". If
     * the match fails, the actual details are printed as the assertion message.
     */
    static void refused(String text, APICreateFaultToleranceVmInstanceMsg m) {
        APIEvent evt = (APIEvent) node.api(m);
        assertNotNull(evt.getError(), text);
        assertTrue(evt.getError().getDetails().contains(text), evt.getError().getDetails());
    }

    /**
     * Any error from the update fails the test at this point, so a wrong name or value cannot show
     * up later as a misleading refusal.
     */
    static void config(String name, String value) {
        APIUpdateGlobalConfigMsg m = new APIUpdateGlobalConfigMsg();
        m.setCategory("ft");
        m.setName(name);
        m.setValue(value);
        assertNull(((APIEvent) node.api(m)).getError());
    }

    @Test
    void refusesWhileFtIsOffOrItsNetworkUnset() {
        config("enable", "false");
        // The disabled-FT check comes before every other validation, because the base message is
        // otherwise unchanged here.
        refused("Failed to create ft vm, please enable ft in GlobalConfig", m -> {});
        config("enable", "true");
        // The value management_network makes the node report the FT network as unset.
        config("fault.tolerance.network.cidr", "management_network");
        refused("Ft network is not set", m -> {});
        // The working cidr is restored so the other tests, in whatever order they run, can get
        // past the network check.
        config("fault.tolerance.network.cidr", "127.0.0.0/24");
    }

    @Test
    void refusesBadSizesOfferingsImagesAndDisks() {
        // With no offering and no CPU or memory, the request is refused as Missing. With no
        // offering but cpuNum 0 and memory 1, it is refused as Unexpected instead.
        refused("Missing CPU/memory settings", m -> m.setInstanceOfferingUuid(null));
        refused("Unexpected CPU/memory settings", m -> { m.setInstanceOfferingUuid(null); m.setCpuNum(0); m.setMemorySize(1L); });
        refused("instance offering[uuid:offeringOff] is Disabled", m -> m.setInstanceOfferingUuid("offeringOff"));
        refused("is not UserVm type", m -> m.setInstanceOfferingUuid("offeringVr"));
        // The two MACs differ only in letter case and sit on different networks, yet they are
        // refused as the same. The error shows the lower-case form, so the comparison ignores
        // case.
        refused("Not allowed same mac [fa:00:00:00:00:01]", m -> m.setSystemTags(List.of("customMac::l3::FA:00:00:00:00:01", "customMac::l3b::fa:00:00:00:00:01")));
        refused("image[uuid:imageOff] is Disabled", m -> m.setImageUuid("imageOff"));
        refused("is not ready yet", m -> m.setImageUuid("imageNew"));
        refused("only RootVolumeTemplate can be used", m -> m.setImageUuid("imageIso"));
        refused("only qcow2 can be used", m -> m.setImageUuid("imageRaw"));
        refused("is system image", m -> m.setImageUuid("imageSys"));
        refused("disk offerings[uuids:[diskOff]] are Disabled", m -> m.setDataDiskOfferingUuids(List.of("diskOff")));
    }

    @Test
    void refusesBadNetworksAndLocations() {
        refused("Can't add same uuid in the l3Network,uuid: l3", m -> m.setL3NetworkUuids(List.of("l3", "l3")));
        refused("l3Network[uuid:l3Off] is Disabled", m -> m.setL3NetworkUuids(List.of("l3Off")));
        refused("l3Network[uuid:l3Sys] is system network", m -> m.setL3NetworkUuids(List.of("l3Sys")));
        refused("zone[uuid:zoneOff] is specified but it's Disabled", m -> m.setZoneUuid("zoneOff"));
        // Both the zone and the cluster are disabled, but the error names the cluster, so the
        // cluster check takes precedence over the zone check.
        refused("cluster[uuid:clusterOff] is specified but it's Disabled", m -> { m.setZoneUuid("zoneOff"); m.setClusterUuid("clusterOff"); });
        refused("host[uuid:hostOff] is specified but it's Disabled", m -> m.setHostUuid("hostOff"));
        // the host wins over cluster and zone, which are cleared
        APICreateFaultToleranceVmInstanceMsg down = msg(m -> { m.setHostUuid("hostDown"); m.setClusterUuid("clusterOff"); m.setZoneUuid("zoneOff"); });
        // The message object is kept so its fields can be read after the call; the validation
        // clears the cluster and zone on the message itself.
        refused("its connection status is Disconnected", down);
        assertNull(down.getClusterUuid());
        assertNull(down.getZoneUuid());
        // With two networks and no default, the request is refused. A default that is not in the
        // list is refused with a different text.
        refused("defaultL3NetworkUuid is null", m -> m.setL3NetworkUuids(List.of("l3", "l3b")));
        refused("defaultL3NetworkUuid[uuid:l3Off] is not in l3NetworkUuids", m -> { m.setL3NetworkUuids(List.of("l3", "l3b")); m.setDefaultL3NetworkUuid("l3Off"); });
    }
}
