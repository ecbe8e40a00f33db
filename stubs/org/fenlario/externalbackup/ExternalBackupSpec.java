/* Stand-in for the server's description of an external backup run. */
package org.fenlario.externalbackup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExternalBackupSpec {
    private List<String> allHostUuids = new ArrayList<>();
    /* host uuid -> uuids of the VMs backed up there */
    private Map<String, List<String>> allVmUuids = new HashMap<>();

    public List<String> getAllHostUuids() {
        return allHostUuids;
    }

    public void setAllHostUuids(List<String> allHostUuids) {
        this.allHostUuids = allHostUuids;
    }

    public Map<String, List<String>> getAllVmUuids() {
        return allVmUuids;
    }

    public void setAllVmUuids(Map<String, List<String>> allVmUuids) {
        this.allVmUuids = allVmUuids;
    }
}
