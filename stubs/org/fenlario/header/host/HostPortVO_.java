/* Stand-in for the server's HostPortVO_: JPA static metamodel of HostPortVO (filled by Hibernate). */
package org.fenlario.header.host;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(HostPortVO.class)
public class HostPortVO_ {
    public static volatile SingularAttribute<HostPortVO, Long> id;
    public static volatile SingularAttribute<HostPortVO, String> hostUuid;
    public static volatile SingularAttribute<HostPortVO, Integer> port;
}
