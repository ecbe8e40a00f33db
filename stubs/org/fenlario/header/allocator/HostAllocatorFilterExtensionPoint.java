/* Stand-in for the server's HostAllocatorFilterExtensionPoint: filters candidate hosts for a VM. */
package org.fenlario.header.allocator;

import java.util.List;

public interface HostAllocatorFilterExtensionPoint {
    void filter(List<HostCandidate> candidates, HostAllocatorSpec spec);
}
