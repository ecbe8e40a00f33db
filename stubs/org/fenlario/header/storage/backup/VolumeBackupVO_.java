/* Stand-in for the server's VolumeBackupVO_: JPA static metamodel of VolumeBackupVO (filled by Hibernate). */
package org.fenlario.header.storage.backup;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

import org.fenlario.header.vo.ResourceVO_;

@StaticMetamodel(VolumeBackupVO.class)
public class VolumeBackupVO_ extends ResourceVO_ {
    public static volatile SingularAttribute<VolumeBackupVO, String> name;
    public static volatile SingularAttribute<VolumeBackupVO, String> volumeUuid;
}
