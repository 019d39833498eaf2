/*
 * A reply with a code, message text and string data; code 1 means success.
 */
package cn.valrera.model.msg;

public class MsgResult {

    public Integer code;
    public String msg;
    public String data;

    public static final int CODE_SUCCESS = 1;

}
