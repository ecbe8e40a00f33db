/* Stand-in for the answer of APIPowerOffHostsMsg: the hosts after they went off. */
package org.fenlario.header.cluster;

import java.util.ArrayList;
import java.util.List;

import org.fenlario.header.host.HostInventory;
import org.fenlario.header.message.APIEvent;

public class APIPowerOffHostsEvent extends APIEvent {
    private final List<HostInventory> inventories = new ArrayList<>();

    public APIPowerOffHostsEvent() {
    }

    public APIPowerOffHostsEvent(String apiId) {
        super(apiId);
    }

    public List<HostInventory> getInventories() {
        return inventories;
    }
}
