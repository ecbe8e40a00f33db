/* Stand-in for the server's PrimaryStorageInventory: a primary storage row as plain values. */
package org.fenlario.header.storage.primary;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PrimaryStorageInventory {
    private String uuid;
    private String name;
    private String zoneUuid;
    private String type;
    private long totalCapacity;
    private long availableCapacity;

    public PrimaryStorageInventory() {
    }

    protected PrimaryStorageInventory(PrimaryStorageVO vo) {
        uuid = vo.getUuid();
        name = vo.getName();
        zoneUuid = vo.getZoneUuid();
        type = vo.getType();
        totalCapacity = vo.getTotalCapacity();
        availableCapacity = vo.getAvailableCapacity();
    }

    public static PrimaryStorageInventory valueOf(PrimaryStorageVO vo) {
        return new PrimaryStorageInventory(vo);
    }

    public static List<PrimaryStorageInventory> valueOf(Collection<PrimaryStorageVO> vos) {
        List<PrimaryStorageInventory> invs = new ArrayList<>();
        for (PrimaryStorageVO vo : vos) {
            invs.add(valueOf(vo));
        }
        return invs;
    }

    public String getUuid() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public String getZoneUuid() {
        return zoneUuid;
    }

    public String getType() {
        return type;
    }

    public long getTotalCapacity() {
        return totalCapacity;
    }

    public long getAvailableCapacity() {
        return availableCapacity;
    }
}
