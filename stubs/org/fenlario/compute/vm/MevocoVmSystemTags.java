/* Stand-in for the server's premium VM system tags. */
package org.fenlario.compute.vm;

import org.fenlario.header.tag.TagDefinition;
import org.fenlario.header.vm.VmInstanceVO;
import org.fenlario.tag.PatternedSystemTag;

@TagDefinition
public class MevocoVmSystemTags {
    public static final String VM_CPU_PINNING_TOKEN = "cpuPinning";
    public static PatternedSystemTag VM_CPU_PINNING = new PatternedSystemTag(String.format("cpuPinning::{%s}", VM_CPU_PINNING_TOKEN), VmInstanceVO.class);

    public static final String VM_NUMA_ENABLE_TOKEN = "numa";
    public static PatternedSystemTag VM_NUMA_ENABLE = new PatternedSystemTag(String.format("numa::{%s}", VM_NUMA_ENABLE_TOKEN), VmInstanceVO.class);

    public static final String VM_EMULATOR_PINNING_TOKEN = "emulatorPinning";
    public static PatternedSystemTag VM_EMULATOR_PINNING = new PatternedSystemTag(String.format("emulatorPinning::{%s}", VM_EMULATOR_PINNING_TOKEN), VmInstanceVO.class);
}
