/* Stand-in for the server's system tag creator: writes one SystemTagVO row for a resource. */
package org.fenlario.tag;

import java.util.Map;

import org.fenlario.core.Platform;
import org.fenlario.core.db.DatabaseFacadeImpl;
import org.fenlario.header.tag.SystemTagInventory;

public class SystemTagCreator {
    private final PatternedSystemTag systemTag;
    private final String resourceUuid;

    public String tag;
    public boolean inherent;
    public boolean recreate;
    public boolean unique = true;
    public boolean ignoreIfExisting;

    SystemTagCreator(PatternedSystemTag systemTag, String resourceUuid) {
        this.systemTag = systemTag;
        this.resourceUuid = resourceUuid;
    }

    public void setTagByTokens(Map tokens) {
        tag = systemTag.instantiateTag(tokens);
    }

    public SystemTagInventory create() {
        String t = tag != null ? tag : systemTag.getTagFormat();
        if (!systemTag.isMatch(t)) {
            throw new IllegalArgumentException(String.format("tag[%s] does not match format[%s]", t, systemTag.getTagFormat()));
        }
        if (recreate) {
            systemTag.delete(resourceUuid);
        } else {
            for (SystemTagVO vo : systemTag.rows(resourceUuid)) {
                if (!unique && !vo.getTag().equals(t)) {
                    continue;
                }
                if (ignoreIfExisting) {
                    return TagManagerImpl.toInventory(vo);
                }
                throw new IllegalStateException(String.format("duplicate system tag[%s] on resource[uuid:%s], existing[%s]",
                        t, resourceUuid, vo.getTag()));
            }
        }
        SystemTagVO vo = new SystemTagVO();
        vo.setUuid(Platform.getUuid());
        vo.setResourceUuid(resourceUuid);
        vo.setResourceType(systemTag.getResourceClass().getSimpleName());
        vo.setTag(t);
        vo.setInherent(inherent);
        vo.setType("System");
        DatabaseFacadeImpl.get().persist(vo);
        SystemTagInventory inv = TagManagerImpl.toInventory(vo);
        systemTag.listeners.forEach(l -> l.tagCreated(inv));
        return inv;
    }
}
