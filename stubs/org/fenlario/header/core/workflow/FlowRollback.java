/* Stand-in for the server's FlowRollback: a flow ends its rollback with rollback(). */
package org.fenlario.header.core.workflow;

import org.fenlario.header.core.AsyncBackup;

public interface FlowRollback extends AsyncBackup {
    void rollback();
}
