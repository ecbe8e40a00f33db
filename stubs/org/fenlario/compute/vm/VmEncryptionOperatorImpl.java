/* Stand-in for the server's VM encryption operator: a VM's encryption state is its vmEncryption tag. */
package org.fenlario.compute.vm;

import org.fenlario.header.vm.VmEncryptionOperator;
import org.fenlario.tag.SystemTagUtils;

public class VmEncryptionOperatorImpl implements VmEncryptionOperator {
    /* dst gets src's encryption state, or none when src has none */
    @Override
    public void mirrorEncryptionState(String srcVmUuid, String dstVmUuid) {
        if (VmSystemTags.VM_ENCRYPTION.hasTag(srcVmUuid)) {
            SystemTagUtils.cloneTag(VmSystemTags.VM_ENCRYPTION, VmSystemTags.VM_ENCRYPTION_TOKEN, srcVmUuid, dstVmUuid);
        } else {
            VmSystemTags.VM_ENCRYPTION.delete(dstVmUuid);
        }
    }
}
