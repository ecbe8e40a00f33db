/*
 * Host allocation filter for a VM in a fault tolerance group whose secondary VM is recorded and
 * still exists. It rejects every candidate host equal to the primary VM's current host. In every
 * other case the candidate list is left untouched.
 */
package org.fenlario.faulttolerance;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.fenlario.core.Platform;
import org.fenlario.core.db.DatabaseFacade;
import org.fenlario.core.db.Q;
import org.fenlario.faulttolerance.entity.FaultToleranceVmGroupVO;
import org.fenlario.header.allocator.HostAllocatorFilterExtensionPoint;
import org.fenlario.header.allocator.HostAllocatorSpec;
import org.fenlario.header.allocator.HostCandidate;
import org.fenlario.header.vm.VmInstanceVO;
import org.fenlario.header.vo.ResourceVO_;
import org.fenlario.utils.Utils;
import org.fenlario.utils.logging.CLogger;

public class ShadowVmHostAllocatorFilterExtensionPoint implements HostAllocatorFilterExtensionPoint {
    private CLogger logger = Utils.getLogger(ShadowVmHostAllocatorFilterExtensionPoint.class);

    @Autowired
    private DatabaseFacade dbf;

    @Override
    public void filter(List<HostCandidate> candidates, HostAllocatorSpec spec) {
        FaultToleranceVmGroupVO faultToleranceVmGroupVO = FaultToleranceUtils.getFaultToleranceGroupByVmUuid(spec.getVmInstance().getUuid());
        if (faultToleranceVmGroupVO == null) {
            return;
        }

        // A group without a secondary UUID needs no separation yet.
        if (faultToleranceVmGroupVO.getSecondaryVmInstanceUuid() == null) {
            return;
        }

        // The secondary's UUID may point at a VM with no row; a missing row also ends filtering.
        VmInstanceVO svm = Q.New(VmInstanceVO.class).eq(ResourceVO_.uuid, faultToleranceVmGroupVO.getSecondaryVmInstanceUuid()).find();
        if (svm == null) {
            return;
        }

        VmInstanceVO pvm = dbf.findByUuid(faultToleranceVmGroupVO.getPrimaryVmInstanceUuid(), VmInstanceVO.class);
        // A primary with no host gives nothing to exclude.
        if (pvm.getHostUuid() == null) {
            return;
        }

        // keep fault tolerance vms off the host the primary VM runs on
        for (HostCandidate host : candidates) {
            // Rejected candidates stay in the list but are marked with this class and a message
            // giving the reason.
            if (host.getUuid().equals(pvm.getHostUuid())) {
                host.markAsRejected(this.getClass(), Platform.i18m("fault tolerance vms can not be created on the host primary VM on"));
            }
        }
    }
}
