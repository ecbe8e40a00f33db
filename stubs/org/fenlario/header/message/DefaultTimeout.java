/* Stand-in for the server's DefaultTimeout: the default timeout of a NeedReplyMessage class. */
package org.fenlario.header.message;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.concurrent.TimeUnit;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface DefaultTimeout {
    TimeUnit timeunit();

    long value();
}
