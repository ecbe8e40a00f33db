/* Stand-in for the server's TagManager: reads and writes SystemTagVO rows. */
package org.fenlario.tag;

import java.util.List;

import org.fenlario.core.Platform;
import org.fenlario.core.db.DatabaseFacade;
import org.fenlario.core.db.Q;
import org.fenlario.header.message.APICreateMessage;
import org.fenlario.header.tag.SystemTagInventory;
import org.springframework.beans.factory.annotation.Autowired;

public class TagManagerImpl implements TagManager {
    @Autowired
    private DatabaseFacade dbf;

    static SystemTagInventory toInventory(SystemTagVO vo) {
        SystemTagInventory inv = new SystemTagInventory();
        inv.setUuid(vo.getUuid());
        inv.setResourceUuid(vo.getResourceUuid());
        inv.setResourceType(vo.getResourceType());
        inv.setTag(vo.getTag());
        inv.setInherent(vo.isInherent());
        inv.setType(vo.getType());
        return inv;
    }

    private SystemTagInventory create(String resourceUuid, String tag, String resourceType, boolean inherent) {
        SystemTagVO vo = new SystemTagVO();
        vo.setUuid(Platform.getUuid());
        vo.setResourceUuid(resourceUuid);
        vo.setResourceType(resourceType);
        vo.setTag(tag);
        vo.setInherent(inherent);
        vo.setType("System");
        return toInventory(dbf.persist(vo));
    }

    @Override
    public SystemTagInventory createNonInherentSystemTag(String resourceUuid, String tag, String resourceType) {
        return create(resourceUuid, tag, resourceType, false);
    }

    @Override
    public void createTagsFromAPICreateMessage(APICreateMessage msg, String resourceUuid, String resourceType) {
        if (msg.getSystemTags() != null) {
            msg.getSystemTags().forEach(t -> createNonInherentSystemTag(resourceUuid, t, resourceType));
        }
    }

    private List<SystemTagVO> rows(String resourceUuid) {
        return Q.New(SystemTagVO.class).eq(SystemTagVO_.resourceUuid, resourceUuid).list();
    }

    @Override
    public void copySystemTag(String srcResourceUuid, String srcResourceType, String dstResourceUuid, String dstResourceType, boolean inherent) {
        for (SystemTagVO vo : rows(srcResourceUuid)) {
            if (vo.isInherent() && !inherent) {
                continue;
            }
            String t = transformTagForCopy(srcResourceUuid, srcResourceType, dstResourceUuid, dstResourceType, vo.getTag());
            if (t != null) {
                create(dstResourceUuid, t, dstResourceType, vo.isInherent());
            }
        }
    }

    @Override
    public boolean hasSystemTag(String resourceUuid, String tagFormat) {
        PatternedSystemTag p = new PatternedSystemTag(tagFormat, Object.class);
        return rows(resourceUuid).stream().anyMatch(vo -> p.isMatch(vo.getTag()));
    }

    @Override
    public String transformTagForCopy(String srcResourceUuid, String srcResourceType, String dstResourceUuid, String dstResourceType, String tag) {
        // A tag naming its own resource is rewritten to name the destination.
        return tag == null ? null : tag.replace(srcResourceUuid, dstResourceUuid);
    }
}
