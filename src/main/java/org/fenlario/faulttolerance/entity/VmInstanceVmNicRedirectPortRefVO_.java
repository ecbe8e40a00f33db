/*
 * Static JPA metamodel for VmInstanceVmNicRedirectPortRefVO, giving criteria queries typed handles
 * to its id, its VM instance and NIC UUIDs, and its mirror port id.
 */
package org.fenlario.faulttolerance.entity;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(VmInstanceVmNicRedirectPortRefVO.class)
public class VmInstanceVmNicRedirectPortRefVO_ {
    public static volatile SingularAttribute<VmInstanceVmNicRedirectPortRefVO, Long> id;
    public static volatile SingularAttribute<VmInstanceVmNicRedirectPortRefVO, String> vmInstanceUuid;
    public static volatile SingularAttribute<VmInstanceVmNicRedirectPortRefVO, String> vmNicUuid;
    public static volatile SingularAttribute<VmInstanceVmNicRedirectPortRefVO, Long> mirrorPortId;
}
