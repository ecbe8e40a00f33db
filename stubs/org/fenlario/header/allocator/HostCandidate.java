/* Stand-in for the server's HostCandidate: a host under consideration by the allocator; filters may reject it. */
package org.fenlario.header.allocator;

import org.fenlario.header.host.HostInventory;

public class HostCandidate {
    private final HostInventory host;
    private String rejectedBy;
    private String rejectedReason;

    public HostCandidate(HostInventory host) {
        this.host = host;
    }

    public HostInventory getHost() {
        return host;
    }

    public String getUuid() {
        return host.getUuid();
    }

    public void markAsRejected(Class<?> by, String reason) {
        rejectedBy = by.getName();
        rejectedReason = reason;
    }

    public boolean isRejected() {
        return rejectedBy != null;
    }
}
