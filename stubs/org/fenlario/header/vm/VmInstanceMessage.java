/* Stand-in for the server's VmInstanceMessage: a message that names the VM it is about. */
package org.fenlario.header.vm;

public interface VmInstanceMessage {
    String getVmInstanceUuid();
}
