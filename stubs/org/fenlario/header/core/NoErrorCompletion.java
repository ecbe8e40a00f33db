/* Stand-in for the server's NoErrorCompletion: callback of an operation that cannot fail. */
package org.fenlario.header.core;

public abstract class NoErrorCompletion implements AsyncBackup {
    public NoErrorCompletion() {
    }

    public abstract void done();
}
