/* Stand-in for the reply of KVMHostAsyncHttpCallMsg: holds the agent's JSON answer. */
package org.fenlario.kvm;

import com.google.gson.Gson;
import org.fenlario.header.message.MessageReply;

public class KVMHostAsyncHttpCallReply extends MessageReply {
    private String response;

    public void setResponse(String response) {
        this.response = response;
    }

    public <T> T toResponse(Class<T> clz) {
        return new Gson().fromJson(response == null ? "{}" : response, clz);
    }
}
