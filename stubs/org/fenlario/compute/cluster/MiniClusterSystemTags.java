/* Stand-in for the server's mini cluster system tags. */
package org.fenlario.compute.cluster;

import org.fenlario.header.cluster.ClusterVO;
import org.fenlario.header.tag.TagDefinition;
import org.fenlario.tag.PatternedSystemTag;

@TagDefinition
public class MiniClusterSystemTags {
    public static final String HOST_NUMBERS_TOKEN = "hostNumbers";
    public static PatternedSystemTag HOST_NUMBERS = new PatternedSystemTag(String.format("miniCluster::hostNumbers::{%s}", HOST_NUMBERS_TOKEN), ClusterVO.class);
}
