/* Stand-in for the server's global config definition: default value and type of a GlobalConfig field. */
package org.fenlario.core.config;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface GlobalConfigDef {
    String defaultValue() default "";

    String description() default "";

    Class type() default String.class;
}
