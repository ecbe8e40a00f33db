/* Stand-in for the server's ClusterAO_: JPA static metamodel of ClusterAO (filled by Hibernate). */
package org.fenlario.header.cluster;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

import org.fenlario.header.vo.ResourceVO_;

@StaticMetamodel(ClusterAO.class)
public class ClusterAO_ extends ResourceVO_ {
    public static volatile SingularAttribute<ClusterAO, String> name;
    public static volatile SingularAttribute<ClusterAO, String> zoneUuid;
    public static volatile SingularAttribute<ClusterAO, String> hypervisorType;
    public static volatile SingularAttribute<ClusterAO, ClusterState> state;
}
