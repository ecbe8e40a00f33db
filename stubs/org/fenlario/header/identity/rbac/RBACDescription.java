/* Stand-in for the server's RBACDescription: a module's permission and the roles it joins, kept in memory. */
package org.fenlario.header.identity.rbac;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public interface RBACDescription {
    Set<String> PERMISSIONS = ConcurrentHashMap.newKeySet();
    /** role name -> permission names whose actions the role has */
    Map<String, Set<String>> ROLE_PERMISSIONS = new ConcurrentHashMap<>();

    String permissionName();

    void permissions();

    void contributeToRoles();

    default PermissionBuilder permissionBuilder() {
        return new PermissionBuilder(permissionName());
    }

    default RoleContributorBuilder roleContributorBuilder() {
        return new RoleContributorBuilder(permissionName());
    }

    class PermissionBuilder {
        private final String name;

        PermissionBuilder(String name) {
            this.name = name;
        }

        public String build() {
            PERMISSIONS.add(name);
            return name;
        }
    }

    class RoleContributorBuilder {
        private final String permission;
        private String roleName;
        private boolean allActions;

        RoleContributorBuilder(String permission) {
            this.permission = permission;
        }

        public RoleContributorBuilder roleName(String roleName) {
            this.roleName = roleName;
            return this;
        }

        public RoleContributorBuilder actionsInThisPermission() {
            allActions = true;
            return this;
        }

        public String build() {
            if (roleName != null && allActions) {
                ROLE_PERMISSIONS.computeIfAbsent(roleName, k -> ConcurrentHashMap.newKeySet()).add(permission);
            }
            return roleName;
        }
    }
}
