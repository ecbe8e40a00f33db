/*
 * Error handler for the cd-rom creation flow. It sets the flow's error on the API event and then
 * publishes that event, so the caller always gets an answer when the flow fails. handle sets the
 * thread context, then runs handle_aroundBody0 inside the async backup advice by passing it a
 * closure that holds the handler, the error and the data map.
 */
package org.fenlario.faulttolerance;

import java.util.Map;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowErrorHandler;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.header.vm.cdrom.APICreateVmCdRomEvent;

class FaultToleranceGroupVmInstanceBase$16 extends FlowErrorHandler {
    
    final FaultToleranceGroupVmInstanceBase this$0;
    /**
     * Shared with the caller's success path; this handler marks it as failed before publishing.
     */
    private final APICreateVmCdRomEvent evt;


    FaultToleranceGroupVmInstanceBase$16(FaultToleranceGroupVmInstanceBase base, AsyncBackup backup, AsyncBackup[] backups, APICreateVmCdRomEvent evt) {
        super(backup, backups);
        this$0 = base;
        this.evt = evt;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    static final void handle_aroundBody0(FaultToleranceGroupVmInstanceBase$16 handler, ErrorCode errCode, Map data) {
        // The error has to be set before publish so that receivers see a failed event, not an
        // apparent success.
        handler.evt.setError(errCode);
        handler.this$0.bus.publish(handler.evt);
    }

    public void handle(ErrorCode errCode, Map data) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$16$1b1fd922(this);
        // the error event is published inside the async backup advice
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$17$c80dad98(this,
                new FaultToleranceGroupVmInstanceBase$16$AjcClosure1(new Object[]{this, errCode, data}));
    }

}
