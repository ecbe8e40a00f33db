/* Stand-in for the server's KVM agent command and response classes (JSON bodies). */
package org.fenlario.kvm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KVMAgentCommands {
    public static class AgentCommand {
    }

    public static class AgentResponse {
        private boolean success = true;
        private String error;

        public boolean isSuccess() {
            return success;
        }

        public String getError() {
            return error;
        }
    }

    public static class NicTO {
        private String uuid;
        private String mac;
        private String l3NetworkUuid;
        private int deviceId;
        private String driverType;

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public void setL3NetworkUuid(String l3NetworkUuid) {
            this.l3NetworkUuid = l3NetworkUuid;
        }

        public int getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(int deviceId) {
            this.deviceId = deviceId;
        }

        public String getDriverType() {
            return driverType;
        }

        public void setDriverType(String driverType) {
            this.driverType = driverType;
        }
    }

    public static class StartVmCmd extends AgentCommand {
        private String vmInstanceUuid;
        private String vmName;
        private int cpuNum;
        private long memory;
        private boolean startPaused;
        private boolean coloPrimary;
        private boolean coloSecondary;
        private boolean useColoBinary;
        private Object memBalloon;
        private VolumeTO rootVolume;
        private List<VolumeTO> dataVolumes = new ArrayList<>();
        private List<NicTO> nics = new ArrayList<>();
        private Map<String, Object> addons = new HashMap<>();

        public String getVmInstanceUuid() {
            return vmInstanceUuid;
        }

        public void setVmInstanceUuid(String vmInstanceUuid) {
            this.vmInstanceUuid = vmInstanceUuid;
        }

        public void setVmName(String vmName) {
            this.vmName = vmName;
        }

        public void setCpuNum(int cpuNum) {
            this.cpuNum = cpuNum;
        }

        public long getMemory() {
            return memory;
        }

        public void setMemory(long memory) {
            this.memory = memory;
        }

        public void setStartPaused(boolean startPaused) {
            this.startPaused = startPaused;
        }

        public void setColoPrimary(boolean coloPrimary) {
            this.coloPrimary = coloPrimary;
        }

        public void setColoSecondary(boolean coloSecondary) {
            this.coloSecondary = coloSecondary;
        }

        public void setUseColoBinary(boolean useColoBinary) {
            this.useColoBinary = useColoBinary;
        }

        public void setMemBalloon(Object memBalloon) {
            this.memBalloon = memBalloon;
        }

        public VolumeTO getRootVolume() {
            return rootVolume;
        }

        public void setRootVolume(VolumeTO rootVolume) {
            this.rootVolume = rootVolume;
        }

        public List<VolumeTO> getDataVolumes() {
            return dataVolumes;
        }

        public List<NicTO> getNics() {
            return nics;
        }

        public Map<String, Object> getAddons() {
            return addons;
        }
    }

    public static class StopVmCmd extends AgentCommand {
        public String vmInstanceUuid;
        public String type;
    }

    public static class RebootVmCmd extends AgentCommand {
        public String vmInstanceUuid;
    }

    public static class CheckVmStateCmd extends AgentCommand {
        public List<String> vmUuids = new ArrayList<>();
        public String hostUuid;
    }

    public static class CheckVmStateRsp extends AgentResponse {
        public Map<String, String> states = new HashMap<>();
    }

    /* body of the agent's /kvm/reportfailover call to the server */
    public static class ReportFailoverCmd {
        public String vmInstanceUuid;
        public String hostUuid;
        public boolean primaryVmFailure;
    }
}
