/*
 * Workflow step for a shadow VM that reuses the NICs recorded on its fault-tolerance group instead
 * of allocating new ones. It reads the VmInstanceSpec from the shared flow data map, sets its
 * destination NICs and passes control to the next step. Later flows see those NICs through the
 * same spec object.
 */
package org.fenlario.faulttolerance;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowire;
import org.springframework.beans.factory.annotation.Configurable;
import org.fenlario.core.Platform;
import org.fenlario.faulttolerance.entity.FaultToleranceVmGroupVO;
import org.fenlario.header.core.workflow.Flow;
import org.fenlario.header.core.workflow.FlowRollback;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.vm.VmInstanceConstant;
import org.fenlario.header.vm.VmInstanceSpec;
import org.fenlario.header.vm.VmNicInventory;
import org.fenlario.utils.Utils;
import org.fenlario.utils.logging.CLogger;

@Configurable(preConstruction = true, autowire = Autowire.BY_TYPE)
public class ShadowVmAllocateNicFlow implements Flow {
    private static final CLogger logger = Utils.getLogger(ShadowVmAllocateNicFlow.class);

    @Override
    public void run(FlowTrigger trigger, Map data) {
        VmInstanceSpec spec = (VmInstanceSpec) data.get(VmInstanceConstant.Params.VmInstanceSpec.toString());
        FaultToleranceVmGroupVO faultToleranceVmGroupVO = FaultToleranceUtils.getFaultToleranceGroupByVmUuid(spec.getVmInventory().getUuid());
        // A VM with no group ends the chain with an error before the spec is changed.
        if (faultToleranceVmGroupVO == null) {
            trigger.fail(Platform.operr("missing fault tolerance vm group"));
            return;
        }
        spec.setDestNics(VmNicInventory.valueOf(faultToleranceVmGroupVO.getVmNics()));
        trigger.next();
    }

    @Override
    public void rollback(FlowRollback trigger, Map data) {
        // Only the in-memory spec was changed, so there is nothing to undo before rollback
        // continues.
        trigger.rollback();
    }
}
