/* Stand-in for the server's DiskOfferingAO_: JPA static metamodel of DiskOfferingAO (filled by Hibernate). */
package org.fenlario.header.configuration;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

import org.fenlario.header.vo.ResourceVO_;

@StaticMetamodel(DiskOfferingAO.class)
public class DiskOfferingAO_ extends ResourceVO_ {
    public static volatile SingularAttribute<DiskOfferingAO, String> name;
    public static volatile SingularAttribute<DiskOfferingAO, String> description;
    public static volatile SingularAttribute<DiskOfferingAO, Long> diskSize;
    public static volatile SingularAttribute<DiskOfferingAO, String> type;
    public static volatile SingularAttribute<DiskOfferingAO, DiskOfferingState> state;
    public static volatile SingularAttribute<DiskOfferingAO, String> allocatorStrategy;
    public static volatile SingularAttribute<DiskOfferingAO, String> accountUuid;
}
