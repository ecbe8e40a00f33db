package org.fenlario.faulttolerance;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.fenlario.compute.vm.VmSystemTags;
import org.fenlario.core.boot.Boot;
import org.fenlario.core.cloudbus.CloudBus;
import org.fenlario.core.db.DatabaseFacade;
import org.fenlario.core.db.SQL;
import org.fenlario.header.message.APIEvent;
import org.fenlario.header.message.APIMessage;
import org.fenlario.header.vm.*;
import org.fenlario.header.vm.cdrom.APICreateVmCdRomMsg;
import org.fenlario.kvm.KVMAgent;
import org.junit.jupiter.api.*;

/** VM settings of the primary (or of the group) are copied to the group and the secondary. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class MirrorConfigTest {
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

    static APIEvent api(APIMessage msg) {
        return (APIEvent) node.api(msg);
    }

    static List<String> isos() {
        return SQL.New("select cd.isoUuid from VmCdRomVO cd order by cd.vmInstanceUuid", String.class).list();
    }

    @Test
    @Order(1)
    void isoAttachAndDetachFollowOnTheSecondary() {
        APICreateVmCdRomMsg cd = new APICreateVmCdRomMsg();
        cd.setVmInstanceUuid("group1");
        cd.setName("cd");
        APIAttachIsoToVmInstanceMsg attach = new APIAttachIsoToVmInstanceMsg();
        attach.setVmInstanceUuid("pvm1");
        attach.setIsoUuid("image1");
        assertTrue(api(cd).isSuccess() && api(attach).isSuccess());
        assertEquals(List.of("image1", "image1"), isos());
        APIDetachIsoFromVmInstanceMsg detach = new APIDetachIsoFromVmInstanceMsg();
        detach.setVmInstanceUuid("pvm1");
        detach.setIsoUuid("image1");
        assertTrue(api(detach).isSuccess());
        assertEquals(2, isos().stream().filter(iso -> iso == null).count());
    }

    @Test
    @Order(2)
    void consolePasswordAndBootModeAreCopied() {
        APISetVmConsolePasswordMsg pw = new APISetVmConsolePasswordMsg();
        pw.setUuid("pvm1");
        pw.setConsolePassword("s3cret");
        assertTrue(api(pw).isSuccess());
        assertEquals("s3cret", VmSystemTags.CONSOLE_PASSWORD.getTokenByResourceUuid("svm1", VmSystemTags.CONSOLE_PASSWORD_TOKEN));
        assertTrue(VmSystemTags.CONSOLE_PASSWORD.hasTag("group1"));
        APIDeleteVmConsolePasswordMsg del = new APIDeleteVmConsolePasswordMsg();
        del.setUuid("pvm1");
        assertTrue(api(del).isSuccess());
        assertFalse(VmSystemTags.CONSOLE_PASSWORD.hasTag("group1") || VmSystemTags.CONSOLE_PASSWORD.hasTag("svm1"));
        APISetVmBootModeMsg boot = new APISetVmBootModeMsg();
        boot.setUuid("pvm1");
        boot.setBootMode("UEFI");
        assertTrue(api(boot).isSuccess());
        for (String vm : new String[]{"group1", "svm1"}) {
            assertEquals("UEFI", VmSystemTags.BOOT_MODE.getTokenByResourceUuid(vm, VmSystemTags.BOOT_MODE_TOKEN));
        }
    }

    @Test
    @Order(3)
    void qgaAndPasswordSetOnThePrimaryReachGroupAndSecondary() {
        APISetVmQgaMsg qga = new APISetVmQgaMsg();
        qga.setUuid("pvm1");
        qga.setEnable(true);
        assertTrue(api(qga).isSuccess());
        assertTrue(VmSystemTags.VM_INJECT_QEMUGA.hasTag("pvm1") && VmSystemTags.VM_INJECT_QEMUGA.hasTag("svm1"));
        APIChangeVmPasswordMsg pw = new APIChangeVmPasswordMsg();
        pw.setUuid("pvm1");
        pw.setAccount("root");
        pw.setPassword("pw2");
        assertTrue(api(pw).isSuccess());
        assertEquals("pw2", VmSystemTags.NATIVE_PASSWORD.getTokenByResourceUuid("svm1", VmSystemTags.NATIVE_PASSWORD_TOKEN));
        assertTrue(node.getBean(KVMAgent.class).calls.stream().noneMatch(c -> c.path.equals("/vm/changepasswd")));
    }

    @Test
    @Order(4)
    void nicAttachAndPlatformChangeHooks() {
        FaultToleranceGroupVmFactory factory = node.getBean(FaultToleranceGroupVmFactory.class);
        VmNicVO nic = new VmNicVO();
        nic.setUuid("nic2");
        nic.setVmInstanceUuid("pvm1");
        nic.setL3NetworkUuid("l3");
        factory.afterAttachNicToVm(VmNicInventory.valueOf(dbf.persistAndRefresh(nic)));
        assertEquals("group1", dbf.findByUuid("nic2", VmNicVO.class).getVmInstanceUuid());
        for (String vm : new String[]{"group1", "pvm1", "svm1", "vm1"}) {
            VmInstanceInventory inv = VmInstanceInventory.valueOf(dbf.findByUuid(vm, VmInstanceVO.class));
            assertEquals(!vm.equals("vm1"), factory.skipPlatformChange(inv, "Linux", "Windows"), vm);
        }
    }

    @Test
    @Order(5)
    void updateIsCopiedOnceBothAreStopped() {
        APIUpdateVmInstanceMsg msg = new APIUpdateVmInstanceMsg();
        msg.setUuid("pvm1");
        msg.setName("renamed");
        msg.setCpuNum(4);
        msg.setMemorySize(4294967296L);
        msg.setPlatform("Windows");
        List<String> platformChanges = new CopyOnWriteArrayList<>();
        node.getContext().getBeanFactory().registerSingleton("platformListener", new VmPlatformChangedExtensionPoint() {
            public boolean skipPlatformChange(VmInstanceInventory vm, String previousPlatform, String nowPlatform) {
                return false;
            }

            public void vmPlatformChange(VmInstanceInventory vm, String previousPlatform, String nowPlatform) {
                platformChanges.add(vm.getUuid() + ": " + previousPlatform + " -> " + nowPlatform);
            }
        });
        assertFalse(api(msg).isSuccess());
        StopVmInstanceMsg stop = new StopVmInstanceMsg();
        stop.setVmInstanceUuid("svm1");
        CloudBus bus = node.getBean(CloudBus.class);
        bus.makeTargetServiceIdByResourceUuid(stop, VmInstanceConstant.SERVICE_ID, "svm1");
        assertTrue(bus.call(stop).isSuccess());
        APIStopVmInstanceMsg stopGroup = new APIStopVmInstanceMsg();
        stopGroup.setUuid("group1");
        assertTrue(api(stopGroup).isSuccess() && api(msg).isSuccess());
        VmInstanceVO svm = dbf.findByUuid("svm1", VmInstanceVO.class);
        VmInstanceVO group = dbf.findByUuid("group1", VmInstanceVO.class);
        assertEquals("renamed", svm.getName());
        assertEquals(8589934592L, svm.getMemorySize());
        assertEquals(4, group.getCpuNum());
        assertEquals(4294967296L, group.getMemorySize());
        assertEquals(List.of("group1: Linux -> Windows"), platformChanges);
    }
}
