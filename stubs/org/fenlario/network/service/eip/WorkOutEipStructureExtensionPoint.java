/* Stand-in for the server's extension point called after the EIP structures of a VM are worked out. */
package org.fenlario.network.service.eip;

import org.fenlario.header.vm.VmInstanceSpec;

import java.util.List;
import java.util.Map;

public interface WorkOutEipStructureExtensionPoint {
    void afterWorkOutEipStruct(VmInstanceSpec spec, Map<String, List<EipStruct>> map);
}
