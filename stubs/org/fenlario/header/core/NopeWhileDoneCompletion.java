/* Stand-in for the server's NopeWhileDoneCompletion: a While end whose caller needs no notice. */
package org.fenlario.header.core;

import org.fenlario.header.errorcode.ErrorCodeList;

public class NopeWhileDoneCompletion extends WhileDoneCompletion {
    @Override
    public void done(ErrorCodeList errorCodeList) {
    }
}
