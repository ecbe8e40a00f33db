/* Stand-in for the server's SyncTaskChain: a chain task calls next() to let the following task of its queue run. */
package org.fenlario.core.thread;

import org.fenlario.header.core.AsyncBackup;

public interface SyncTaskChain extends AsyncBackup {
    void next();
}
