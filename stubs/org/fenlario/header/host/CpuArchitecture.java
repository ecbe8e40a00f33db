/* Stand-in for the server's CpuArchitecture: CPU architectures of hosts. */
package org.fenlario.header.host;

public enum CpuArchitecture {
    x86_64,
    aarch64
}
