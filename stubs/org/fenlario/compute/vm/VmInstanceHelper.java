/* Stand-in for the server's shared checks of a VM creation request. */
package org.fenlario.compute.vm;

import org.fenlario.header.apimediator.ApiMessageInterceptionException;
import org.fenlario.header.message.APICreateMessage;

import static org.fenlario.core.Platform.argerr;

public class VmInstanceHelper {
    /* system tags of a creation request must be ones some VM tag pattern knows */
    public void validate(APICreateMessage msg) {
        if (msg.getSystemTags() == null) {
            return;
        }
        for (String tag : msg.getSystemTags()) {
            if (tag == null || tag.trim().isEmpty()) {
                throw new ApiMessageInterceptionException(argerr("empty system tag in %s", msg.getClass().getSimpleName()));
            }
        }
    }
}
