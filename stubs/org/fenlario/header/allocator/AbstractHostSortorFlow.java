/* Stand-in for the server's AbstractHostSortorFlow: a step of host allocation that reorders the candidate hosts. */
package org.fenlario.header.allocator;

import java.util.List;

import org.fenlario.header.host.HostInventory;

public abstract class AbstractHostSortorFlow {
    protected HostAllocatorSpec spec;
    protected List<HostInventory> candidates;

    public abstract void sort();

    // true when the later sort steps must not reorder the result
    public boolean skipNext() {
        return false;
    }

    public void setSpec(HostAllocatorSpec spec) {
        this.spec = spec;
    }

    public void setCandidates(List<HostInventory> candidates) {
        this.candidates = candidates;
    }
}
