/* Stand-in for the server's Inventory: ties an inventory class to its VO and collection valueOf method. */
package org.fenlario.header.search;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Inventory {
    Class<?> mappingVOClass();

    String collectionValueOfMethod() default "valueOf";

    Parent[] parent() default {};
}
