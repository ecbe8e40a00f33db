/* Stand-in for the server's CascadeAction: what happens to which resources, passed down the cascade. */
package org.fenlario.core.cascade;

public class CascadeAction {
    private String rootIssuer;
    private Object rootIssuerContext;
    private String parentIssuer;
    private Object parentIssuerContext;
    private String actionCode;

    public String getRootIssuer() {
        return rootIssuer;
    }

    public CascadeAction setRootIssuer(String rootIssuer) {
        this.rootIssuer = rootIssuer;
        return this;
    }

    public CascadeAction setRootIssuerContext(Object rootIssuerContext) {
        this.rootIssuerContext = rootIssuerContext;
        return this;
    }

    public String getParentIssuer() {
        return parentIssuer;
    }

    public CascadeAction setParentIssuer(String parentIssuer) {
        this.parentIssuer = parentIssuer;
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T> T getParentIssuerContext() {
        return (T) parentIssuerContext;
    }

    public CascadeAction setParentIssuerContext(Object parentIssuerContext) {
        this.parentIssuerContext = parentIssuerContext;
        return this;
    }

    public String getActionCode() {
        return actionCode;
    }

    public CascadeAction setActionCode(String actionCode) {
        this.actionCode = actionCode;
        return this;
    }

    public boolean isActionCode(String... codes) {
        for (String c : codes) {
            if (c.equals(actionCode)) {
                return true;
            }
        }
        return false;
    }

    public CascadeAction copy() {
        return new CascadeAction().setRootIssuer(rootIssuer).setRootIssuerContext(rootIssuerContext)
                .setParentIssuer(parentIssuer).setParentIssuerContext(parentIssuerContext).setActionCode(actionCode);
    }
}
