/* Stand-in for the server's per-resource config metamodel. */
package org.fenlario.resourceconfig;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(ResourceConfigVO.class)
public class ResourceConfigVO_ {
    public static volatile SingularAttribute<ResourceConfigVO, String> uuid;
    public static volatile SingularAttribute<ResourceConfigVO, String> category;
    public static volatile SingularAttribute<ResourceConfigVO, String> name;
    public static volatile SingularAttribute<ResourceConfigVO, String> resourceUuid;
    public static volatile SingularAttribute<ResourceConfigVO, String> resourceType;
    public static volatile SingularAttribute<ResourceConfigVO, String> value;
}
