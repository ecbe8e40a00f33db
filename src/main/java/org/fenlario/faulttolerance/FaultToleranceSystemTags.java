/*
 * Defines three system tags, each bound to VmInstanceVO, along with the token string each is built
 * from.
 */
package org.fenlario.faulttolerance;

import org.fenlario.header.tag.TagDefinition;
import org.fenlario.header.vm.VmInstanceVO;
import org.fenlario.tag.PatternedSystemTag;

@TagDefinition
public class FaultToleranceSystemTags {
    public static String INHIBIT_FT_TOKEN = "inhibitFT";
    /**
     * Formatting with "%s" gives back the token unchanged, so each pattern is the bare token with
     * no placeholders. The garbage collector checks INHIBIT_FT against a fault tolerance group's
     * uuid.
     */
    public static PatternedSystemTag INHIBIT_FT = new PatternedSystemTag(String.format("%s", INHIBIT_FT_TOKEN), VmInstanceVO.class);

    public static String USE_COLO_QEMU_BINARY_TOKEN = "useColoQemuBinary";
    public static PatternedSystemTag USE_COLO_QEMU_BINARY = new PatternedSystemTag(String.format("%s", USE_COLO_QEMU_BINARY_TOKEN), VmInstanceVO.class);

    public static String FT_ABANDONED_SECONDARY_VM_TOKEN = "abandonedSecondaryVm";
    public static PatternedSystemTag FT_ABANDONED_SECONDARY_VM = new PatternedSystemTag(String.format("%s", FT_ABANDONED_SECONDARY_VM_TOKEN), VmInstanceVO.class);
}
