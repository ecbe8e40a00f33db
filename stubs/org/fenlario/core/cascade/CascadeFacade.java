/* Stand-in for the server's CascadeFacade: passes an action on a resource down to the extensions that depend on it. */
package org.fenlario.core.cascade;

import org.fenlario.header.core.Completion;

public interface CascadeFacade {
    void asyncCascade(String actionCode, String issuer, Object issuerContext, Completion completion);

    /** check, then delete (force-delete if force), then cleanup */
    void asyncCascadeFull(boolean force, String issuer, Object issuerContext, Completion completion);
}
