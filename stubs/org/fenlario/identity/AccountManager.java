/* Stand-in for the server's account manager. */
package org.fenlario.identity;

public interface AccountManager {
    String getOwnerAccountUuidOfResource(String resourceUuid);
}
