/* Stand-in for the server's L3NetworkAO_: JPA static metamodel of L3NetworkAO (filled by Hibernate). */
package org.fenlario.header.network.l3;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

import org.fenlario.header.vo.ResourceVO_;

@StaticMetamodel(L3NetworkAO.class)
public class L3NetworkAO_ extends ResourceVO_ {
    public static volatile SingularAttribute<L3NetworkAO, String> name;
    public static volatile SingularAttribute<L3NetworkAO, String> zoneUuid;
    public static volatile SingularAttribute<L3NetworkAO, String> l2NetworkUuid;
    public static volatile SingularAttribute<L3NetworkAO, L3NetworkState> state;
    public static volatile SingularAttribute<L3NetworkAO, Boolean> system;
}
