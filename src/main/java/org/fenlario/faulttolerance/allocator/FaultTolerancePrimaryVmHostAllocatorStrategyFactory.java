/*
 * Supplies a host allocator strategy factory identified by one fixed strategy type, which every
 * call to the getter returns.
 */
package org.fenlario.faulttolerance.allocator;

import org.fenlario.compute.allocator.AbstractHostAllocatorStrategyFactory;
import org.fenlario.header.allocator.HostAllocatorStrategyType;

public class FaultTolerancePrimaryVmHostAllocatorStrategyFactory extends AbstractHostAllocatorStrategyFactory {
    /**
     * Created once when the class loads, so every factory instance reports this same type object.
     */
    private static final HostAllocatorStrategyType type = new HostAllocatorStrategyType("FaultToleranceHostAllocatorStrategy");

    @Override
    public HostAllocatorStrategyType getHostAllocatorStrategyType() {
        return type;
    }
}
