/* Stand-in for the server's InstanceOfferingState: admin states of an instance offering. */
package org.fenlario.header.configuration;

public enum InstanceOfferingState {
    Enabled,
    Disabled
}
