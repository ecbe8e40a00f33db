/* Stand-in for the server's ReturnHostCapacityMsg: gives memory capacity back to a host. */
package org.fenlario.header.allocator;

import org.fenlario.header.message.NeedReplyMessage;

public class ReturnHostCapacityMsg extends NeedReplyMessage {
    private String hostUuid;
    private long memoryCapacity;

    public String getHostUuid() {
        return hostUuid;
    }

    public void setHostUuid(String hostUuid) {
        this.hostUuid = hostUuid;
    }

    public long getMemoryCapacity() {
        return memoryCapacity;
    }

    public void setMemoryCapacity(long memoryCapacity) {
        this.memoryCapacity = memoryCapacity;
    }
}
