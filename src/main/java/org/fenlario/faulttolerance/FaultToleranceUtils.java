/*
 * Provides static database lookups that link a VM uuid to its FaultToleranceVmGroupVO row. A row
 * can match by the group's own uuid, by its primary VM uuid or by its secondary VM uuid. Some
 * helpers return the secondary VmInstanceVO, and they return null when a link is missing.
 */
package org.fenlario.faulttolerance;

import org.fenlario.core.db.Q;
import org.fenlario.core.db.SQLBatchWithReturn;
import org.fenlario.faulttolerance.entity.FaultToleranceVmGroupVO;
import org.fenlario.faulttolerance.entity.FaultToleranceVmGroupVO_;
import org.fenlario.header.vm.VmInstanceVO;
import org.fenlario.header.vo.ResourceVO_;

public class FaultToleranceUtils {
    public static boolean isFaultTolerancePrimaryVm(String vmUUid) {
        return Q.New(FaultToleranceVmGroupVO.class).eq(FaultToleranceVmGroupVO_.primaryVmInstanceUuid, vmUUid).isExists();
    }

    public static boolean isFaultToleranceGroupVm(String vmUuid) {
        // Matches the group's own uuid, not either member VM's uuid.
        return Q.New(FaultToleranceVmGroupVO.class).eq(ResourceVO_.uuid, vmUuid).isExists();
    }

    protected static boolean isFaultToleranceSecondaryVm(String vmUUid) {
        return Q.New(FaultToleranceVmGroupVO.class).eq(FaultToleranceVmGroupVO_.secondaryVmInstanceUuid, vmUUid).isExists();
    }

    /**
     * Uses two queries: it finds the group by primary uuid, then loads the secondary VM. It
     * returns null if no group exists, if the group has no secondary recorded, or if that VM row
     * is gone.
     */
    protected static VmInstanceVO getSecondaryVmByPrimaryVm(String primaryVmUUid) {
        FaultToleranceVmGroupVO groupVO = Q.New(FaultToleranceVmGroupVO.class).eq(FaultToleranceVmGroupVO_.primaryVmInstanceUuid, primaryVmUUid).find();
        if (groupVO == null || groupVO.getSecondaryVmInstanceUuid() == null) {
            return null;
        }

        return Q.New(VmInstanceVO.class).eq(ResourceVO_.uuid, groupVO.getSecondaryVmInstanceUuid()).find();
    }

    protected static VmInstanceVO getSecondaryVmByGroupVm(String groupVmUUid) {
        // Selects only the secondary uuid column of the group whose own uuid is given, so the
        // whole group row is never loaded.
        String secondaryVmUuid = Q.New(FaultToleranceVmGroupVO.class).select(FaultToleranceVmGroupVO_.secondaryVmInstanceUuid).eq(ResourceVO_.uuid, groupVmUUid).findValue();
        if (secondaryVmUuid == null) {
            return null;
        }
        return Q.New(VmInstanceVO.class).eq(ResourceVO_.uuid, secondaryVmUuid).find();
    }

    public static FaultToleranceVmGroupVO getFaultToleranceGroupByVmUuid(String vmUuid) {
        // Tries three lookups in one SQL batch and returns the first match: group uuid, then
        // primary VM uuid, then secondary VM uuid. A uuid that matches none of them gives null.
        return new SQLBatchWithReturn<FaultToleranceVmGroupVO>() {

            @Override
            protected FaultToleranceVmGroupVO scripts() {
                FaultToleranceVmGroupVO faultToleranceVmGroupVO = findByUuid(vmUuid, FaultToleranceVmGroupVO.class);
                if (faultToleranceVmGroupVO != null) {
                    return faultToleranceVmGroupVO;
                }

                faultToleranceVmGroupVO = q(FaultToleranceVmGroupVO.class).eq(FaultToleranceVmGroupVO_.primaryVmInstanceUuid, vmUuid).find();
                if (faultToleranceVmGroupVO != null) {
                    return faultToleranceVmGroupVO;
                }

                faultToleranceVmGroupVO = q(FaultToleranceVmGroupVO.class).eq(FaultToleranceVmGroupVO_.secondaryVmInstanceUuid, vmUuid).find();
                if (faultToleranceVmGroupVO != null) {
                    return faultToleranceVmGroupVO;
                }

                return null;
            }
        }.execute();
    }
}
