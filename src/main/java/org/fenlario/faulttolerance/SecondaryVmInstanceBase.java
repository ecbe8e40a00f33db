/*
 * A VM instance whose creation runs the fault-tolerance manager's secondary-VM workflow in place
 * of the chain the base class would build.
 */
package org.fenlario.faulttolerance;

import org.springframework.beans.factory.annotation.Autowired;
import org.fenlario.compute.vm.VmInstanceBase;
import org.fenlario.header.core.workflow.FlowChain;
import org.fenlario.header.vm.VmInstanceInventory;
import org.fenlario.header.vm.VmInstanceVO;

public class SecondaryVmInstanceBase extends VmInstanceBase {
    @Autowired
    private FaultToleranceManager ftMngr;

    public SecondaryVmInstanceBase(VmInstanceVO vo) {
        super(vo);
    }

    @Override
    protected FlowChain getCreateVmWorkFlowChain(VmInstanceInventory inv) {
        // The inventory argument is unused; a new chain is built from the manager's builder on
        // each call.
        return ftMngr.getCreateSecondaryVmWorkFlowBuilder().build();
    }
}
