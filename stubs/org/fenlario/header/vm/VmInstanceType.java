/* Stand-in for the server's VmInstanceType: a VM type name; toString() is the name stored in VmInstanceVO.type. */
package org.fenlario.header.vm;

public class VmInstanceType {
    private final String typeName;

    public VmInstanceType(String typeName) {
        this.typeName = typeName;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof VmInstanceType && typeName.equals(o.toString());
    }

    @Override
    public int hashCode() {
        return typeName.hashCode();
    }

    @Override
    public String toString() {
        return typeName;
    }
}
