/* Stand-in for the server's system tag helpers. */
package org.fenlario.tag;

import org.fenlario.header.tag.SystemTagInventory;

public class SystemTagUtils {
    /** Copies the tags of `tag` from src to dst, replacing dst's; nothing if src has no value for token. */
    public static void cloneTag(PatternedSystemTag tag, String token, String srcResourceUuid, String dstResourceUuid) {
        boolean has = tag.getTokenNames().contains(token)
                ? tag.getTokenByResourceUuid(srcResourceUuid, token) != null : tag.hasTag(srcResourceUuid);
        if (!has) {
            return;
        }
        tag.delete(dstResourceUuid);
        for (SystemTagInventory inv : tag.getTagInventories(srcResourceUuid)) {
            SystemTagCreator creator = tag.newSystemTagCreator(dstResourceUuid);
            creator.tag = inv.getTag();
            creator.inherent = inv.isInherent();
            creator.unique = false;
            creator.ignoreIfExisting = true;
            creator.create();
        }
    }
}
