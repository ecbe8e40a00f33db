/* Stand-in for the server's VmMigrationType: kinds of VM migration. */
package org.fenlario.header.vm;

public enum VmMigrationType {
    HostMigration,
    StorageMigration
}
