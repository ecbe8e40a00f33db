/* Stand-in for the server's VolumeAO_: JPA static metamodel of VolumeAO (filled by Hibernate). */
package org.fenlario.header.volume;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

import org.fenlario.header.vo.ResourceVO_;

@StaticMetamodel(VolumeAO.class)
public class VolumeAO_ extends ResourceVO_ {
    public static volatile SingularAttribute<VolumeAO, String> name;
    public static volatile SingularAttribute<VolumeAO, String> description;
    public static volatile SingularAttribute<VolumeAO, String> primaryStorageUuid;
    public static volatile SingularAttribute<VolumeAO, String> vmInstanceUuid;
    public static volatile SingularAttribute<VolumeAO, String> diskOfferingUuid;
    public static volatile SingularAttribute<VolumeAO, String> rootImageUuid;
    public static volatile SingularAttribute<VolumeAO, String> installPath;
    public static volatile SingularAttribute<VolumeAO, VolumeType> type;
    public static volatile SingularAttribute<VolumeAO, String> format;
    public static volatile SingularAttribute<VolumeAO, Long> size;
    public static volatile SingularAttribute<VolumeAO, Integer> deviceId;
}
