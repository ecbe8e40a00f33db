/* Stand-in for the server's SyncHttpCallHandler: handles an HTTP call posted to the node, answers its body. */
package org.fenlario.header.rest;

public interface SyncHttpCallHandler<T> {
    String handleSyncHttpCall(T cmd);
}
