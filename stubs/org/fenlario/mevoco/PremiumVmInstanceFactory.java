/* Stand-in for the server's premium VM factory marker. */
package org.fenlario.mevoco;

import org.fenlario.header.vm.VmInstanceFactory;

public interface PremiumVmInstanceFactory extends VmInstanceFactory {
}
