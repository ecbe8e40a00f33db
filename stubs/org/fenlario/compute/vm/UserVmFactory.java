/* Stand-in for the server's factory of ordinary VMs (type UserVm). */
package org.fenlario.compute.vm;

import org.fenlario.header.vm.*;

public class UserVmFactory implements VmInstanceFactory {
    private static final VmInstanceType type = new VmInstanceType(VmInstanceConstant.USER_VM_TYPE);

    @Override
    public VmInstanceType getType() {
        return type;
    }

    @Override
    public VmInstanceVO createVmInstance(VmInstanceVO vo, CreateVmInstanceMsg msg) {
        vo.setType(type.toString());
        return vo;
    }

    @Override
    public VmInstance getVmInstance(VmInstanceVO vo) {
        return new VmInstanceBase(vo);
    }
}
