/*
 * Swaps the primary and secondary VM of the fault-tolerance group whose primary is the message's
 * VM, as the batch that FaultToleranceManagerImpl$19 executes. scripts() updates the group,
 * exchanges the monitor port ids, and moves the block replication port into the reserved migration
 * slot of the host-port ref. It then deletes the listed HostPortVO rows and removes each NIC
 * redirect port ref after adding its four port ids to the shared hostPortIds set. The constructor
 * also runs Spring's dependency-injection advice, using a join point that the static initializer
 * prepares.
 */
package org.fenlario.faulttolerance;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.beans.factory.aspectj.AbstractDependencyInjectionAspect;
import org.springframework.beans.factory.aspectj.AnnotationBeanConfigurerAspect;
import org.fenlario.core.db.SQLBatchWithReturn;
import org.fenlario.faulttolerance.entity.FaultToleranceVmGroupVO;
import org.fenlario.faulttolerance.entity.FaultToleranceVmGroupVO_;
import org.fenlario.faulttolerance.entity.FaultToleranceVmInstanceGroupHostPortRefVO;
import org.fenlario.faulttolerance.entity.FaultToleranceVmInstanceGroupHostPortRefVO_;
import org.fenlario.faulttolerance.entity.VmInstanceVmNicRedirectPortRefVO;
import org.fenlario.faulttolerance.entity.VmInstanceVmNicRedirectPortRefVO_;
import org.fenlario.faulttolerance.message.FailoverPrimaryVmMsg;
import org.fenlario.header.host.HostPortVO;
import org.fenlario.header.host.HostPortVO_;
import org.fenlario.header.vo.ResourceVO_;

class FaultToleranceManagerImpl$19$1 extends SQLBatchWithReturn<FaultToleranceVmGroupVO> {
    
    final FaultToleranceManagerImpl$19 outer;
    private final   FailoverPrimaryVmMsg msg;
    /**
     * Owned by the flow that builds this batch; scripts() only adds to it, never removes.
     */
    private final   Set hostPortIds;
    /**
     * Describes this constructor's initialization join point and is set once from the static
     * block, so it exists before any instance is built.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    
    static {
        ajc$preClinit();
    }
    
    FaultToleranceManagerImpl$19$1(FaultToleranceManagerImpl$19 outer, FailoverPrimaryVmMsg msg, Set hostPortIds) {
        super();
        this.outer = outer;
        this.msg = msg;
        this.hostPortIds = hostPortIds;
        // spring dependency injection for @Configurable objects
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, new Object[] { outer, msg, hostPortIds });
        // Injection runs only after all three fields are set, and only when both aspect tests
        // pass; otherwise the object stays as constructed.
        if (!AnnotationBeanConfigurerAspect.ajc$if$bb0(getClass().getAnnotation(Configurable.class))
                && AbstractDependencyInjectionAspect.ajc$if$6f1(point)) {
            AnnotationBeanConfigurerAspect.aspectOf()
                    .ajc$afterReturning$org_springframework_beans_factory_aspectj_AbstractDependencyInjectionAspect$2$1ea6722c(this);
        }
    }
    
    @Override
    protected FaultToleranceVmGroupVO scripts() {
        // The group found by its primary VM uuid must exist, since its result is used directly
        // below.
        FaultToleranceVmGroupVO faultToleranceVmGroupVO = q(FaultToleranceVmGroupVO.class)
            .eq(FaultToleranceVmGroupVO_.primaryVmInstanceUuid, msg.getPrimaryVmInstanceUuid())
            .find();
        
        // With no secondary, nothing is written and the set is untouched; the caller gets the
        // group as loaded, with the primary unchanged and the secondary null.
        if (faultToleranceVmGroupVO.getSecondaryVmInstanceUuid() == null) {
            FaultToleranceManagerImpl.logger.debug("current secondary vm is null, skip vm swap");
            return faultToleranceVmGroupVO;
        }
        
        FaultToleranceManagerImpl.logger.debug(String.format("before swap: current primary vm uuid is %s current secondary vm uuid is %s",
            faultToleranceVmGroupVO.getPrimaryVmInstanceUuid(), faultToleranceVmGroupVO.getSecondaryVmInstanceUuid()));
        
        // Kept so the old primary can be written as the new secondary; e.g. primary A and
        // secondary B become primary B and secondary A.
        String originPrimaryVmInstanceUuid = faultToleranceVmGroupVO.getPrimaryVmInstanceUuid();
        // Keyed on the uuid attribute from ResourceVO_; the bulk update leaves the loaded object
        // holding old values, hence the reload after it.
        sql(FaultToleranceVmGroupVO.class).eq(ResourceVO_.uuid, faultToleranceVmGroupVO.getUuid())
            .set(FaultToleranceVmGroupVO_.primaryVmInstanceUuid, faultToleranceVmGroupVO.getSecondaryVmInstanceUuid())
            .set(FaultToleranceVmGroupVO_.secondaryVmInstanceUuid, originPrimaryVmInstanceUuid).update();
        
        faultToleranceVmGroupVO = reload(faultToleranceVmGroupVO);
        FaultToleranceManagerImpl.logger.debug(String.format("after swap: current primary vm uuid is %s current secondary vm uuid is %s",
            faultToleranceVmGroupVO.getPrimaryVmInstanceUuid(), faultToleranceVmGroupVO.getSecondaryVmInstanceUuid()));
        
        // The port ref is found by the group's uuid in its vmInstanceUuid column and is used
        // unchecked, so this row must exist.
        FaultToleranceVmInstanceGroupHostPortRefVO ref = q(FaultToleranceVmInstanceGroupHostPortRefVO.class)
            .eq(FaultToleranceVmInstanceGroupHostPortRefVO_.vmInstanceUuid, faultToleranceVmGroupVO.getUuid()).find();
        // Saved so the monitor ports can be exchanged; e.g. primary 11 and secondary 12 end as
        // primary 12 and secondary 11.
        long originPrimaryVmMonitorPortId = ref.getPrimaryVmMonitorPortId();
        ref.setPrimaryVmMonitorPortId(ref.getSecondaryVmMonitorPortId());
        ref.setSecondaryVmMonitorPortId(originPrimaryVmMonitorPortId);
        
        // the block replication port becomes the reserved migration port; the old ports are released
        long reservedVmMigrationPort = ref.getReservedVmMigrationPortId();
        // Replaces the reserved migration id, whose old value was saved above for the delete; e.g.
        // reserved 30 and replication 31 end as reserved 31 and replication 0.
        ref.setReservedVmMigrationPortId(ref.getBlockReplicationPortId());
        ref.setBlockReplicationPortId(0L);
        sql(HostPortVO.class).in(HostPortVO_.id, Arrays.asList(reservedVmMigrationPort, ref.getBlockReplicationPortId(), ref.getNbdServerPortId())).delete();
        // Writes the changed port ids of ref back to its row.
        merge(ref);
        
        List<VmInstanceVmNicRedirectPortRefVO> refs = q(VmInstanceVmNicRedirectPortRefVO.class).
            eq(VmInstanceVmNicRedirectPortRefVO_.vmInstanceUuid, faultToleranceVmGroupVO.getUuid())
            .list();
        // Each redirect ref adds four port ids to the shared set and is then removed; the host
        // ports behind those ids stay in place here, and with no refs the set stays as it was.
        for (VmInstanceVmNicRedirectPortRefVO redirectPortRefVO : refs) {
            hostPortIds.add(redirectPortRefVO.getMirrorPortId());
            hostPortIds.add(redirectPortRefVO.getPrimaryInPortId());
            hostPortIds.add(redirectPortRefVO.getSecondaryInPortId());
            hostPortIds.add(redirectPortRefVO.getPrimaryOutPortId());
            remove(redirectPortRefVO);
        }
        
        // Writes the merge and removes out before the group is read again for the return value.
        flush();
        return reload(faultToleranceVmGroupVO);
    }
    
    /**
     * Called only from the static block, so ajc$tjp_0 is ready before any constructor uses it.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("FaultToleranceManagerImpl.java", FaultToleranceManagerImpl$19$1.class);
        ajc$tjp_0 = factory.makeSJP("initialization",
            factory.makeConstructorSig("0", "org.fenlario.faulttolerance.FaultToleranceManagerImpl$19$1",
                "org.fenlario.faulttolerance.FaultToleranceManagerImpl$19:org.fenlario.faulttolerance.message.FailoverPrimaryVmMsg:java.util.Set",
                "arg0:arg1:arg2", ""), 995);
    }
}
