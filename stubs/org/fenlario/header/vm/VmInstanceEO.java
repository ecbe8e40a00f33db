/* Stand-in for the server's VmInstanceEO: marker named by @EO; no soft-delete table in the stand-in. */
package org.fenlario.header.vm;

public class VmInstanceEO extends VmInstanceAO {
}
