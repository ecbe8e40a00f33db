/* Stand-in for the server's HostAllocatorSpec: what a host allocation is for. */
package org.fenlario.header.allocator;

import java.util.List;

import org.fenlario.header.vm.VmInstanceInventory;

public class HostAllocatorSpec {
    private VmInstanceInventory vmInstance;
    private List<String> avoidHostUuids;
    private String allocatorStrategy;
    private long memoryCapacity;

    public VmInstanceInventory getVmInstance() {
        return vmInstance;
    }

    public void setVmInstance(VmInstanceInventory vmInstance) {
        this.vmInstance = vmInstance;
    }

    public void setAvoidHostUuids(List<String> avoidHostUuids) {
        this.avoidHostUuids = avoidHostUuids;
    }

    public String getAllocatorStrategy() {
        return allocatorStrategy;
    }

    public void setAllocatorStrategy(String allocatorStrategy) {
        this.allocatorStrategy = allocatorStrategy;
    }
}
