/*
 * Adds a single inventory field to MessageReply. Callers check the reply's success or error before
 * reading it.
 */
package org.fenlario.faulttolerance.message;

import org.fenlario.header.message.MessageReply;
import org.fenlario.header.vm.VmInstanceInventory;

/**
 * Carries the secondary vm's inventory. It stays null when no secondary was made, for example
 * when the primary is stopped.
 */
public class CreateFaultToleranceVmReply extends MessageReply {
    private VmInstanceInventory inventory;

    public VmInstanceInventory getInventory() {
        return inventory;
    }

    public void setInventory(VmInstanceInventory inventory) {
        this.inventory = inventory;
    }
}
