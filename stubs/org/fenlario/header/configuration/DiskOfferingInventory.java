/* Stand-in for the server's DiskOfferingInventory: a disk offering row as plain values. */
package org.fenlario.header.configuration;

public class DiskOfferingInventory {
    private String uuid;
    private String name;
    private String description;
    private long diskSize;
    private String type;
    private String state;
    private String allocatorStrategy;
    private String accountUuid;

    public DiskOfferingInventory() {
    }

    protected DiskOfferingInventory(DiskOfferingVO vo) {
        uuid = vo.getUuid();
        name = vo.getName();
        description = vo.getDescription();
        diskSize = vo.getDiskSize();
        type = vo.getType();
        state = vo.getState() == null ? null : vo.getState().toString();
        allocatorStrategy = vo.getAllocatorStrategy();
        accountUuid = vo.getAccountUuid();
    }

    public static DiskOfferingInventory valueOf(DiskOfferingVO vo) {
        return new DiskOfferingInventory(vo);
    }

    public String getUuid() {
        return uuid;
    }

    public long getDiskSize() {
        return diskSize;
    }

    public String getAllocatorStrategy() {
        return allocatorStrategy;
    }
}
