/* Stand-in metamodel of VmHaVO. */
package org.fenlario.ha;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(VmHaVO.class)
public class VmHaVO_ {
    public static volatile SingularAttribute<VmHaVO, String> uuid;
    public static volatile SingularAttribute<VmHaVO, VmHaLevel> haLevel;
}
