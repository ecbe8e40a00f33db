/* Stand-in for the server's ZoneState: admin states of a zone. */
package org.fenlario.header.zone;

public enum ZoneState {
    Enabled,
    Disabled
}
