/* Stand-in for the server's VmErrors: error kinds of the VM service. */
package org.fenlario.header.vm;

public enum VmErrors {
    START_ERROR
}
