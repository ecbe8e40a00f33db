/* Stand-in for the server's HostMaintenanceExtensionPoint: hook before a host's VMs are moved for maintenance. */
package org.fenlario.header.host;

import java.util.List;

public interface HostMaintenanceExtensionPoint {
    void beforeCheckMaintenancePolicy(List<String> operateVmUuids);
}
