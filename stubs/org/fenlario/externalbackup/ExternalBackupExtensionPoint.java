/* Stand-in for the server's extension point around an external backup run. */
package org.fenlario.externalbackup;

import org.fenlario.header.core.NoErrorCompletion;

import java.util.List;

public interface ExternalBackupExtensionPoint {
    void beforeBackup(ExternalBackupSpec spec, NoErrorCompletion completion);

    void sortBackupVm(List<CreateVmExternalBackupMessage> msgs);

    void failToBackup(ExternalBackupSpec spec, NoErrorCompletion completion);
}
