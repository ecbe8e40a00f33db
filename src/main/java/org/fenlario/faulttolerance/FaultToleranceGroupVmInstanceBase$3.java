/*
 * Ends a flow by returning the primary VM's root volume inventory to the caller's return-value
 * completion. The handler looks up the group's primary VM by uuid. If the row exists, it passes
 * the VolumeInventory of that VM's root volume; if the row is gone, it still reports success but
 * with null, so callers must accept a null result. handle only passes through thread-context and
 * async-backup advice into the static body.
 */
package org.fenlario.faulttolerance;

import java.util.Map;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.faulttolerance.entity.FaultToleranceVmGroupVO;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.ReturnValueCompletion;
import org.fenlario.header.core.workflow.FlowDoneHandler;
import org.fenlario.header.vm.VmInstanceVO;
import org.fenlario.header.volume.VolumeInventory;

class FaultToleranceGroupVmInstanceBase$3 extends
        FlowDoneHandler {
    final FaultToleranceGroupVmInstanceBase this$0;
    private final ReturnValueCompletion completion;
    private final FaultToleranceVmGroupVO group;

    public void handle(Map data) {
        // the body runs inside the thread-context and async-backup advice
        SetThreadContextAspect.aspectOf()
                .ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$15$826dd2c0(
                        this);
        AsyncBackupAspect.aspectOf()
                .ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$16$e2d8978a(
                        this,
                        new FaultToleranceGroupVmInstanceBase$3$AjcClosure1(
                                new Object[] { this, data }));
    }

    static final void handle_aroundBody0(
            FaultToleranceGroupVmInstanceBase$3 handler, Map data) {
        // The VM is looked up in the database when the flow finishes, so the returned volume is
        // whatever the database holds at that moment.
        VmInstanceVO pvm = handler.this$0.dbf.findByUuid(
                handler.group.getPrimaryVmInstanceUuid(), VmInstanceVO.class);

        if (pvm != null) {
            handler.completion.success(VolumeInventory.valueOf(pvm
                    .getRootVolume()));
        } else {
            handler.completion.success(null);
        }

    }

    FaultToleranceGroupVmInstanceBase$3(
            FaultToleranceGroupVmInstanceBase base,
            AsyncBackup backup, AsyncBackup[] backups,
            FaultToleranceVmGroupVO group,
            ReturnValueCompletion completion) {
        super(backup, backups);
        this.this$0 = base;
        this.group = group;
        this.completion = completion;
        HasThreadContextAspect.aspectOf()
                .ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(
                        this);
    }
}
