/*
 * Flow step that prepares the VM in the spec as the secondary of its fault tolerance group by
 * copying state from the group's primary VM. It fails the flow when no group is found. Otherwise
 * it mirrors encryption state and copies a fixed set of VM system tags through cloneTag. When the
 * primary's root volume carries the virtio-scsi tag, the destination root volume gets that tag
 * plus a freshly generated WWN. Rollback only passes control back, so tags created here are left
 * in place.
 */
package org.fenlario.faulttolerance;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowire;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.fenlario.compute.vm.MevocoVmSystemTags;
import org.fenlario.compute.vm.VmSystemTags;
import org.fenlario.core.Platform;
import org.fenlario.core.db.Q;
import org.fenlario.faulttolerance.entity.FaultToleranceVmGroupVO;
import org.fenlario.ha.HaSystemTags;
import org.fenlario.header.core.workflow.Flow;
import org.fenlario.header.core.workflow.FlowRollback;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.tag.SystemTagInventory;
import org.fenlario.header.vm.VmEncryptionOperator;
import org.fenlario.header.vm.VmInstanceAO_;
import org.fenlario.header.vm.VmInstanceConstant;
import org.fenlario.header.vm.VmInstanceSpec;
import org.fenlario.header.vm.VmInstanceVO;
import org.fenlario.header.vo.ResourceVO_;
import org.fenlario.kvm.KVMSystemTags;
import org.fenlario.mevoco.MevocoSystemTags;
import org.fenlario.tag.PatternedSystemTag;
import org.fenlario.tag.SystemTagCreator;
import org.fenlario.tag.TagManager;
import org.fenlario.utils.CollectionDSL;
import org.fenlario.utils.WwnUtils;

@Configurable(preConstruction = true, autowire = Autowire.BY_TYPE)
public class ShadowVmCloneTagsFlow implements Flow {
    /**
     * Rewrites each copied tag for the destination VM and checks the primary root volume's tags.
     */
    @Autowired
    private TagManager tagMgr;
    @Autowired
    private VmEncryptionOperator vmEncryptionOperator;

    /**
     * Copies every tag of one pattern from src to dst, rewriting each source tag through the tag
     * manager and creating it with ignoreIfExisting set.
     */
    private void cloneTag(PatternedSystemTag sysTag, String token, String src, String dst) {
        // The token is only tested for null and is not otherwise used in building the tag.
        if (token == null) {
            return;
        }
        List<SystemTagInventory> tags = sysTag.getTagInventories(src);
        if (tags == null || tags.isEmpty()) {
            return;
        }
        for (SystemTagInventory t : tags) {
            // A null result means this tag is not copied, and the loop moves on to the next one.
            String tag = tagMgr.transformTagForCopy(src, VmInstanceVO.class.getSimpleName(), dst, VmInstanceVO.class.getSimpleName(), t.getTag());
            if (tag == null) {
                continue;
            }
            SystemTagCreator creator = sysTag.newSystemTagCreator(dst);
            creator.tag = tag;
            // The inherent flag follows the source tag.
            creator.inherent = t.isInherent();
            creator.ignoreIfExisting = true;
            creator.create();
        }
    }

    @Override
    public void run(FlowTrigger trigger, Map data) {
        // The spec must be stored in data under this key; the cast fails on any other type.
        VmInstanceSpec spec = (VmInstanceSpec) data.get(VmInstanceConstant.Params.VmInstanceSpec.toString());
        FaultToleranceVmGroupVO faultToleranceVmGroupVO = FaultToleranceUtils.getFaultToleranceGroupByVmUuid(spec.getVmInventory().getUuid());
        if (faultToleranceVmGroupVO == null) {
            trigger.fail(Platform.operr("missing fault tolerance vm group"));
            return;
        }
        String svm = spec.getVmInventory().getUuid();
        String pvm = faultToleranceVmGroupVO.getPrimaryVmInstanceUuid();
        // Runs before any tag copy, so encryption state is mirrored even when the primary has none
        // of the listed tags.
        vmEncryptionOperator.mirrorEncryptionState(pvm, svm);

        // Read before the tag copies; a null here only skips the root volume tagging below.
        final String pvmRootVolumeUuid = Q.New(VmInstanceVO.class)
                .select(VmInstanceAO_.rootVolumeUuid)
                .eq(ResourceVO_.uuid, pvm).findValue();

        // Each call is independent; a pattern with no tags on the primary copies nothing.
        cloneTag(VmSystemTags.VM_PRIORITY, "vmPriority", pvm, svm);
        cloneTag(VmSystemTags.BOOT_MODE, VmSystemTags.BOOT_MODE_TOKEN, pvm, svm);
        cloneTag(MevocoVmSystemTags.VM_CPU_PINNING, MevocoVmSystemTags.VM_CPU_PINNING_TOKEN, pvm, svm);
        cloneTag(MevocoSystemTags.VM_CONSOLE_MODE, MevocoSystemTags.VM_CONSOLE_MODE_TOKEN, pvm, svm);
        cloneTag(VmSystemTags.RDP_ENABLE, VmSystemTags.RDP_ENABLE_TOKEN, pvm, svm);
        cloneTag(VmSystemTags.USB_REDIRECT, VmSystemTags.USB_REDIRECT_TOKEN, pvm, svm);
        cloneTag(VmSystemTags.SECURITY_ELEMENT_ENABLE, VmSystemTags.SECURITY_ELEMENT_ENABLE_TOKEN, pvm, svm);
        cloneTag(VmSystemTags.SSHKEY, VmSystemTags.SSHKEY_TOKEN, pvm, svm);
        cloneTag(VmSystemTags.CONSOLE_PASSWORD, VmSystemTags.CONSOLE_PASSWORD_TOKEN, pvm, svm);
        cloneTag(VmSystemTags.ROOT_PASSWORD, VmSystemTags.ROOT_PASSWORD_TOKEN, pvm, svm);
        cloneTag(VmSystemTags.VDI_MONITOR_NUMBER, VmSystemTags.VDI_MONITOR_NUMBER_TOKEN, pvm, svm);
        cloneTag(VmSystemTags.MACHINE_TYPE, "vmMachineType", pvm, svm);
        cloneTag(HaSystemTags.HA, HaSystemTags.HA_TOKEN, pvm, svm);
        cloneTag(MevocoVmSystemTags.VM_NUMA_ENABLE, MevocoVmSystemTags.VM_NUMA_ENABLE_TOKEN, pvm, svm);
        cloneTag(MevocoVmSystemTags.VM_EMULATOR_PINNING, MevocoVmSystemTags.VM_EMULATOR_PINNING_TOKEN, pvm, svm);

        if (pvmRootVolumeUuid == null) {
            trigger.next();
            return;
        }

        // Both tags go on the spec's destination root volume rather than on the VM, and the WWN is
        // not copied from the primary volume: the destination gets a new random one.
        if (tagMgr.hasSystemTag(pvmRootVolumeUuid, KVMSystemTags.VOLUME_VIRTIO_SCSI.getTagFormat())) {
            SystemTagCreator creator = KVMSystemTags.VOLUME_VIRTIO_SCSI.newSystemTagCreator(spec.getDestRootVolume().getUuid());
            creator.ignoreIfExisting = true;
            creator.inherent = false;
            creator.tag = KVMSystemTags.VOLUME_VIRTIO_SCSI.getTagFormat();
            creator.create();

            creator = KVMSystemTags.VOLUME_WWN
                    .newSystemTagCreator(spec.getDestRootVolume().getUuid());
            creator.ignoreIfExisting = true;
            creator.inherent = true;
            creator.setTagByTokens(CollectionDSL.map(CollectionDSL.e("wwn", new WwnUtils().getRandomWwn())));
            creator.create();
        }

        trigger.next();
    }

    /**
     * Nothing done in run is undone here, neither the encryption mirroring nor the created tags;
     * this step only continues the rollback chain.
     */
    @Override
    public void rollback(FlowRollback trigger, Map data) {
        trigger.rollback();
    }
}
