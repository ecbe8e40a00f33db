/*
 * Declares the permission named ft, built with no extra settings, and adds its actions to the vm
 * role.
 */
package org.fenlario.faulttolerance.api;

import org.fenlario.header.identity.rbac.RBACDescription;

public class RBACInfo implements RBACDescription {
    @Override
    public String permissionName() {
        return "ft";
    }

    @Override
    public void permissions() {
        permissionBuilder()
                .build();
    }

    @Override
    public void contributeToRoles() {
        roleContributorBuilder()
                .roleName("vm")
                .actionsInThisPermission()
                .build();
    }
}
