/* Stand-in for the server's AllocateHostPortReply: answer to AllocateHostPortMsg: ids of the new HostPortVO rows. */
package org.fenlario.header.host;

import java.util.List;

import org.fenlario.header.message.MessageReply;

public class AllocateHostPortReply extends MessageReply {
    private List<Long> hostPortIds;

    public List<Long> getHostPortIds() {
        return hostPortIds;
    }

    public void setHostPortIds(List<Long> hostPortIds) {
        this.hostPortIds = hostPortIds;
    }
}
