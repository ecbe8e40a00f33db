/*
 * A no-rollback flow step that moves volume backup records from the secondary VM's root volume to
 * the primary VM's root volume. It does this by rewriting volumeUuid in one bulk update. If the
 * bundle holds no secondary VM, it passes straight to the next step.
 */
package org.fenlario.faulttolerance;

import java.util.Map;

import org.fenlario.core.db.SQL;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.core.workflow.NoRollbackFlow;
import org.fenlario.header.storage.backup.VolumeBackupVO;
import org.fenlario.header.storage.backup.VolumeBackupVO_;
import org.fenlario.header.vm.VmInstanceVO;

class FaultToleranceManagerImpl$20 extends NoRollbackFlow {
    String __name__ = "change-primary-volume-backups-to-secondary-vm";
    final FaultToleranceManagerImpl manager;
    private final FaultToleranceManagerImpl$1FaultToleranceVmBundle bundle;

    FaultToleranceManagerImpl$20(FaultToleranceManagerImpl manager, FaultToleranceManagerImpl$1FaultToleranceVmBundle bundle) {
        this.manager = manager;
        this.bundle = bundle;
    }

    @Override
    public void run(FlowTrigger trigger, Map data) {
        // Without a secondary VM there are no backups to move.
        if (this.bundle.secondaryVmInstanceUuid == null) {
            trigger.next();
            return;
        }
        VmInstanceVO currentPrimaryVm = this.manager.dbf.findByUuid(this.bundle.primaryVmInstanceUuid, VmInstanceVO.class);
        VmInstanceVO currentSecondaryVm = this.manager.dbf.findByUuid(this.bundle.secondaryVmInstanceUuid, VmInstanceVO.class);
        // Every VolumeBackupVO row that points at the secondary root volume is retargeted. Both
        // VMs are dereferenced without a null check, so both rows must exist.
        SQL.New(VolumeBackupVO.class).eq(VolumeBackupVO_.volumeUuid, currentSecondaryVm.getRootVolumeUuid()).set(VolumeBackupVO_.volumeUuid, currentPrimaryVm.getRootVolumeUuid()).update();
        trigger.next();
    }
}
