/* Stand-in for the server's SystemTagLifeCycleListener: told when a tag of a pattern is created, deleted or updated. */
package org.fenlario.header.tag;

public interface SystemTagLifeCycleListener {
    void tagCreated(SystemTagInventory tag);

    void tagDeleted(SystemTagInventory tag);

    void tagUpdated(SystemTagInventory oldTag, SystemTagInventory newTag);
}
