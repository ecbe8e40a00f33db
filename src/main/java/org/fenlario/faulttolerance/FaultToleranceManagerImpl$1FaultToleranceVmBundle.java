package org.fenlario.faulttolerance;

/**
 * a group of ft vm, include primary and secondary vm
 */
class FaultToleranceManagerImpl$1FaultToleranceVmBundle {
    
    final FaultToleranceManagerImpl impl;
    
    /**
     * Filled by the swap flow from the group after the swap. A null secondary means the group has
     * none.
     */
    String primaryVmInstanceUuid;
    String secondaryVmInstanceUuid;
    
    FaultToleranceManagerImpl$1FaultToleranceVmBundle(FaultToleranceManagerImpl impl) {
        this.impl = impl;
    }
}
