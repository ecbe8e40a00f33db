/* Stand-in for the server's VmCdRomVO_: JPA static metamodel of VmCdRomVO (filled by Hibernate). */
package org.fenlario.header.vm.cdrom;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

import org.fenlario.header.vo.ResourceVO_;

@StaticMetamodel(VmCdRomVO.class)
public class VmCdRomVO_ extends ResourceVO_ {
    public static volatile SingularAttribute<VmCdRomVO, String> vmInstanceUuid;
    public static volatile SingularAttribute<VmCdRomVO, Integer> deviceId;
    public static volatile SingularAttribute<VmCdRomVO, String> isoUuid;
    public static volatile SingularAttribute<VmCdRomVO, String> name;
    public static volatile SingularAttribute<VmCdRomVO, String> description;
}
