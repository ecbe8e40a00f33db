/* Stand-in for the server's deployment (UI) modes. */
package org.fenlario.mevoco;

public enum DeployMode {
    cloud,
    mini
}
