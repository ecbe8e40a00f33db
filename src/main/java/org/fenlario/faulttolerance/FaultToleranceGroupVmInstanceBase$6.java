/*
 * Workflow step that destroys a VM by sending a deletion message and, on rollback, marks the VM
 * Stopped in the database. The reply callback sets vmDestroyed, and rollback reads that flag, so
 * the flag is the state shared between them.
 */
package org.fenlario.faulttolerance;

import java.util.Map;

import org.fenlario.core.db.Q;
import org.fenlario.core.db.SQL;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.Flow;
import org.fenlario.header.core.workflow.FlowRollback;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.vm.VmInstanceAO_;
import org.fenlario.header.vm.VmInstanceDeletionMsg;
import org.fenlario.header.vm.VmInstanceState;
import org.fenlario.header.vm.VmInstanceVO;
import org.fenlario.header.vo.ResourceVO_;

class FaultToleranceGroupVmInstanceBase$6 implements Flow {
    String __name__;
    boolean vmDestroyed;
    final FaultToleranceGroupVmInstanceBase base;
    private final String vmInstanceUuid;

    FaultToleranceGroupVmInstanceBase$6(FaultToleranceGroupVmInstanceBase base, String name, String vmInstanceUuid) {
        this.base = base;
        this.vmInstanceUuid = vmInstanceUuid;
        this.__name__ = name;
        this.vmDestroyed = false;
    }

    public boolean skip(Map data) {
        if (this.vmInstanceUuid == null) {
            return true;
        }
        // The step is skipped when the uuid is null or no VmInstanceVO row has that uuid, so a VM
        // that is already gone is not deleted again.
        return !Q.New(VmInstanceVO.class).eq(ResourceVO_.uuid, this.vmInstanceUuid).isExists();
    }

    public void run(FlowTrigger trigger, Map data) {
        VmInstanceDeletionMsg dmsg = new VmInstanceDeletionMsg();
        dmsg.setVmInstanceUuid(this.vmInstanceUuid);
        dmsg.setDeletionPolicy(this.base.deletionPolicyMgr.getDeletionPolicy(this.vmInstanceUuid).toString());
        dmsg.setAdditionalFlowRequested(false);
        // This routes the message by the VM's uuid under the vmInstance service id.
        this.base.bus.makeTargetServiceIdByResourceUuid(dmsg, "vmInstance", dmsg.getVmInstanceUuid());
        this.base.bus.send(dmsg, new FaultToleranceGroupVmInstanceBase$6$1(this, trigger, new AsyncBackup[0], this.vmInstanceUuid, trigger));
    }

    public void rollback(FlowRollback flowRollback, Map data) {
        if (this.vmDestroyed) {
            // Only a successful deletion triggers the reset to Stopped.
            SQL.New(VmInstanceVO.class).eq(ResourceVO_.uuid, this.vmInstanceUuid).set(VmInstanceAO_.state, VmInstanceState.Stopped).update();
        }
        // The rollback chain continues whether or not the VM was destroyed.
        flowRollback.rollback();
    }
}
