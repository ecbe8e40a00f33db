package org.fenlario.faulttolerance.message;

import org.fenlario.header.message.MessageReply;

/**
 * Adds no fields, so the outcome comes back only through what MessageReply itself holds.
 */
public class ChangeFaultToleranceVmStatusReply extends MessageReply {
}
