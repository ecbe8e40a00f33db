/*
 * Adapts PrepareFaultTolerancePortFlow as a child step; its only code is a constructor that takes
 * everything except the vms, group and request from the parent flow.
 */
package org.fenlario.faulttolerance;

import org.fenlario.faulttolerance.entity.FaultToleranceVmGroupVO;
import org.fenlario.faulttolerance.message.CreateFaultToleranceVmMsg;
import org.fenlario.header.vm.VmInstanceVO;

/**
 * First step of StartFaultToleranceVmFlow: the "prepare-port-and-context" step, run with the
 * parent's manager and shared starter, so the later steps find the vms and ports in the starter.
 */
class PrepareSecondaryVmFlow extends PrepareFaultTolerancePortFlow {
    PrepareSecondaryVmFlow(StartFaultToleranceVmFlow parent, VmInstanceVO pvm, VmInstanceVO svm,
                           FaultToleranceVmGroupVO vo, CreateFaultToleranceVmMsg msg) {
        // The parent's fields are read here, so the parent must be fully built first, and a null
        // parent throws NullPointerException at once.
        super(parent.manager, parent.starter, pvm, svm, vo, msg);
    }
}
