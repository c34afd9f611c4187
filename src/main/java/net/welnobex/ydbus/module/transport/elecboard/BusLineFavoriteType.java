/*
 * Declares a source-retention marker annotation for parameters and methods, with no members and
 * not kept in class files.
 */
package net.welnobex.ydbus.module.transport.elecboard;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.PARAMETER, ElementType.METHOD})
public @interface BusLineFavoriteType {
}
