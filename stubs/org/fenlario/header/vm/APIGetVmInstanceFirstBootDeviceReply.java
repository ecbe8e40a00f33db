/* Stand-in for the answer of APIGetVmInstanceFirstBootDeviceMsg (added by MODULES). */
package org.fenlario.header.vm;

import org.fenlario.header.message.APIReply;

public class APIGetVmInstanceFirstBootDeviceReply extends APIReply {
    private String firstBootDevice;

    public void setFirstBootDevice(String firstBootDevice) {
        this.firstBootDevice = firstBootDevice;
    }
}
