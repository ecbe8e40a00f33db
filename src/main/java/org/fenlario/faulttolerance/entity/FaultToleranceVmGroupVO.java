/*
 * Persists a fault-tolerance group as a VM instance subtype, storing its status and the UUIDs of
 * its primary and secondary VMs in its own table, joined to the parent on uuid. The copy
 * constructor carries all three group fields, while the VmInstanceVO constructor copies only the
 * base VM fields and leaves them null.
 */
package org.fenlario.faulttolerance.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.PrimaryKeyJoinColumn;
import javax.persistence.Table;

import org.fenlario.faulttolerance.FaultToleranceStatus;
import org.fenlario.header.vm.VmInstanceEO;
import org.fenlario.header.vm.VmInstanceVO;
import org.fenlario.header.vo.EO;

@Entity
@Table
@PrimaryKeyJoinColumn(name="uuid", referencedColumnName="uuid")
@EO(EOClazz = VmInstanceEO.class, needView = false)
public class FaultToleranceVmGroupVO extends VmInstanceVO {
    @Column
    @Enumerated(EnumType.STRING)
    private FaultToleranceStatus status;

    @Column
    private String primaryVmInstanceUuid;

    @Column
    private String secondaryVmInstanceUuid;

    public FaultToleranceVmGroupVO(FaultToleranceVmGroupVO vo) {
        super(vo);
        this.primaryVmInstanceUuid = vo.primaryVmInstanceUuid;
        this.secondaryVmInstanceUuid = vo.secondaryVmInstanceUuid;
        this.status = vo.status;
    }

    /**
     * Status and member UUIDs stay null here and must be set before building an inventory, which
     * calls toString on status.
     */
    public FaultToleranceVmGroupVO(VmInstanceVO vo) {
        super(vo);
    }

    public FaultToleranceVmGroupVO() {

    }

    public FaultToleranceStatus getStatus() {
        return status;
    }

    public void setStatus(FaultToleranceStatus status) {
        this.status = status;
    }

    public String getPrimaryVmInstanceUuid() {
        return primaryVmInstanceUuid;
    }

    public void setPrimaryVmInstanceUuid(String primaryVmInstanceUuid) {
        this.primaryVmInstanceUuid = primaryVmInstanceUuid;
    }

    public String getSecondaryVmInstanceUuid() {
        return secondaryVmInstanceUuid;
    }

    public void setSecondaryVmInstanceUuid(String secondaryVmInstanceUuid) {
        this.secondaryVmInstanceUuid = secondaryVmInstanceUuid;
    }
}
