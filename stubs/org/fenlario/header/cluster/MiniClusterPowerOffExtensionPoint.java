/* Stand-in for the server's MiniClusterPowerOffExtensionPoint: hooks before mini-cluster hosts power off. */
package org.fenlario.header.cluster;

import java.util.List;

import org.fenlario.header.core.NoErrorCompletion;

public interface MiniClusterPowerOffExtensionPoint {
    void preparePowerOffHost(List<String> hostUuids, NoErrorCompletion completion);
    void beforePowerOffHost(List<String> hostUuids, NoErrorCompletion completion);
}
