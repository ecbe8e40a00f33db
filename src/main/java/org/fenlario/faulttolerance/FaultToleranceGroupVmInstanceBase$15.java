/*
 * Done handler for the cd-rom creation flow; it publishes the API event when the flow finishes
 * without error. handle sets the thread context, then runs handle_aroundBody0 inside the async
 * backup advice through a closure. The event is published as the caller built it, with no error
 * set here.
 */
package org.fenlario.faulttolerance;

import java.util.Map;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowDoneHandler;
import org.fenlario.header.vm.cdrom.APICreateVmCdRomEvent;

class FaultToleranceGroupVmInstanceBase$15 extends FlowDoneHandler {
    
    final FaultToleranceGroupVmInstanceBase this$0;
    /**
     * The event is built by the caller and published unchanged on success.
     */
    private final APICreateVmCdRomEvent evt;


    FaultToleranceGroupVmInstanceBase$15(FaultToleranceGroupVmInstanceBase base, AsyncBackup backup, AsyncBackup[] backups, APICreateVmCdRomEvent evt) {
        super(backup, backups);
        this$0 = base;
        this.evt = evt;
        // Runs the thread-context aspect's after advice on the new handler before any handle call
        // can happen.
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    /**
     * Static body that the closure calls with the handler passed in; the data map is not used.
     */
    static final void handle_aroundBody0(FaultToleranceGroupVmInstanceBase$15 handler, Map data) {
        handler.this$0.bus.publish(handler.evt);
    }

    public void handle(Map data) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$15$826dd2c0(this);
        // the event is published inside the async backup advice
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$16$e2d8978a(this,
                new FaultToleranceGroupVmInstanceBase$15$AjcClosure1(new Object[]{this, data}));
    }

}
