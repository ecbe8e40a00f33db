/* Stand-in for the server's VmInstanceVO_: JPA static metamodel of VmInstanceVO (filled by Hibernate). */
package org.fenlario.header.vm;

import javax.persistence.metamodel.SetAttribute;
import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

import org.fenlario.header.vm.cdrom.VmCdRomVO;
import org.fenlario.header.volume.VolumeVO;

@StaticMetamodel(VmInstanceVO.class)
public class VmInstanceVO_ extends VmInstanceAO_ {
    public static volatile SetAttribute<VmInstanceVO, VmNicVO> vmNics;
    public static volatile SetAttribute<VmInstanceVO, VolumeVO> allVolumes;
    public static volatile SetAttribute<VmInstanceVO, VmCdRomVO> vmCdRoms;
    public static volatile SingularAttribute<VmInstanceVO, VolumeVO> rootVolume;
}
