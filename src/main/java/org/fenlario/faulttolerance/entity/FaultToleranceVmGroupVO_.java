/*
 * Static JPA metamodel for FaultToleranceVmGroupVO; it extends the VM metamodel so criteria
 * queries reach both inherited VM attributes and the group's status and member UUID columns.
 */
package org.fenlario.faulttolerance.entity;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

import org.fenlario.faulttolerance.FaultToleranceStatus;
import org.fenlario.header.vm.VmInstanceVO_;

@StaticMetamodel(FaultToleranceVmGroupVO.class)
public class FaultToleranceVmGroupVO_ extends VmInstanceVO_ {
    public static volatile SingularAttribute<FaultToleranceVmGroupVO, FaultToleranceStatus> status;
    public static volatile SingularAttribute<FaultToleranceVmGroupVO, String> primaryVmInstanceUuid;
    public static volatile SingularAttribute<FaultToleranceVmGroupVO, String> secondaryVmInstanceUuid;
}
