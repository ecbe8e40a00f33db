/*
 * Error handler for a VM destroy workflow: on failure it sets the error code on the destroy event
 * and publishes that event on the outer instance's bus. handle first runs SetThreadContextAspect's
 * advice on this handler. It then hands AsyncBackupAspect a closure over the handler, the error
 * code and the data map. handle_aroundBody0 holds the actual work.
 */
package org.fenlario.faulttolerance;

import java.util.Map;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowErrorHandler;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.header.vm.APIDestroyVmInstanceEvent;

class FaultToleranceGroupVmInstanceBase$8 extends FlowErrorHandler {
    /**
     * The enclosing instance, whose bus is used to publish the event.
     */
    final FaultToleranceGroupVmInstanceBase outer;
    private final APIDestroyVmInstanceEvent evt;

    FaultToleranceGroupVmInstanceBase$8(FaultToleranceGroupVmInstanceBase base, AsyncBackup backup, AsyncBackup[] backups, APIDestroyVmInstanceEvent event) {
        super(backup, backups);
        outer = base;
        evt = event;
        // Runs HasThreadContextAspect's advice only after outer and evt are assigned, with this
        // handler as its argument.
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    @Override
    public void handle(ErrorCode errCode, Map data) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$16$1b1fd922(this);
        // the body runs through the async backup aspect via its closure
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$17$c80dad98(this,
                new FaultToleranceGroupVmInstanceBase$8$AjcClosure1(new Object[]{this, errCode, data}));
    }

    static final void handle_aroundBody0(FaultToleranceGroupVmInstanceBase$8 handler, ErrorCode errCode, Map data) {
        // The error must be set before publishing, so that the event on the bus carries the
        // failure.
        handler.evt.setError(errCode);
        handler.outer.bus.publish(handler.evt);
    }
}
