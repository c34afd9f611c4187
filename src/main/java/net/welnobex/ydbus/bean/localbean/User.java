/*
 * Plain holder for a user id and a token, both defaulting to empty strings. Unlike the BaseBean
 * subclasses, it is not Serializable.
 */
package net.welnobex.ydbus.bean.localbean;

public class User {

    public String userId = "";

    public String token = "";
}
