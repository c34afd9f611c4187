/*
 * Empty class. Inside this package the simple name Class means this type, not java.lang.Class.
 */
package net.welnobex.ydbus.bean.localbean;

public class Class {
}
