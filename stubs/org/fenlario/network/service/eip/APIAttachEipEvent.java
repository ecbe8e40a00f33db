/* Stand-in for the answer of APIAttachEipMsg: the EIP structures applied on the hosts. */
package org.fenlario.network.service.eip;

import java.util.ArrayList;
import java.util.List;

import org.fenlario.header.message.APIEvent;

public class APIAttachEipEvent extends APIEvent {
    private List<EipStruct> structs = new ArrayList<>();

    public APIAttachEipEvent() {
    }

    public APIAttachEipEvent(String apiId) {
        super(apiId);
    }

    public List<EipStruct> getStructs() {
        return structs;
    }
}
