/* Stand-in for the server's ManagementNodeReadyExtensionPoint: called once the node has started. */
package org.fenlario.header.managementnode;

public interface ManagementNodeReadyExtensionPoint {
    void managementNodeReady();
}
