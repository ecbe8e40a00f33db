/* Stand-in for the server's SQLBatchWithReturn: scripts() runs in one transaction and its result is returned. */
package org.fenlario.core.db;

public abstract class SQLBatchWithReturn<T> extends SQLBatchBase {
    protected abstract T scripts();

    public T execute() {
        return dbf().transaction(() -> {
            T r = scripts();
            em().flush();
            return r;
        });
    }
}
