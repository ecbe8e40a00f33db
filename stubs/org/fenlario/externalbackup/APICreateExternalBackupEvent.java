/* Stand-in for the answer of APICreateExternalBackupMsg: the VMs backed up, in the order of the backup. */
package org.fenlario.externalbackup;

import java.util.ArrayList;
import java.util.List;

import org.fenlario.header.message.APIEvent;

public class APICreateExternalBackupEvent extends APIEvent {
    private final List<String> vmUuids = new ArrayList<>();

    public APICreateExternalBackupEvent() {
    }

    public APICreateExternalBackupEvent(String apiId) {
        super(apiId);
    }

    public List<String> getVmUuids() {
        return vmUuids;
    }
}
