/* Stand-in for the server's cascade facade bean: runs the matching extensions one after another, then their children. */
package org.fenlario.core.cascade;

import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

import org.fenlario.core.componentloader.PluginRegistry;
import org.fenlario.header.core.Completion;
import org.fenlario.header.errorcode.ErrorCode;
import org.springframework.beans.factory.annotation.Autowired;

public class CascadeFacadeImpl implements CascadeFacade {
    @Autowired
    private PluginRegistry pluginRgty;

    @Override
    public void asyncCascade(String actionCode, String issuer, Object issuerContext, Completion completion) {
        cascade(new CascadeAction().setActionCode(actionCode).setRootIssuer(issuer).setRootIssuerContext(issuerContext)
                .setParentIssuer(issuer).setParentIssuerContext(issuerContext), completion);
    }

    @Override
    public void asyncCascadeFull(boolean force, String issuer, Object issuerContext, Completion completion) {
        String delete = force ? CascadeConstant.DELETION_FORCE_DELETE_CODE : CascadeConstant.DELETION_DELETE_CODE;
        asyncCascade(CascadeConstant.DELETION_CHECK_CODE, issuer, issuerContext, new Completion() {
            @Override
            public void success() {
                asyncCascade(delete, issuer, issuerContext, new Completion() {
                    @Override
                    public void success() {
                        asyncCascade(CascadeConstant.DELETION_CLEANUP_CODE, issuer, issuerContext, completion);
                    }

                    @Override
                    public void fail(ErrorCode errorCode) {
                        completion.fail(errorCode);
                    }
                });
            }

            @Override
            public void fail(ErrorCode errorCode) {
                completion.fail(errorCode);
            }
        });
    }

    private void cascade(CascadeAction action, Completion completion) {
        List<CascadeExtensionPoint> exts = pluginRgty.getExtensionList(CascadeExtensionPoint.class).stream()
                .filter(e -> e.getEdgeNames() != null && e.getEdgeNames().contains(action.getParentIssuer()))
                .collect(Collectors.toList());
        next(exts.iterator(), action, completion);
    }

    private void next(Iterator<CascadeExtensionPoint> it, CascadeAction action, Completion completion) {
        if (!it.hasNext()) {
            completion.success();
            return;
        }
        CascadeExtensionPoint ext = it.next();
        // the child action is worked out before the extension acts on its own rows
        CascadeAction child = ext.createActionForChildResource(action);
        Completion goOn = new Completion() {
            @Override
            public void success() {
                next(it, action, completion);
            }

            @Override
            public void fail(ErrorCode errorCode) {
                completion.fail(errorCode);
            }
        };
        ext.asyncCascade(action, new Completion() {
            @Override
            public void success() {
                if (child == null) {
                    goOn.success();
                } else {
                    cascade(child, goOn);
                }
            }

            @Override
            public void fail(ErrorCode errorCode) {
                completion.fail(errorCode);
            }
        });
    }
}
