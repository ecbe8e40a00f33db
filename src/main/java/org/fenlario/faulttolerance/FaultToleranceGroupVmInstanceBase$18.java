/*
 * Done handler for the vm start flow. When the flow succeeds it logs the finish and builds an
 * inventory from the base's self. It then tells the extension emitter the vm has started and
 * succeeds the caller's completion. handle sets the thread context and runs that body inside the
 * async backup advice through a closure.
 */
package org.fenlario.faulttolerance;

import java.util.Map;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.Completion;
import org.fenlario.header.core.workflow.FlowDoneHandler;
import org.fenlario.header.vm.VmInstanceInventory;

class FaultToleranceGroupVmInstanceBase$18 extends FlowDoneHandler {
    
    final FaultToleranceGroupVmInstanceBase this$0;
    /**
     * The caller's completion; on this path it is only ever succeeded, never failed.
     */
    private final Completion completion;


    FaultToleranceGroupVmInstanceBase$18(FaultToleranceGroupVmInstanceBase base, AsyncBackup backup, AsyncBackup[] backups, Completion completion) {
        super(backup, backups);
        this$0 = base;
        this.completion = completion;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    static final void handle_aroundBody0(FaultToleranceGroupVmInstanceBase$18 handler, Map data) {
        // Logs the vm uuid at debug level when the flow ends.
        FaultToleranceGroupVmInstanceBase.logger.debug(String.format("fault tolerance vm[uuid:%s] nic allocation finish ..", handler.this$0.self.getUuid()));
        VmInstanceInventory inv = VmInstanceInventory.valueOf(handler.this$0.self);

        // Extensions are notified before completion.success(), so they run against the started vm
        // before the caller's completion goes on.
        handler.this$0.extEmitter.afterStartVm(inv);
        handler.completion.success();
    }

    public void handle(Map data) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$15$826dd2c0(this);
        // the done handler body runs inside the async backup advice
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$16$e2d8978a(this,
                new FaultToleranceGroupVmInstanceBase$18$AjcClosure1(new Object[]{this, data}));
    }

}
