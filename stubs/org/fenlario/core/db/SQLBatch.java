/* Stand-in for the server's SQLBatch: scripts() runs in one transaction (joining a running one). */
package org.fenlario.core.db;

public abstract class SQLBatch extends SQLBatchBase {
    protected abstract void scripts();

    public void execute() {
        dbf().transaction(() -> {
            scripts();
            em().flush();
            return null;
        });
    }
}
