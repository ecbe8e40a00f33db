/* Stand-in for the server's VmPlatformChangedExtensionPoint: hooks when a VM's platform changes. */
package org.fenlario.header.vm;

public interface VmPlatformChangedExtensionPoint {
    boolean skipPlatformChange(VmInstanceInventory vm, String previousPlatform, String nowPlatform);
    void vmPlatformChange(VmInstanceInventory vm, String previousPlatform, String nowPlatform);
}
