/*
 * Six string values that may be null; even time and errorCode are kept as text.
 */
package cn.valrera.model.msg;

public class TemplateParam {

    public String userName;
    public String sealName;
    public String address;
    public String time;
    public String affixId;
    public String errorCode;

}
