/*
 * Reply with no fields beyond the MessageReply state it inherits.
 */
package org.fenlario.faulttolerance.message;

import org.fenlario.header.message.MessageReply;

public class FaultToleranceVmGCReply extends MessageReply {
}
