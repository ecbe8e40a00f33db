/* Stand-in for the server's KVM constants. */
package org.fenlario.kvm;

import org.fenlario.header.vm.VmInstanceState;

public class KVMConstant {
    public static final String KVM_HYPERVISOR_TYPE = "KVM";

    public static final String KVM_START_VM_PATH = "/vm/start";
    public static final String KVM_STOP_VM_PATH = "/vm/stop";
    public static final String KVM_REBOOT_VM_PATH = "/vm/reboot";
    public static final String KVM_CHECK_VM_STATE_PATH = "/vm/checkstate";

    /* VM states the agent reports */
    public enum KvmVmState {
        NoState,
        Running,
        Blocked,
        Paused,
        Shutdown,
        Shutoff,
        Crashed,
        Suspended;

        public VmInstanceState toVmInstanceState() {
            if (this == Running || this == Blocked) {
                return VmInstanceState.Running;
            } else if (this == Paused || this == Suspended) {
                return VmInstanceState.Paused;
            } else if (this == Shutdown || this == Shutoff || this == Crashed) {
                return VmInstanceState.Stopped;
            }
            return VmInstanceState.Unknown;
        }
    }
}
