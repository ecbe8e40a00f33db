/* Stand-in for the server's creation flow that picks the VM's host. */
package org.fenlario.compute.vm;

import org.fenlario.compute.allocator.HostAllocatorManagerImpl;
import org.fenlario.core.Platform;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.core.workflow.NoRollbackFlow;
import org.fenlario.header.host.HostInventory;
import org.fenlario.header.host.HostVO;
import org.fenlario.header.vm.VmInstanceConstant;
import org.fenlario.header.vm.VmInstanceSpec;

import java.util.Map;

public class VmAllocateHostFlow extends NoRollbackFlow {
    @Override
    public void run(FlowTrigger trigger, Map data) {
        VmInstanceSpec spec = (VmInstanceSpec) data.get(VmInstanceConstant.Params.VmInstanceSpec.toString());
        HostAllocatorManagerImpl allocator = Platform.getComponentLoader().getComponent(HostAllocatorManagerImpl.class);
        HostVO host = allocator.allocate(spec, null, null);
        if (host == null) {
            trigger.fail(Platform.operr("no connected and enabled host is available for vm[uuid:%s]", spec.getVmInventory().getUuid()));
            return;
        }
        spec.setDestHost(HostInventory.valueOf(host));
        trigger.next();
    }
}
