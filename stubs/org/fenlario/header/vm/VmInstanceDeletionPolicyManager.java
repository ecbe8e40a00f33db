/* Stand-in for the server's VmInstanceDeletionPolicyManager: the deletion policy of a VM (global property vm.deletionPolicy). */
package org.fenlario.header.vm;

import org.fenlario.core.GlobalProperty;
import org.fenlario.core.GlobalPropertyDefinition;

@GlobalPropertyDefinition
public class VmInstanceDeletionPolicyManager {
    @GlobalProperty(name = "vm.deletionPolicy", defaultValue = "Direct")
    public static String DELETION_POLICY = "Direct";

    public enum VmInstanceDeletionPolicy {
        Direct,
        Delay,
        Never,
        DBOnly,
        KeepVolume
    }

    public VmInstanceDeletionPolicy getDeletionPolicy(String vmUuid) {
        return VmInstanceDeletionPolicy.valueOf(DELETION_POLICY);
    }
}
