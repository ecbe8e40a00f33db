/* Stand-in for the server's APIQueryReply: the inventories a query found. */
package org.fenlario.header.query;

import java.util.List;

import org.fenlario.header.message.APIReply;

public class APIQueryReply extends APIReply {
    private List inventories;

    public List getInventories() {
        return inventories;
    }

    public void setInventories(List inventories) {
        this.inventories = inventories;
    }
}
