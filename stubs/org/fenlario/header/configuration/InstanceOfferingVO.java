/* Stand-in for the server's InstanceOfferingVO: an instance offering row. */
package org.fenlario.header.configuration;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Table;

import org.fenlario.header.vo.ResourceVO;

@Entity
@Table(name = "InstanceOfferingVO")
public class InstanceOfferingVO extends ResourceVO {
    @Column
    private String name;
    @Column
    private int cpuNum;
    @Column
    private long memorySize;
    @Column
    private String type;
    @Column
    @Enumerated(EnumType.STRING)
    private InstanceOfferingState state;
    @Column
    private String allocatorStrategy;

    public int getCpuNum() {
        return cpuNum;
    }

    public long getMemorySize() {
        return memorySize;
    }

    public String getType() {
        return type;
    }

    public InstanceOfferingState getState() {
        return state;
    }

    public String getAllocatorStrategy() {
        return allocatorStrategy;
    }
}
