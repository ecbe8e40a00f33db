/* Stand-in for the server's CascadeExtensionPoint: a resource that reacts when its parents are acted on. */
package org.fenlario.core.cascade;

import java.util.List;

import org.fenlario.header.core.Completion;

public interface CascadeExtensionPoint {
    void asyncCascade(CascadeAction action, Completion completion);

    /** the issuers (parent resource names) this extension listens to */
    List<String> getEdgeNames();

    String getCascadeResourceName();

    /** the action for this resource's own children, or null if there is none */
    CascadeAction createActionForChildResource(CascadeAction action);
}
