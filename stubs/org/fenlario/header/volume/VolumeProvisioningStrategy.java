/* Stand-in for the server's VolumeProvisioningStrategy: thin or thick volume provisioning. */
package org.fenlario.header.volume;

public enum VolumeProvisioningStrategy {
    ThinProvisioning,
    ThickProvisioning
}
