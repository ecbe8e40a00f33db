/* Stand-in for the server's PrimaryStorageAO_: JPA static metamodel of PrimaryStorageAO (filled by Hibernate). */
package org.fenlario.header.storage.primary;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

import org.fenlario.header.vo.ResourceVO_;

@StaticMetamodel(PrimaryStorageAO.class)
public class PrimaryStorageAO_ extends ResourceVO_ {
    public static volatile SingularAttribute<PrimaryStorageAO, String> name;
    public static volatile SingularAttribute<PrimaryStorageAO, String> zoneUuid;
    public static volatile SingularAttribute<PrimaryStorageAO, String> type;
    public static volatile SingularAttribute<PrimaryStorageAO, Long> totalCapacity;
    public static volatile SingularAttribute<PrimaryStorageAO, Long> availableCapacity;
}
