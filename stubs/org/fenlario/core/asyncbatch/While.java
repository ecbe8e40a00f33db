/* Stand-in for the server's While: runs an asynchronous body for each item, with bounded concurrency. */
package org.fenlario.core.asyncbatch;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.fenlario.header.core.WhileCompletion;
import org.fenlario.header.core.WhileDoneCompletion;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.header.errorcode.ErrorCodeList;

public class While<T> {
    public interface Do<T> {
        void accept(T item, WhileCompletion completion);
    }

    private final Iterator<T> items;
    private Do<T> body;
    private int concurrency = Integer.MAX_VALUE;
    private int active;
    private boolean stopped;
    private boolean finished;
    private final List<ErrorCode> errors = new ArrayList<>();
    private WhileDoneCompletion done;

    public While(Collection<T> items) {
        this.items = new ArrayList<>(items).iterator();
    }

    /** all items at once */
    public While<T> each(Do<T> body) {
        this.body = body;
        return this;
    }

    /** at most concurrency items at a time */
    public While<T> step(Do<T> body, int concurrency) {
        this.body = body;
        this.concurrency = Math.max(1, concurrency);
        return this;
    }

    public void run(WhileDoneCompletion done) {
        this.done = done;
        // the first batch is taken before any body runs, so an early allDone() cannot hold back its items
        List<T> first = new ArrayList<>();
        synchronized (this) {
            while (first.size() < concurrency && items.hasNext()) {
                first.add(items.next());
                active++;
            }
        }
        first.forEach(this::start);
        finishIfOver();
    }

    /** starts the next item; false if there is none to start */
    private boolean startOne() {
        T item;
        synchronized (this) {
            if (stopped || !items.hasNext()) {
                return false;
            }
            item = items.next();
            active++;
        }
        start(item);
        return true;
    }

    private void start(T item) {
        ItemCompletion c = new ItemCompletion();
        try {
            body.accept(item, c);
        } catch (RuntimeException e) {
            c.addError(new ErrorCode("SYS.1000", "An internal error happened in system", e.toString()));
            c.done();
        }
    }

    private void itemDone() {
        boolean more;
        synchronized (this) {
            active--;
            more = !stopped && items.hasNext();
        }
        if (more) {
            startOne();
        }
        finishIfOver();
    }

    private void finishIfOver() {
        ErrorCodeList list;
        synchronized (this) {
            if (finished || active > 0 || (!stopped && items.hasNext()) || done == null) {
                return;
            }
            finished = true;
            list = new ErrorCodeList();
            list.setCauses(new ArrayList<>(errors));
        }
        done.done(list);
    }

    private class ItemCompletion implements WhileCompletion {
        private final AtomicBoolean over = new AtomicBoolean();

        @Override
        public void done() {
            if (over.compareAndSet(false, true)) {
                itemDone();
            }
        }

        @Override
        public void addError(ErrorCode error) {
            synchronized (While.this) {
                errors.add(error);
            }
        }

        @Override
        public void allDone() {
            synchronized (While.this) {
                stopped = true;
            }
            done();
        }
    }
}
