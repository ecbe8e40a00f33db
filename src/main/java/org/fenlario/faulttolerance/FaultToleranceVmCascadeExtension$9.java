/*
 * Finds the fault-tolerance VM group instances that have a NIC on any of the given L3 networks and
 * are in one of four listed states. call() goes through Spring's AspectJ transaction aspect as a
 * read-only transaction. The aspect uses a closure that runs callBody and the static join point
 * set when the class loads. callBody runs the JPQL query through the extension's database facade.
 */
package org.fenlario.faulttolerance;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.persistence.TypedQuery;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.aspectj.AnnotationTransactionAspect;
import org.fenlario.header.vm.VmInstanceState;
import org.fenlario.header.vm.VmInstanceVO;

class FaultToleranceVmCascadeExtension$9 implements Callable<List<VmInstanceVO>> {
    final FaultToleranceVmCascadeExtension extension;
    /**
     * Untyped list of L3 network uuids that is bound as-is to the IN clause.
     */
    private final List l3Uuids;
    private static JoinPoint.StaticPart callJoinPoint;

    static {
        preClinit();
    }

    FaultToleranceVmCascadeExtension$9(FaultToleranceVmCascadeExtension extension, List l3Uuids) {
        this.extension = extension;
        this.l3Uuids = l3Uuids;
    }

    @Override
    @Transactional(readOnly = true)
    public List<VmInstanceVO> call() {
        // The aspect applies the read-only transaction and then runs the closure, which calls
        // callBody. The result is cast back to the typed list.
        return (List<VmInstanceVO>) AnnotationTransactionAspect.aspectOf().ajc$around$org_springframework_transaction_aspectj_AbstractTransactionAspect$1$2a73e96c(this,
                new FaultToleranceVmCascadeExtension$9$AjcClosure1(new Object[]{this}), callJoinPoint);
    }

    // body of call(), run inside the read-only transaction
    static final List callBody(FaultToleranceVmCascadeExtension$9 query) {
        // A VM with NICs on several matching networks would give several join rows. The group by
        // keeps each VM to one result row.
        String sql = "select vm from VmInstanceVO vm, L3NetworkVO l3, VmNicVO nic where vm.type = :vmType" +
                " and vm.uuid = nic.vmInstanceUuid" +
                " and vm.state in (:vmStates)" +
                " and nic.l3NetworkUuid = l3.uuid and l3.uuid in (:uuids) group by vm.uuid";
        TypedQuery<VmInstanceVO> q = query.extension.dbf.getEntityManager().createQuery(sql, VmInstanceVO.class);
        q.setParameter("vmType", "FaultToleranceVmGroup");
        // Only Stopped, Paused, Running and Destroyed VMs match, and VMs in any other state are
        // left out.
        q.setParameter("vmStates", Arrays.asList(VmInstanceState.Stopped, VmInstanceState.Paused, VmInstanceState.Running, VmInstanceState.Destroyed));
        q.setParameter("uuids", query.l3Uuids);
        return q.getResultList();
    }

    private static void preClinit() {
        Factory factory = new Factory("FaultToleranceVmCascadeExtension.java", FaultToleranceVmCascadeExtension$9.class);
        // Describes call() as a public method-execution join point with no parameters that returns
        // List, for use by the transaction aspect.
        callJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "call", "org.fenlario.faulttolerance.FaultToleranceVmCascadeExtension$9", "",
                "", "", "java.util.List"), 612);
    }
}
