/* Stand-in for the server's VM HA levels. */
package org.fenlario.ha;

public enum VmHaLevel {
    NeverStop,
    OnHostFailure,
    FaultTolerance,
    None;

    /* a level that turns HA off */
    public boolean isDisabled() {
        return this == None;
    }
}
