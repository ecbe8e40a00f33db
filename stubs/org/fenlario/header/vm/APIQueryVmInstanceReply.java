/* Stand-in for the server's VM query reply. */
package org.fenlario.header.vm;

import org.fenlario.header.query.APIQueryReply;

public class APIQueryVmInstanceReply extends APIQueryReply {
}
