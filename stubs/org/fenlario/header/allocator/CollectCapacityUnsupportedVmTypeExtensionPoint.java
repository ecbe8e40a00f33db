/* Stand-in for the server's CollectCapacityUnsupportedVmTypeExtensionPoint: names a VM type that holds no host capacity. */
package org.fenlario.header.allocator;

public interface CollectCapacityUnsupportedVmTypeExtensionPoint {
    String getCapacityUnsupportedVmTypeString();
}
