/* Stand-in for the server's host allocator manager. */
package org.fenlario.compute.allocator;

public interface HostAllocatorManager {
}
