/* Stand-in for the server's PaginateCompletion: a page of SQL.paginate is handled, go to the next one. */
package org.fenlario.header.core;

public interface PaginateCompletion extends AsyncBackup {
    void done();
}
