/* Stand-in for the server's AbstractAsyncCascadeExtension: base of asynchronous cascade extensions. */
package org.fenlario.core.cascade;

public abstract class AbstractAsyncCascadeExtension implements CascadeExtensionPoint {
}
