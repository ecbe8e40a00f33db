/*
 * Turns a persisted fault-tolerance group record into an inventory view that extends the plain VM
 * inventory with primary and secondary VM UUIDs and a status string. valueOf converts one record
 * and valueOf1 a collection, the latter being the collection converter named in the Inventory
 * annotation; both go through the protected constructor. The Parent annotation ties the group to
 * VmInstanceInventory under the type name FaultToleranceVmGroup.
 */
package org.fenlario.faulttolerance.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.fenlario.header.configuration.PythonClassInventory;
import org.fenlario.header.search.Inventory;
import org.fenlario.header.search.Parent;
import org.fenlario.header.vm.VmInstanceInventory;

@Inventory(mappingVOClass = FaultToleranceVmGroupVO.class, collectionValueOfMethod = "valueOf1", parent = {
    @Parent(type = "FaultToleranceVmGroup", inventoryClass = VmInstanceInventory.class)
})
@PythonClassInventory
public class FaultToleranceVmGroupInventory extends VmInstanceInventory {

    private String primaryVmInstanceUuid;
    private String secondaryVmInstanceUuid;
    private String status;

    protected FaultToleranceVmGroupInventory(FaultToleranceVmGroupVO vo) {
        // The base VM constructor copies the shared VM fields before the group fields are set.
        super(vo);

        this.setPrimaryVmInstanceUuid(vo.getPrimaryVmInstanceUuid());
        this.setSecondaryVmInstanceUuid(vo.getSecondaryVmInstanceUuid());
        // A record with a null status makes this throw NullPointerException, so status must be set
        // before conversion.
        this.setStatus(vo.getStatus().toString());
    }

    public FaultToleranceVmGroupInventory() {}

    public static FaultToleranceVmGroupInventory valueOf(FaultToleranceVmGroupVO vo) {
        return new FaultToleranceVmGroupInventory(vo);
    }

    public static List<FaultToleranceVmGroupInventory> valueOf1(Collection<FaultToleranceVmGroupVO> vos) {
        // Presized to the input; an empty collection gives an empty list and a null one throws
        // NullPointerException.
        List<FaultToleranceVmGroupInventory> invs = new ArrayList<>(vos.size());
        for (FaultToleranceVmGroupVO vo : vos) {
            invs.add(new FaultToleranceVmGroupInventory(vo));
        }
        return invs;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
