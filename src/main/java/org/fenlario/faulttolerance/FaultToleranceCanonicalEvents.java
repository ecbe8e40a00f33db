/*
 * Publishes two fault-tolerance events through the platform event bus, each named by a path
 * constant and carrying a VM inventory.
 */
package org.fenlario.faulttolerance;

import org.fenlario.core.Platform;
import org.fenlario.core.cloudbus.EventFacade;
import org.fenlario.header.vm.VmInstanceInventory;

public class FaultToleranceCanonicalEvents {
    public static final String INNER_VM_CREATED = "/fault-tolerance/inner-vm/created";
    public static final String VM_START_CREATED = "/fault-tolerance/vm/start-created";

    public static class FaultToleranceVmInnerVmCreated {
        public VmInstanceInventory vm;
        public void fire() {
            // The facade is looked up on every fire(), so fire only once the component loader is
            // up; the event object itself is the payload, so set vm before calling.
            EventFacade evtf = Platform.getComponentLoader().getComponent(EventFacade.class);
            evtf.fire(INNER_VM_CREATED, this);
        }
    }

    /**
     * Fired with the group inventory when a group's primary starts before any secondary exists.
     */
    public static class FaultToleranceVmStartCreated {
        public VmInstanceInventory vm;

        public void fire() {
            EventFacade evtf = Platform.getComponentLoader().getComponent(EventFacade.class);
            evtf.fire(VM_START_CREATED, this);
        }
    }
}
