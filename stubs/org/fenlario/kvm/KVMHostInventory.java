/* Stand-in for the server's KVM host inventory. */
package org.fenlario.kvm;

import org.fenlario.header.host.HostInventory;
import org.fenlario.header.host.HostVO;

public class KVMHostInventory extends HostInventory {
    private String username;
    private Integer sshPort;

    public KVMHostInventory() {
    }

    protected KVMHostInventory(HostVO vo) {
        super(vo);
        if (vo instanceof KVMHostVO) {
            username = ((KVMHostVO) vo).getUsername();
            sshPort = ((KVMHostVO) vo).getPort();
        }
    }

    public static KVMHostInventory valueOf(HostVO vo) {
        return new KVMHostInventory(vo);
    }

    public static KVMHostInventory valueOf(KVMHostVO vo) {
        return new KVMHostInventory(vo);
    }
}
