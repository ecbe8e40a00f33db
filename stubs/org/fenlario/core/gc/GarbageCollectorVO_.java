/* Stand-in for the server's GC job metamodel. */
package org.fenlario.core.gc;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(GarbageCollectorVO.class)
public class GarbageCollectorVO_ {
    public static volatile SingularAttribute<GarbageCollectorVO, String> uuid;
    public static volatile SingularAttribute<GarbageCollectorVO, String> name;
    public static volatile SingularAttribute<GarbageCollectorVO, String> runnerClass;
    public static volatile SingularAttribute<GarbageCollectorVO, String> context;
    public static volatile SingularAttribute<GarbageCollectorVO, GCStatus> status;
    public static volatile SingularAttribute<GarbageCollectorVO, String> type;
    public static volatile SingularAttribute<GarbageCollectorVO, String> managementNodeUuid;
}
