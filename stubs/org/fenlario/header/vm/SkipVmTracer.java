/* Stand-in for the server's SkipVmTracer: marks a VM message the VM state tracer ignores. */
package org.fenlario.header.vm;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface SkipVmTracer {
    Class<?> replyClass();
}
