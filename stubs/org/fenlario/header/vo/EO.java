/* Stand-in for the server's EO: names the entity's soft-delete EO class (a marker here: no views). */
package org.fenlario.header.vo;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface EO {
    Class<?> EOClazz();

    boolean needView() default true;
}
