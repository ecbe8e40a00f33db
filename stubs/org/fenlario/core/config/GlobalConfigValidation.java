/* Stand-in for the server's global config validation: range and allowed values checked on every update. */
package org.fenlario.core.config;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface GlobalConfigValidation {
    long min() default Long.MIN_VALUE;

    long max() default Long.MAX_VALUE;

    boolean notNull() default true;

    String[] validValues() default {};
}
