/* Stand-in for the server's DiskOfferingInventory: a disk offering row as plain values. */
package org.fenlario.header.configuration;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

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

    public static List<DiskOfferingInventory> valueOf(Collection<DiskOfferingVO> vos) {
        List<DiskOfferingInventory> invs = new ArrayList<>();
        for (DiskOfferingVO vo : vos) {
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

    public String getDescription() {
        return description;
    }

    public long getDiskSize() {
        return diskSize;
    }

    public String getType() {
        return type;
    }

    public String getState() {
        return state;
    }

    public String getAllocatorStrategy() {
        return allocatorStrategy;
    }

    public String getAccountUuid() {
        return accountUuid;
    }
}
