/* Stand-in for the server's GC job query reply. */
package org.fenlario.core.gc;

import org.fenlario.header.query.APIQueryReply;

public class APIQueryGCJobReply extends APIQueryReply {
}
