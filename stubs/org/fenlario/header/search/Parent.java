/* Stand-in for the server's Parent: the parent inventory of an inventory type. */
package org.fenlario.header.search;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface Parent {
    String type();

    Class<?> inventoryClass();
}
