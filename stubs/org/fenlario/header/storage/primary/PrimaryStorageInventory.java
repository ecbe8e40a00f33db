/* Stand-in for the server's PrimaryStorageInventory: a primary storage row as plain values. */
package org.fenlario.header.storage.primary;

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

    public String getUuid() {
        return uuid;
    }
}
