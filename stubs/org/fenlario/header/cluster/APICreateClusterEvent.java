/* Stand-in for the server's APICreateClusterEvent: the new cluster and its hosts. */
package org.fenlario.header.cluster;

import java.util.ArrayList;
import java.util.List;

import org.fenlario.header.host.HostInventory;
import org.fenlario.header.message.APIEvent;

public class APICreateClusterEvent extends APIEvent {
    private ClusterInventory inventory;
    private final List<HostInventory> hostInventories = new ArrayList<>();

    public APICreateClusterEvent() {
    }

    public APICreateClusterEvent(String apiId) {
        super(apiId);
    }

    public ClusterInventory getInventory() {
        return inventory;
    }

    public void setInventory(ClusterInventory inventory) {
        this.inventory = inventory;
    }

    public List<HostInventory> getHostInventories() {
        return hostInventories;
    }
}
