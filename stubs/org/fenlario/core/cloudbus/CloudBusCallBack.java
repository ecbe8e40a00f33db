/* Stand-in for the server's CloudBus callback: receives the reply of a sent message. */
package org.fenlario.core.cloudbus;

import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.message.MessageReply;

public abstract class CloudBusCallBack {
    protected AsyncBackup backup;
    protected AsyncBackup[] backups;

    public CloudBusCallBack(AsyncBackup backup, AsyncBackup... backups) {
        this.backup = backup;
        this.backups = backups;
    }

    public abstract void run(MessageReply reply);
}
