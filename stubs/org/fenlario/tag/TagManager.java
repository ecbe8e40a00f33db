/* Stand-in for the server's TagManager: system tags as SystemTagVO rows. */
package org.fenlario.tag;

import org.fenlario.header.message.APICreateMessage;
import org.fenlario.header.tag.SystemTagInventory;

public interface TagManager {
    SystemTagInventory createNonInherentSystemTag(String resourceUuid, String tag, String resourceType);

    void createTagsFromAPICreateMessage(APICreateMessage msg, String resourceUuid, String resourceType);

    void copySystemTag(String srcResourceUuid, String srcResourceType, String dstResourceUuid, String dstResourceType, boolean inherent);

    boolean hasSystemTag(String resourceUuid, String tagFormat);

    String transformTagForCopy(String srcResourceUuid, String srcResourceType, String dstResourceUuid, String dstResourceType, String tag);
}
