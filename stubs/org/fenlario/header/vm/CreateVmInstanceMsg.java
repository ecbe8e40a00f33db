/* Stand-in for the server's CreateVmInstanceMsg: request to create a VM row, handed to VmInstanceFactory.createVmInstance. */
package org.fenlario.header.vm;

import org.fenlario.header.message.NeedReplyMessage;

public class CreateVmInstanceMsg extends NeedReplyMessage {
}
