/* Stand-in for the server's VmCanonicalEvents: paths and payloads of VM events. */
package org.fenlario.header.vm;

public class VmCanonicalEvents {
    public static final String VM_STATE_CHANGED_PATH = "/vm/state/change";

    public static class VmStateChangedData {
        private String vmUuid;
        private String oldState;
        private String newState;
        private VmInstanceInventory inventory;

        public String getVmUuid() {
            return vmUuid;
        }

        public void setVmUuid(String vmUuid) {
            this.vmUuid = vmUuid;
        }

        public void setOldState(String oldState) {
            this.oldState = oldState;
        }

        public String getNewState() {
            return newState;
        }

        public void setNewState(String newState) {
            this.newState = newState;
        }

        public void setInventory(VmInstanceInventory inventory) {
            this.inventory = inventory;
        }
    }
}
