/* Stand-in for the server's VmNicSpec: the L3 networks one new NIC is placed on. */
package org.fenlario.header.vm;

import java.util.List;

import org.fenlario.header.network.l3.L3NetworkInventory;

public class VmNicSpec {
    private List<L3NetworkInventory> l3Invs;

    public VmNicSpec(List<L3NetworkInventory> l3Invs) {
        this.l3Invs = l3Invs;
    }

    public List<L3NetworkInventory> getL3Invs() {
        return l3Invs;
    }
}
