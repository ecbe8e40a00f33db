/* Stand-in for the server's VmInstanceVO: a VM row; its NICs, volumes and CD-ROMs are read-only relations on vmInstanceUuid. */
package org.fenlario.header.vm;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.ConstraintMode;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ForeignKey;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;

import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;

import org.fenlario.header.vm.cdrom.VmCdRomVO;
import org.fenlario.header.volume.VolumeVO;

@Entity
@Table(name = "VmInstanceVO")
@Inheritance(strategy = InheritanceType.JOINED)
public class VmInstanceVO extends VmInstanceAO {
    @OneToMany(fetch = FetchType.EAGER)
    @JoinColumn(name = "vmInstanceUuid", insertable = false, updatable = false, foreignKey = @ForeignKey(ConstraintMode.NO_CONSTRAINT))
    @OrderBy("deviceId")
    private Set<VmNicVO> vmNics = new HashSet<>();

    @OneToMany(fetch = FetchType.EAGER)
    @JoinColumn(name = "vmInstanceUuid", insertable = false, updatable = false, foreignKey = @ForeignKey(ConstraintMode.NO_CONSTRAINT))
    @OrderBy("deviceId")
    private Set<VolumeVO> allVolumes = new HashSet<>();

    @OneToMany(fetch = FetchType.EAGER)
    @JoinColumn(name = "vmInstanceUuid", insertable = false, updatable = false, foreignKey = @ForeignKey(ConstraintMode.NO_CONSTRAINT))
    @OrderBy("deviceId")
    private Set<VmCdRomVO> vmCdRoms = new HashSet<>();

    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "rootVolumeUuid", insertable = false, updatable = false, foreignKey = @ForeignKey(ConstraintMode.NO_CONSTRAINT))
    @NotFound(action = NotFoundAction.IGNORE)
    private VolumeVO rootVolume;

    public VmInstanceVO() {
    }

    // Copies the columns; the relations belong to the rows of the copy's own uuid, so they start empty.
    public VmInstanceVO(VmInstanceVO other) {
        setUuid(other.getUuid());
        setName(other.getName());
        setDescription(other.getDescription());
        setZoneUuid(other.getZoneUuid());
        setClusterUuid(other.getClusterUuid());
        setImageUuid(other.getImageUuid());
        setHostUuid(other.getHostUuid());
        setLastHostUuid(other.getLastHostUuid());
        setInstanceOfferingUuid(other.getInstanceOfferingUuid());
        setRootVolumeUuid(other.getRootVolumeUuid());
        setDefaultL3NetworkUuid(other.getDefaultL3NetworkUuid());
        setType(other.getType());
        setHypervisorType(other.getHypervisorType());
        setPlatform(other.getPlatform());
        setGuestOsType(other.getGuestOsType());
        setAllocatorStrategy(other.getAllocatorStrategy());
        setAccountUuid(other.getAccountUuid());
        setState(other.getState());
        setCpuNum(other.getCpuNum());
        setMemorySize(other.getMemorySize());
        setInternalId(other.getInternalId());
    }

    public Set<VmNicVO> getVmNics() {
        return vmNics;
    }

    public Set<VolumeVO> getAllVolumes() {
        return allVolumes;
    }

    public Set<VmCdRomVO> getVmCdRoms() {
        return vmCdRoms;
    }

    public VolumeVO getRootVolume() {
        return rootVolume;
    }
}
