/* Stand-in for the server's RESTFacade: the node's HTTP callback server. */
package org.fenlario.header.rest;

public interface RESTFacade {
    <T> void registerSyncHttpCallHandler(String path, Class<T> cmdClass, SyncHttpCallHandler<T> handler);
}
