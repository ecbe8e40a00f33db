/* Stand-in for the server's AllocateHostPortMsg: asks the host service for free ports on a host. */
package org.fenlario.header.host;

import org.fenlario.header.message.NeedReplyMessage;

public class AllocateHostPortMsg extends NeedReplyMessage {
    private String hostUuid;
    private int allocateCount;

    public String getHostUuid() {
        return hostUuid;
    }

    public void setHostUuid(String hostUuid) {
        this.hostUuid = hostUuid;
    }

    public int getAllocateCount() {
        return allocateCount;
    }

    public void setAllocateCount(int allocateCount) {
        this.allocateCount = allocateCount;
    }
}
