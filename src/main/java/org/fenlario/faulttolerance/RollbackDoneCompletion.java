/*
 * Ends the rollback deletion loop by calling rollback on the chain, whatever errors the list
 * holds. The chain also serves as the completion's backup.
 */
package org.fenlario.faulttolerance;

import org.fenlario.header.core.WhileDoneCompletion;
import org.fenlario.header.core.workflow.FlowRollback;
import org.fenlario.header.errorcode.ErrorCodeList;

class RollbackDoneCompletion extends WhileDoneCompletion {
    final ShadowVmAllocateVolumeFlow volumeFlow;
    private final FlowRollback chain;

    RollbackDoneCompletion(ShadowVmAllocateVolumeFlow volumeFlow, FlowRollback chain) {
        super(chain);
        this.volumeFlow = volumeFlow;
        this.chain = chain;
    }

    public void done(ErrorCodeList errorCodeList) {
        chain.rollback();
    }
}
