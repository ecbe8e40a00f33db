/* Stand-in for the server's system tag metamodel. */
package org.fenlario.tag;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(SystemTagVO.class)
public class SystemTagVO_ {
    public static volatile SingularAttribute<SystemTagVO, String> uuid;
    public static volatile SingularAttribute<SystemTagVO, String> resourceUuid;
    public static volatile SingularAttribute<SystemTagVO, String> resourceType;
    public static volatile SingularAttribute<SystemTagVO, String> tag;
    public static volatile SingularAttribute<SystemTagVO, Boolean> inherent;
    public static volatile SingularAttribute<SystemTagVO, String> type;
}
