/*
 * Failure handler for the CD-ROM deletion workflow: it puts the workflow's error code on the API
 * delete event and publishes that event. The constructor registers the handler with the
 * thread-context aspect. handle sets the thread context and wraps the handler, error code and data
 * map in a closure. The async-backup around advice then runs that closure, which calls onError.
 */
package org.fenlario.faulttolerance;

import java.util.Map;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowErrorHandler;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.header.vm.cdrom.APIDeleteVmCdRomEvent;

class DeleteCdRomErrorHandler extends FlowErrorHandler {
    final FaultToleranceGroupVmInstanceBase owner;
    private final APIDeleteVmCdRomEvent evt;

    DeleteCdRomErrorHandler(FaultToleranceGroupVmInstanceBase owner, AsyncBackup backup, AsyncBackup[] backups, APIDeleteVmCdRomEvent event) {
        super(backup, backups);
        this.owner = owner;
        this.evt = event;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    @Override
    public void handle(ErrorCode errCode, Map data) {
        // thread context is set up, then the handler runs inside the async backup advice
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$16$1b1fd922(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$17$c80dad98(this,
                new DeleteCdRomErrorHandlerClosure(new Object[]{this, errCode, data}));
    }

    /**
     * The error is set before publish, so the published event carries the failure. The data map is
     * not used.
     */
    static final void onError(DeleteCdRomErrorHandler handler, ErrorCode errCode, Map data) {
        handler.evt.setError(errCode);
        handler.owner.bus.publish(handler.evt);
    }
}
