/*
 * Static JPA metamodel for FaultToleranceVmInstanceGroupHostPortRefVO, exposing its numeric id and
 * VM instance UUID for typed criteria queries.
 */
package org.fenlario.faulttolerance.entity;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(FaultToleranceVmInstanceGroupHostPortRefVO.class)
public class FaultToleranceVmInstanceGroupHostPortRefVO_ {
    public static volatile SingularAttribute<FaultToleranceVmInstanceGroupHostPortRefVO, Long> id;
    public static volatile SingularAttribute<FaultToleranceVmInstanceGroupHostPortRefVO, String> vmInstanceUuid;
}
