/*
 * Plain data record for one appeal, with public fields filled from JSON by the appeal list.
 */
package cn.valrera.model.sys;

public class Appeal {
    public Long appealId;

    public Long userId;

    public Long sealCheckId;

    public String reason;

    public String beginTime;

    public String endTime;

    public Integer state;

    public String reply;

    public String createTime;
}
