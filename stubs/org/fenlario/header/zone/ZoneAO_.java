/* Stand-in for the server's ZoneAO_: JPA static metamodel of ZoneAO (filled by Hibernate). */
package org.fenlario.header.zone;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

import org.fenlario.header.vo.ResourceVO_;

@StaticMetamodel(ZoneAO.class)
public class ZoneAO_ extends ResourceVO_ {
    public static volatile SingularAttribute<ZoneAO, String> name;
    public static volatile SingularAttribute<ZoneAO, ZoneState> state;
}
