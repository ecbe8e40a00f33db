/*
 * Defines a synchronous GET request for the member VMs of one fault-tolerance group, named by the
 * group's UUID and answered with APIGetFaultToleranceVmsReply holding the primary and secondary
 * inventories.
 */
package org.fenlario.faulttolerance.api;

import org.springframework.http.HttpMethod;
import org.fenlario.faulttolerance.entity.FaultToleranceVmGroupVO;
import org.fenlario.header.message.APIParam;
import org.fenlario.header.message.APISyncCallMessage;
import org.fenlario.header.rest.RestRequest;

@RestRequest(
        path = "/vm-instances/fault-tolerance/sub-vms",
        method = HttpMethod.GET,
        responseClass = APIGetFaultToleranceVmsReply.class
)
public class APIGetFaultToleranceVmsMsg extends APISyncCallMessage {
    /**
     * The resource type is the group record FaultToleranceVmGroupVO, not a plain VM instance.
     */
    @APIParam(resourceType = FaultToleranceVmGroupVO.class)
    private String faultToleranceVmUuid;

    public String getFaultToleranceVmUuid() {
        return faultToleranceVmUuid;
    }

    public void setFaultToleranceVmUuid(String faultToleranceVmUuid) {
        this.faultToleranceVmUuid = faultToleranceVmUuid;
    }

    /**
     * Builds a sample request whose UUID is generated for the group record type.
     */
    public static APIGetFaultToleranceVmsMsg __example__() {
        APIGetFaultToleranceVmsMsg msg = new APIGetFaultToleranceVmsMsg();
        msg.setFaultToleranceVmUuid(uuid(FaultToleranceVmGroupVO.class));
        return msg;
    }
}
