/* Stand-in for the server's VmNicRedirectConfig: the ports that mirror one NIC of a COLO VM. */
package org.fenlario.header.host;

public class VmNicRedirectConfig {
    private Integer mirrorPort;
    private Integer secondaryInPort;
    private Integer primaryInPort;
    private Integer primaryOutPort;
    private int deviceId;
    private String driverType;

    public void setMirrorPort(Integer mirrorPort) {
        this.mirrorPort = mirrorPort;
    }

    public void setSecondaryInPort(Integer secondaryInPort) {
        this.secondaryInPort = secondaryInPort;
    }

    public void setPrimaryInPort(Integer primaryInPort) {
        this.primaryInPort = primaryInPort;
    }

    public void setPrimaryOutPort(Integer primaryOutPort) {
        this.primaryOutPort = primaryOutPort;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public void setDriverType(String driverType) {
        this.driverType = driverType;
    }
}
