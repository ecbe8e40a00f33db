/* Stand-in for the server's VmInstance: one VM's message handler, made by a VmInstanceFactory. */
package org.fenlario.header.vm;

import org.fenlario.header.message.Message;

public interface VmInstance {
    void handleMessage(Message msg);
}
