/* Stand-in for the server's HA system tags. */
package org.fenlario.ha;

import org.fenlario.header.tag.TagDefinition;
import org.fenlario.header.vm.VmInstanceVO;
import org.fenlario.tag.PatternedSystemTag;

@TagDefinition
public class HaSystemTags {
    public static final String HA_TOKEN = "glevel";
    public static PatternedSystemTag HA = new PatternedSystemTag(String.format("ha::{%s}", HA_TOKEN), VmInstanceVO.class);

    public static PatternedSystemTag VM_HA_RECONNECTED = new PatternedSystemTag("haReconnected", VmInstanceVO.class);
}
