/* Stand-in for the server's APIReply: the answer of an APISyncCallMessage. */
package org.fenlario.header.message;

public class APIReply extends MessageReply {
}
