/* Stand-in for the server's premium system tags. */
package org.fenlario.mevoco;

import org.fenlario.header.tag.TagDefinition;
import org.fenlario.header.vm.VmInstanceVO;
import org.fenlario.tag.PatternedSystemTag;

@TagDefinition
public class MevocoSystemTags {
    public static final String VM_CONSOLE_MODE_TOKEN = "consoleMode";
    public static PatternedSystemTag VM_CONSOLE_MODE = new PatternedSystemTag(String.format("consoleMode::{%s}", VM_CONSOLE_MODE_TOKEN), VmInstanceVO.class);
}
