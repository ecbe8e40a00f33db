/* Stand-in for the server's ForeignKey: the parent entity of a column and what its deletion does. */
package org.fenlario.header.vo;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ForeignKey {
    enum ReferenceOption {
        RESTRICT,
        CASCADE,
        SET_NULL,
        NO_ACTION
    }

    Class<?> parentEntityClass();

    ReferenceOption onDeleteAction() default ReferenceOption.NO_ACTION;
}
