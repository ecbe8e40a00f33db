/* Stand-in for the server's AsyncLoop: runs items one after another; the first failure ends the loop. */
package org.fenlario.core.asyncbatch;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.Completion;
import org.fenlario.header.errorcode.ErrorCode;

public abstract class AsyncLoop<T> {
    public AsyncLoop(AsyncBackup one, AsyncBackup... others) {
    }

    protected abstract Collection<T> collectionForLoop();

    protected abstract void run(T item, Completion completion);

    protected abstract void done();

    protected abstract void error(ErrorCode errorCode);

    public void start() {
        Collection<T> items = collectionForLoop();
        next(new ArrayList<>(items == null ? new ArrayList<T>() : items).iterator());
    }

    private void next(Iterator<T> it) {
        if (!it.hasNext()) {
            done();
            return;
        }
        run(it.next(), new Completion() {
            @Override
            public void success() {
                next(it);
            }

            @Override
            public void fail(ErrorCode errorCode) {
                error(errorCode);
            }
        });
    }
}
