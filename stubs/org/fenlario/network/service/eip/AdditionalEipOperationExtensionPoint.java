/* Stand-in for the server's extension point around applying an EIP. */
package org.fenlario.network.service.eip;

public interface AdditionalEipOperationExtensionPoint {
    void preAttachEip(EipStruct struct);

    /* another EIP to apply as well, or null */
    EipStruct getAdditionalEipStruct(EipStruct struct);
}
