/*
 * Declares an empty final class with no members or state.
 */
package net.welnobex.ydbus.module.schoolline.adapter;

public final class SchoolAdapterUtil {
}
