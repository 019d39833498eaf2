/*
 * Carries one unread count; because it is an Integer, it may be null.
 */
package cn.valrera.model.msg;

public class UnreadCount {

    public Integer count;

}
