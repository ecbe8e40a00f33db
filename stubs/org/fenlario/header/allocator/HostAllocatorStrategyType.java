/* Stand-in for the server's HostAllocatorStrategyType: a host allocator strategy name. */
package org.fenlario.header.allocator;

public class HostAllocatorStrategyType {
    private final String typeName;

    public HostAllocatorStrategyType(String typeName) {
        this.typeName = typeName;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof HostAllocatorStrategyType && typeName.equals(o.toString());
    }

    @Override
    public int hashCode() {
        return typeName.hashCode();
    }

    @Override
    public String toString() {
        return typeName;
    }
}
