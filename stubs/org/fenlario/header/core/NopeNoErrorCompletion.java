/* Stand-in for the server's NopeNoErrorCompletion: a NoErrorCompletion whose caller needs no notice. */
package org.fenlario.header.core;

public class NopeNoErrorCompletion extends NoErrorCompletion {
    @Override
    public void done() {
    }
}
