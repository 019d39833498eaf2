/*
 * Holds four credential strings; expiration is kept as text, not as a parsed date.
 */
package cn.valrera.model.oss;

public class Credentials {

    public String accessKeyId;
    public String securityToken;
    public String accessKeySecret;
    public String expiration;

}
