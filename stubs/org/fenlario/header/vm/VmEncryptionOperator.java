/* Stand-in for the server's VmEncryptionOperator: copies a VM's encryption state to another VM. */
package org.fenlario.header.vm;

public interface VmEncryptionOperator {
    void mirrorEncryptionState(String srcVmUuid, String dstVmUuid);
}
