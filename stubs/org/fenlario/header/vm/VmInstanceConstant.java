/* Stand-in for the server's VmInstanceConstant: names shared by the VM service and its extensions. */
package org.fenlario.header.vm;

public interface VmInstanceConstant {
    String SERVICE_ID = "vmInstance";
    String USER_VM_TYPE = "UserVm";

    // keys of a VM operation's flow data map (used through toString())
    enum Params {
        VmInstanceSpec,
        DeletionPolicy,
        AttachingIsoInventory,
        DetachingIsoUuid
    }

    enum VmOperation {
        NewCreate,
        Start,
        Stop,
        Reboot,
        Destroy,
        Expunge,
        Migrate,
        AttachIso,
        DetachIso,
        SetConsolePassword,
        SetBootMode,
        Update,
        SetVmQga,
        ChangePassword
    }
}
