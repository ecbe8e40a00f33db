/*
 * Finds the fault-tolerance VM group instances whose root volume sits on any of the given primary
 * storages. call() is routed through Spring's AspectJ transaction aspect, with a closure that runs
 * callBody and the static join point built when the class loads. callBody then runs a JPQL query
 * through the extension's database facade and returns the matching VMs.
 */
package org.fenlario.faulttolerance;

import java.util.List;
import java.util.concurrent.Callable;

import javax.persistence.TypedQuery;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.aspectj.AnnotationTransactionAspect;
import org.fenlario.header.vm.VmInstanceVO;
import org.fenlario.header.volume.VolumeType;

class FaultToleranceVmCascadeExtension$8 implements Callable<List<VmInstanceVO>> {
    final FaultToleranceVmCascadeExtension extension;
    /**
     * Untyped list of primary storage uuids that is bound as-is to the IN clause.
     */
    private final List primaryStorageUuids;
    /**
     * Built once in the static initializer and passed to the transaction aspect on every call.
     */
    private static JoinPoint.StaticPart callJoinPoint;

    static {
        preClinit();
    }

    FaultToleranceVmCascadeExtension$8(FaultToleranceVmCascadeExtension extension, List primaryStorageUuids) {
        this.extension = extension;
        this.primaryStorageUuids = primaryStorageUuids;
    }

    @Override
    @Transactional(readOnly = true)
    public List<VmInstanceVO> call() {
        // The aspect applies the read-only transaction from the annotation and then runs the
        // closure, which calls callBody. Its result is cast back to the typed list.
        return (List<VmInstanceVO>) AnnotationTransactionAspect.aspectOf().ajc$around$org_springframework_transaction_aspectj_AbstractTransactionAspect$1$2a73e96c(this,
                new FaultToleranceVmCascadeExtension$8$AjcClosure1(new Object[]{this}), callJoinPoint);
    }

    // body of call(), run inside the read-only transaction
    static final List callBody(FaultToleranceVmCascadeExtension$8 query) {
        // The query joins each VM to its root volumes and their storage. The group by keeps each
        // VM to at most one result row.
        String sql = "select vm from VmInstanceVO vm, VolumeVO vol, PrimaryStorageVO pr " +
                "where vm.type = :vmType and vm.uuid = vol.vmInstanceUuid " +
                "and vol.primaryStorageUuid = pr.uuid " +
                "and vol.type = :volType and pr.uuid in (:uuids) " +
                "group by vm.uuid";
        TypedQuery<VmInstanceVO> q = query.extension.dbf.getEntityManager().createQuery(sql, VmInstanceVO.class);
        q.setParameter("vmType", "FaultToleranceVmGroup");
        q.setParameter("uuids", query.primaryStorageUuids);
        q.setParameter("volType", VolumeType.Root);
        return q.getResultList();
    }

    private static void preClinit() {
        Factory factory = new Factory("FaultToleranceVmCascadeExtension.java", FaultToleranceVmCascadeExtension$8.class);
        // Describes call() as a public method-execution join point with no parameters that returns
        // List.
        callJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "call", "org.fenlario.faulttolerance.FaultToleranceVmCascadeExtension$8", "",
                "", "", "java.util.List"), 587);
    }
}
