/* Stand-in for the server's VmInstanceFactory: makes the VmInstance for one VM type. */
package org.fenlario.header.vm;

public interface VmInstanceFactory {
    VmInstanceType getType();

    VmInstanceVO createVmInstance(VmInstanceVO vo, CreateVmInstanceMsg msg);

    VmInstance getVmInstance(VmInstanceVO vo);

    // an extra VM state name this type reports, if any
    default String getAdditionalVmState() {
        return null;
    }
}
