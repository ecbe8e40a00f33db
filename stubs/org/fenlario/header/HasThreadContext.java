/* Stand-in for the server's HasThreadContext: marker for objects that carry the caller's thread context. */
package org.fenlario.header;

public interface HasThreadContext {
}
