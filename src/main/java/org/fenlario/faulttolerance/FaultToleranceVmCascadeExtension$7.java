/*
 * Finishes a VM cascade deletion once an asynchronous loop over the VMs has ended. done() does not
 * act directly: it wraps itself and the error list in a closure and hands that to the async backup
 * aspect's around advice, and the closure runs doneBody. When the cascade's root issuer is a zone,
 * doneBody removes, by primary key, the NIC, CD-ROM and VM rows of every listed VM. It then
 * reports success on the stored completion.
 */
package org.fenlario.faulttolerance;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.cascade.CascadeAction;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.Completion;
import org.fenlario.header.core.WhileDoneCompletion;
import org.fenlario.header.errorcode.ErrorCodeList;
import org.fenlario.header.vm.VmDeletionStruct;
import org.fenlario.header.vm.VmInstanceVO;
import org.fenlario.header.vm.VmNicInventory;
import org.fenlario.header.vm.VmNicVO;
import org.fenlario.header.vm.cdrom.VmCdRomInventory;
import org.fenlario.header.vm.cdrom.VmCdRomVO;
import org.fenlario.header.zone.ZoneVO;

class FaultToleranceVmCascadeExtension$7 extends WhileDoneCompletion {
    final FaultToleranceVmCascadeExtension extension;
    private final CascadeAction action;
    private final List<VmDeletionStruct> vmInvs;
    private final Completion completion;

    FaultToleranceVmCascadeExtension$7(FaultToleranceVmCascadeExtension extension, AsyncBackup asyncBackup, AsyncBackup[] asyncBackups, CascadeAction action, List<VmDeletionStruct> vmInvs, Completion completion) {
        super(asyncBackup, asyncBackups);
        this.extension = extension;
        this.action = action;
        this.vmInvs = vmInvs;
        this.completion = completion;
        // Applies the thread-context aspect's after advice to this object, and only once every
        // field has been assigned.
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    @Override
    public void done(ErrorCodeList errorCodeList) {
        Object[] args = new Object[]{this, errorCodeList};
        // The closure's argument array holds this object and the error list, so the advice can
        // reach doneBody through it.
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$7$dc7c6882(this,
                new FaultToleranceVmCascadeExtension$7$AjcClosure1(args));
    }

    // body of done(), run by the async backup aspect
    static final void doneBody(FaultToleranceVmCascadeExtension$7 self, ErrorCodeList errorCodeList) {
        // getSimpleName yields "ZoneVO", so rows are removed only when a zone is the root issuer.
        // For any other issuer the database is left untouched here.
        if (ZoneVO.class.getSimpleName().equals(self.action.getRootIssuer())) {
            // NIC uuids from all VMs are flattened into one list. A VM with no NICs adds nothing
            // to it.
            self.extension.dbf.removeByPrimaryKeys(self.vmInvs.stream().map(vm -> vm.getInventory().getVmNics())
                    .flatMap(Collection::stream).map(VmNicInventory::getUuid).collect(Collectors.toList()), VmNicVO.class);

            List<String> cdRomUuids = self.vmInvs
                    .stream()
                    .map(vm -> vm
                            .getInventory()
                            .getVmCdRoms()
                    ).flatMap(Collection::stream)
                    .map(VmCdRomInventory::getUuid)
                    .collect(Collectors.toList());

            self.extension.dbf.removeByPrimaryKeys(cdRomUuids, VmCdRomVO.class);
            // VM rows are removed last, after their NIC and CD-ROM rows.
            self.extension.dbf.removeByPrimaryKeys(
                    self.vmInvs.stream().map(p -> p.getInventory().getUuid()).collect(Collectors.toList()),
                    VmInstanceVO.class);
        }

        // Reached on both branches, whether or not any rows were removed.
        self.completion.success();
    }
}
