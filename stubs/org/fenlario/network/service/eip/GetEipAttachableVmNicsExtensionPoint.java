/* Stand-in for the server's extension point on EIP-attachable NICs (no member is implemented by the plug-in). */
package org.fenlario.network.service.eip;

public interface GetEipAttachableVmNicsExtensionPoint {
}
