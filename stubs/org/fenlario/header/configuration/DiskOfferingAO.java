/* Stand-in for the server's DiskOfferingAO: the columns of a disk offering row. */
package org.fenlario.header.configuration;

import javax.persistence.Column;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.MappedSuperclass;

import org.fenlario.header.vo.ResourceVO;

@MappedSuperclass
public class DiskOfferingAO extends ResourceVO {
    @Column
    private String name;
    @Column
    private String description;
    @Column
    private long diskSize;
    @Column
    private String type;
    @Column
    @Enumerated(EnumType.STRING)
    private DiskOfferingState state;
    @Column
    private String allocatorStrategy;
    @Column
    private String accountUuid;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public long getDiskSize() {
        return diskSize;
    }

    public void setDiskSize(long diskSize) {
        this.diskSize = diskSize;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public DiskOfferingState getState() {
        return state;
    }

    public void setState(DiskOfferingState state) {
        this.state = state;
    }

    public String getAllocatorStrategy() {
        return allocatorStrategy;
    }

    public void setAllocatorStrategy(String allocatorStrategy) {
        this.allocatorStrategy = allocatorStrategy;
    }

    public String getAccountUuid() {
        return accountUuid;
    }

    public void setAccountUuid(String accountUuid) {
        this.accountUuid = accountUuid;
    }
}
