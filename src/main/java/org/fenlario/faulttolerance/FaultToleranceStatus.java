/*
 * Declares eight named statuses, with no fields or behaviour.
 */
package org.fenlario.faulttolerance;

public enum FaultToleranceStatus {
    Protected, SecondaryVmStarting, Stopped, Unprotected, Unknown,
    PrimaryVmStarting, PrimaryVmStopping, Destroyed
}
