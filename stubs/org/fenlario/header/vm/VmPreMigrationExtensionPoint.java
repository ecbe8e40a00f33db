/* Stand-in for the server's VmPreMigrationExtensionPoint: hook before a VM migrates. */
package org.fenlario.header.vm;

import org.fenlario.header.core.Completion;

public interface VmPreMigrationExtensionPoint {
    void preVmMigration(VmInstanceInventory vm, VmMigrationType type, String dstHostUuid, Completion completion);
}
