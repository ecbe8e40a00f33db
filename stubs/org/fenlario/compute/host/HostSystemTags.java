/* Stand-in for the server's host system tags. */
package org.fenlario.compute.host;

import org.fenlario.header.host.HostVO;
import org.fenlario.header.tag.TagDefinition;
import org.fenlario.tag.PatternedSystemTag;

@TagDefinition
public class HostSystemTags {
    /* comma separated list of the host's other IPs */
    public static final String EXTRA_IPS_TOKEN = "extraips";
    public static PatternedSystemTag EXTRA_IPS = new PatternedSystemTag(String.format("extraips::{%s}", EXTRA_IPS_TOKEN), HostVO.class);
}
