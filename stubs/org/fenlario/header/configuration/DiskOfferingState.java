/* Stand-in for the server's DiskOfferingState: admin states of a disk offering. */
package org.fenlario.header.configuration;

public enum DiskOfferingState {
    Enabled,
    Disabled
}
