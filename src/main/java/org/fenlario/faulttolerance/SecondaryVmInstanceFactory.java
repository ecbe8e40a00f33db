/*
 * Registers the secondary vm type with the vm framework. Creation only stamps the type string on
 * the record, and loading wraps the record in SecondaryVmInstanceBase.
 */
package org.fenlario.faulttolerance;

import org.fenlario.header.vm.CreateVmInstanceMsg;
import org.fenlario.header.vm.VmInstance;
import org.fenlario.header.vm.VmInstanceFactory;
import org.fenlario.header.vm.VmInstanceType;
import org.fenlario.header.vm.VmInstanceVO;

/**
 * The VM type of a group's secondary. Its instance builds the vm with the plug-in's own creation
 * chain (see SecondaryVmInstanceBase).
 */
public class SecondaryVmInstanceFactory implements VmInstanceFactory {
    /**
     * getType returns this one static value and createVmInstance writes its string form, so the
     * two always agree.
     */
    public static VmInstanceType type = new VmInstanceType(FaultToleranceConstant.SECONDARY_VM_TYPE);

    @Override
    public VmInstanceType getType() {
        return type;
    }

    @Override
    public VmInstanceVO createVmInstance(VmInstanceVO vo, CreateVmInstanceMsg msg) {
        // Changes and returns the same vo without reading msg.
        vo.setType(type.toString());
        return vo;
    }

    @Override
    public VmInstance getVmInstance(VmInstanceVO vo) {
        return new SecondaryVmInstanceBase(vo);
    }
}
