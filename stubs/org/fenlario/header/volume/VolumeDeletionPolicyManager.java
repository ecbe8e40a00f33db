/* Stand-in for the server's VolumeDeletionPolicyManager: holder of the volume deletion policies. */
package org.fenlario.header.volume;

public class VolumeDeletionPolicyManager {
    public enum VolumeDeletionPolicy {
        Direct,
        Delay,
        Never,
        DBOnly
    }
}
