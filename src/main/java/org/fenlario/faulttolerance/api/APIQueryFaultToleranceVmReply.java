package org.fenlario.faulttolerance.api;

import org.fenlario.header.query.APIQueryReply;
import org.fenlario.header.rest.RestResponse;

/**
 * The query service fills the inventories, one FaultToleranceVmGroupInventory per matched group.
 */
@RestResponse(fieldsTo = {"all"})
public class APIQueryFaultToleranceVmReply extends APIQueryReply {
}
