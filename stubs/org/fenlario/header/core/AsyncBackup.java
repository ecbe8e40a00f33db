/* Stand-in for the server's AsyncBackup: marker for objects that back an asynchronous call. */
package org.fenlario.header.core;

public interface AsyncBackup {
}
