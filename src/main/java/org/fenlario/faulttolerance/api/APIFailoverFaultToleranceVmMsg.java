/*
 * Defines the PUT action request that asks for a fault-tolerance VM failover, carrying only one VM
 * UUID and answered with APIFailoverFaultToleranceVmEvent.
 */
package org.fenlario.faulttolerance.api;

import org.springframework.http.HttpMethod;
import org.fenlario.header.message.APIMessage;
import org.fenlario.header.message.APIParam;
import org.fenlario.header.rest.RestRequest;
import org.fenlario.header.tag.TagResourceType;
import org.fenlario.header.vm.VmInstanceVO;

@TagResourceType(VmInstanceVO.class)
@RestRequest(
        path = "/vm-instances/fault-tolerance",
        method = HttpMethod.PUT,
        responseClass = APIFailoverFaultToleranceVmEvent.class,
        isAction = true
)
public class APIFailoverFaultToleranceVmMsg extends APIMessage {
    /**
     * Checked as a VmInstanceVO resource, unlike the sub-VM query, which checks its UUID against
     * FaultToleranceVmGroupVO.
     */
    @APIParam(resourceType = VmInstanceVO.class)
    private String faultToleranceVmUuid;

    public String getFaultToleranceVmUuid() {
        return faultToleranceVmUuid;
    }

    public void setFaultToleranceVmUuid(String faultToleranceVmUuid) {
        this.faultToleranceVmUuid = faultToleranceVmUuid;
    }

    /**
     * Builds a sample request whose UUID is generated for the VmInstanceVO type.
     */
    public static APIFailoverFaultToleranceVmMsg __example__() {
        APIFailoverFaultToleranceVmMsg msg = new APIFailoverFaultToleranceVmMsg();
        msg.setFaultToleranceVmUuid(uuid(VmInstanceVO.class));
        return msg;
    }
}
