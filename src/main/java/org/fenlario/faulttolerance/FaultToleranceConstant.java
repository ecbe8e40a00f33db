/*
 * Shared fault-tolerance names: group and host-allocator strategy strings, a management network
 * marker, the failover report path and a two-member Params enum.
 */
package org.fenlario.faulttolerance;

public interface FaultToleranceConstant {
    String FAULT_TOLERANCE_VM_GROUP = "FaultToleranceVmGroup";
    String FAULT_TOLERANCE_HOST_ALLOCATOR_STRATEGY_TYPE = "FaultToleranceHostAllocatorStrategy";
    String SECONDARY_VM_TYPE = "SecondaryVm";

    String MANAGEMENT_NETWORK = "management_network";
    enum Params {
        CacheVolumeSpec,
        CacheVolumeInventory,
    }

    String KVM_REPORT_FAIL_OVER = "/kvm/reportfailover";
}
