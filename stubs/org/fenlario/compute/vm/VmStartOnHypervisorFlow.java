/* Stand-in for the server's creation flow that starts the new VM on its host's agent. */
package org.fenlario.compute.vm;

import org.fenlario.core.Platform;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.core.workflow.NoRollbackFlow;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.header.vm.VmInstanceConstant;
import org.fenlario.header.vm.VmInstanceSpec;
import org.fenlario.kvm.KVMAgent;

import java.util.Map;

public class VmStartOnHypervisorFlow extends NoRollbackFlow {
    @Override
    public void run(FlowTrigger trigger, Map data) {
        VmInstanceSpec spec = (VmInstanceSpec) data.get(VmInstanceConstant.Params.VmInstanceSpec.toString());
        if (spec.isSkipStart()) {
            trigger.next();
            return;
        }
        ErrorCode err = Platform.getComponentLoader().getComponent(KVMAgent.class).startVm(spec, spec.isCreatePaused());
        if (err == null) {
            trigger.next();
        } else {
            trigger.fail(err);
        }
    }
}
