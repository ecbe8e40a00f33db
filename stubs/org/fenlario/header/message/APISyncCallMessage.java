/* Stand-in for the server's APISyncCallMessage: an API answered with an APIReply. */
package org.fenlario.header.message;

public abstract class APISyncCallMessage extends APIMessage {
}
