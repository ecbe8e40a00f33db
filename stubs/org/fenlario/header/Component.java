/* Stand-in for the server's Component: a bean the boot starts and stops. */
package org.fenlario.header;

public interface Component {
    boolean start();

    boolean stop();
}
