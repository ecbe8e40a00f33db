/*
 * Request, needing a reply, to garbage-collect a fault-tolerance VM group named by UUID.
 */
package org.fenlario.faulttolerance.message;

import java.util.concurrent.TimeUnit;

import org.fenlario.header.message.ConfigurableTimeoutMessage;
import org.fenlario.header.message.DefaultTimeout;
import org.fenlario.header.message.NeedReplyMessage;

/**
 * Default timeout is 72 hours, and implementing ConfigurableTimeoutMessage marks that timeout as
 * configurable rather than fixed.
 */
@DefaultTimeout(timeunit = TimeUnit.HOURS, value = 72)
public class FaultToleranceVmGCMsg extends NeedReplyMessage implements ConfigurableTimeoutMessage {
    private String faultToleranceVmGroupUuid;

    public String getFaultToleranceVmGroupUuid() {
        return faultToleranceVmGroupUuid;
    }

    public void setFaultToleranceVmGroupUuid(String faultToleranceVmGroupUuid) {
        this.faultToleranceVmGroupUuid = faultToleranceVmGroupUuid;
    }
}
