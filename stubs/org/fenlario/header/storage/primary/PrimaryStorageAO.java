/* Stand-in for the server's PrimaryStorageAO: the columns of a primary storage row (capacity kept on the row). */
package org.fenlario.header.storage.primary;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;

import org.fenlario.header.vo.ResourceVO;

@MappedSuperclass
public class PrimaryStorageAO extends ResourceVO {
    @Column
    private String name;
    @Column
    private String zoneUuid;
    @Column
    private String type;
    @Column
    private long totalCapacity;
    @Column
    private long availableCapacity;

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

    public void setAvailableCapacity(long availableCapacity) {
        this.availableCapacity = availableCapacity;
    }
}
