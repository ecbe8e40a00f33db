/*
 * Single query implementations answer: whether fault tolerance is enabled.
 */
package org.fenlario.faulttolerance;

public interface FaultToleranceFactory {
    boolean isFtEnabled();
}
