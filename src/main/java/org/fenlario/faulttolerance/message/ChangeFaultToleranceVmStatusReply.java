package org.fenlario.faulttolerance.message;

import org.fenlario.header.message.MessageReply;

/**
 * Besides the MessageReply state it tells whether enabling COLO failed.
 */
public class ChangeFaultToleranceVmStatusReply extends MessageReply {
    private boolean startColoFailed;

    public boolean isStartColoFailed() {
        return startColoFailed;
    }

    public void setStartColoFailed(boolean startColoFailed) {
        this.startColoFailed = startColoFailed;
    }
}
