/* Stand-in for the server's AbstractService: base of every bus service bean. */
package org.fenlario.header;

import org.fenlario.header.message.Message;

public abstract class AbstractService implements Component {
    public abstract String getId();

    public abstract void handleMessage(Message msg);

    @Override
    public boolean start() {
        return true;
    }

    @Override
    public boolean stop() {
        return true;
    }
}
