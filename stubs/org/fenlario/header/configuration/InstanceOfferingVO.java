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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCpuNum() {
        return cpuNum;
    }

    public void setCpuNum(int cpuNum) {
        this.cpuNum = cpuNum;
    }

    public long getMemorySize() {
        return memorySize;
    }

    public void setMemorySize(long memorySize) {
        this.memorySize = memorySize;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public InstanceOfferingState getState() {
        return state;
    }

    public void setState(InstanceOfferingState state) {
        this.state = state;
    }

    public String getAllocatorStrategy() {
        return allocatorStrategy;
    }

    public void setAllocatorStrategy(String allocatorStrategy) {
        this.allocatorStrategy = allocatorStrategy;
    }
}
