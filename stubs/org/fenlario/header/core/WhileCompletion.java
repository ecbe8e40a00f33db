/* Stand-in for the server's WhileCompletion: per-item completion of a While loop. */
package org.fenlario.header.core;

import org.fenlario.header.errorcode.ErrorCode;

public interface WhileCompletion extends AsyncBackup {
    /** this item is finished */
    void done();

    /** records an error of this item; the item still has to call done() or allDone() */
    void addError(ErrorCode error);

    /** stops the loop: no further item is started, the done completion runs once the running ones end */
    void allDone();
}
