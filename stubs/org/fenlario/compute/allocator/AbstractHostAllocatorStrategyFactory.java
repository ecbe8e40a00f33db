/* Stand-in for the server's host allocator strategy factory: a strategy type and the sort flows it runs. */
package org.fenlario.compute.allocator;

import org.fenlario.header.allocator.HostAllocatorStrategyType;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractHostAllocatorStrategyFactory {
    /* class names of AbstractHostSortorFlow subclasses, run in order */
    private List<String> sortFlowNames = new ArrayList<>();

    public abstract HostAllocatorStrategyType getHostAllocatorStrategyType();

    public List<String> getSortFlowNames() {
        return sortFlowNames;
    }

    public void setSortFlowNames(List<String> sortFlowNames) {
        this.sortFlowNames = sortFlowNames;
    }
}
