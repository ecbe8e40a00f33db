/* Stand-in for the server's GC completion: the outcome of one GC run. */
package org.fenlario.core.gc;

import org.fenlario.header.errorcode.ErrorCode;

public interface GCCompletion {
    void success();

    void fail(ErrorCode err);

    void cancel();
}
