/*
 * A marker annotation with no members, kept in source only.
 */
package net.welnobex.ydbus.module.charter.invoice;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface InvoiceType {
}
