/*
 * Declares the automatic query over fault-tolerance groups, returning
 * FaultToleranceVmGroupInventory records at a collection path or at a single-group path carrying
 * the UUID.
 */
package org.fenlario.faulttolerance.api;

import java.util.Arrays;
import java.util.List;

import org.springframework.http.HttpMethod;
import org.fenlario.faulttolerance.entity.FaultToleranceVmGroupInventory;
import org.fenlario.header.query.APIQueryMessage;
import org.fenlario.header.query.AutoQuery;
import org.fenlario.header.rest.RestRequest;

@AutoQuery(
        replyClass = APIQueryFaultToleranceVmReply.class,
        inventoryClass = FaultToleranceVmGroupInventory.class
)
@RestRequest(
        path = "/vm-instances/fault-tolerance",
        optionalPaths = "/vm-instances/fault-tolerance/{uuid}",
        method = HttpMethod.GET,
        responseClass = APIQueryFaultToleranceVmReply.class
)
public class APIQueryFaultToleranceVmMsg  extends APIQueryMessage {
    /**
     * Sample conditions: a single uuid equality against a generated UUID.
     */
    public static List<String> __example__() {
        return Arrays.asList(
                "uuid="+uuid()
        );
    }
}
