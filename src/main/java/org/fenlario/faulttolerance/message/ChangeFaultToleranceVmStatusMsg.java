/*
 * Request message, needing a reply, that carries the settings for changing a fault-tolerance
 * pair's status: the primary VM's UUID, the target FaultToleranceStatus, and flags and strings
 * read by whoever handles it. It holds no logic, since each field is a plain getter and setter
 * pair, so unset booleans read as false and unset references as null.
 */
package org.fenlario.faulttolerance.message;

import org.fenlario.faulttolerance.FaultToleranceStatus;
import org.fenlario.header.message.NeedReplyMessage;

public class ChangeFaultToleranceVmStatusMsg extends NeedReplyMessage {
    private String primaryVmInstanceUuid;
    /**
     * The target status; stays null unless a sender sets it.
     */
    private FaultToleranceStatus status;
    /**
     * The boolean flags default to false, so a sender that never calls a setter sends false.
     */
    private boolean startVm;
    private boolean stopSecondaryVm;
    private String console;
    private String imgStore;
    private boolean cleanagent;

    public String getPrimaryVmInstanceUuid() {
        return primaryVmInstanceUuid;
    }

    public void setPrimaryVmInstanceUuid(String primaryVmInstanceUuid) {
        this.primaryVmInstanceUuid = primaryVmInstanceUuid;
    }

    public FaultToleranceStatus getStatus() {
        return status;
    }

    public void setStatus(FaultToleranceStatus status) {
        this.status = status;
    }

    public boolean isStartVm() {
        return startVm;
    }

    public void setStartVm(boolean startVm) {
        this.startVm = startVm;
    }

    public boolean isStopSecondaryVm() {
        return stopSecondaryVm;
    }

    public void setStopSecondaryVm(boolean stopSecondaryVm) {
        this.stopSecondaryVm = stopSecondaryVm;
    }

    public String getConsole() {
        return console;
    }

    public void setConsole(String console) {
        this.console = console;
    }

    public String getImgStore() {
        return imgStore;
    }

    public void setImgStore(String imgStore) {
        this.imgStore = imgStore;
    }

    public boolean isCleanagent() {
        return cleanagent;
    }

    public void setCleanagent(boolean cleanagent) {
        this.cleanagent = cleanagent;
    }
}
