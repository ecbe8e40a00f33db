/*
 * Success handler for a CD-ROM deletion workflow: it publishes the API delete event on the owner's
 * bus. The constructor registers the handler with the thread-context aspect. handle sets the
 * thread context and runs a closure through the async-backup around advice, which reaches onDone.
 * The published event carries whatever earlier steps put on it, such as the inventory set by
 * DeleteSecondaryCdRomCallBack.
 */
package org.fenlario.faulttolerance;

import java.util.Map;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowDoneHandler;
import org.fenlario.header.vm.cdrom.APIDeleteVmCdRomEvent;

class DeleteCdRomDoneHandler extends FlowDoneHandler {
    final FaultToleranceGroupVmInstanceBase owner;
    private final APIDeleteVmCdRomEvent evt;

    DeleteCdRomDoneHandler(FaultToleranceGroupVmInstanceBase owner, AsyncBackup backup, AsyncBackup[] backups, APIDeleteVmCdRomEvent event) {
        super(backup, backups);
        this.owner = owner;
        this.evt = event;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    @Override
    public void handle(Map data) {
        // thread context is set up, then the handler runs inside the async backup advice
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$15$826dd2c0(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$16$e2d8978a(this,
                new DeleteCdRomDoneHandlerClosure(new Object[]{this, data}));
    }

    /**
     * The data map is ignored, and the event is published as it stands, with no error set.
     */
    static final void onDone(DeleteCdRomDoneHandler handler, Map data) {
        handler.owner.bus.publish(handler.evt);
    }
}
