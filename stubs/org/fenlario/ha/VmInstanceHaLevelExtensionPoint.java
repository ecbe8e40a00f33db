/* Stand-in for the server's extension point called after a VM's HA level changes. */
package org.fenlario.ha;

public interface VmInstanceHaLevelExtensionPoint {
    void afterSetVmInstanceHaLevel(String vmInstanceUuid, VmHaLevel originLevel, VmHaLevel currentLevel);

    void afterDeleteVmInstanceHaLevel(String vmInstanceUuid, VmHaLevel originLevel);
}
