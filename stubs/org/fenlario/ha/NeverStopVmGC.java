/* Stand-in for the server's NeverStop VM GC (only its class is named, as a logger name). */
package org.fenlario.ha;

public class NeverStopVmGC {
}
