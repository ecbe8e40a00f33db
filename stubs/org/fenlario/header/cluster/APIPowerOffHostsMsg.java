/* Stand-in for the server's API that powers off hosts of a mini cluster (hostUuids). */
package org.fenlario.header.cluster;

import java.util.List;

import org.fenlario.header.host.HostVO;
import org.fenlario.header.message.APIMessage;
import org.fenlario.header.message.APIParam;

public class APIPowerOffHostsMsg extends APIMessage {
    @APIParam(resourceType = HostVO.class)
    private List<String> hostUuids;

    public List<String> getHostUuids() {
        return hostUuids;
    }

    public void setHostUuids(List<String> hostUuids) {
        this.hostUuids = hostUuids;
    }
}
