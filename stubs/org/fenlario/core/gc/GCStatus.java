/* Stand-in for the server's GC job status. */
package org.fenlario.core.gc;

public enum GCStatus {
    Idle, Processing, Done
}
