/* Stand-in for the server's GC job query API (answered by the query service from GarbageCollectorVO rows). */
package org.fenlario.core.gc;

import org.fenlario.header.query.APIQueryMessage;
import org.fenlario.header.query.AutoQuery;

@AutoQuery(replyClass = APIQueryGCJobReply.class, inventoryClass = GarbageCollectorInventory.class)
public class APIQueryGCJobMsg extends APIQueryMessage {
}
