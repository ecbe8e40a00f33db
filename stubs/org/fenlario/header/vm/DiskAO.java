/* Stand-in for the server's DiskAO: a disk request of an old-style VM spec. */
package org.fenlario.header.vm;

public class DiskAO {
    private long size;

    public long getSize() {
        return size;
    }
}
