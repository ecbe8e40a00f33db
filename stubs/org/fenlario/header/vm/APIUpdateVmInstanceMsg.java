/* Stand-in for the server's APIUpdateVmInstanceMsg: API call that updates a VM's name, cpu, memory or platform. */
package org.fenlario.header.vm;

import org.fenlario.header.message.APIMessage;

public class APIUpdateVmInstanceMsg extends APIMessage implements VmInstanceMessage {
    private String uuid;
    private String name;
    private String description;
    private Integer cpuNum;
    private Long memorySize;
    private String platform;

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public Integer getCpuNum() {
        return cpuNum;
    }

    public void setCpuNum(Integer cpuNum) {
        this.cpuNum = cpuNum;
    }

    public Long getMemorySize() {
        return memorySize;
    }

    public void setMemorySize(Long memorySize) {
        this.memorySize = memorySize;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    @Override
    public String getVmInstanceUuid() {
        return uuid;
    }
}
