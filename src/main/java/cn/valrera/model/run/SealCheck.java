/*
 * Carries one seal-check record: the seal checked, when and by whom, the result, and the stamping
 * record it refers to. It also holds stamping details, similar SealInfo entries, images, and
 * begin/end pairs around checkTime and opTime. Apart from the bean getters and setters, there are
 * two constructors: an empty one and one that fills only eight core fields.
 */
package cn.valrera.model.run;

import cn.valrera.model.basic.SealInfo;

import java.io.Serializable;
import java.util.Date;

/**
 * Implements Serializable, so the SealInfo elements inside similarSealInfos must also be
 * serializable for an instance that holds them to serialize.
 */
public class SealCheck implements Serializable {

    // Properties
    private Long sealCheckId;
    private Long sealId; // 印章信息表 id
    /**
     * checkTime is the single time of the check; checkTimeBegin and checkTimeEnd are a separate
     * pair, and nothing here ties them to checkTime or puts them in order.
     */
    private Date checkTime; // 核验时间
    private Date checkTimeBegin; // 起始核验时间
    private Date checkTimeEnd; // 结束核验时间
    /**
     * checkResult takes CHECK_RESULT_TRUE or CHECK_RESULT_FAKE from the constants below, but any
     * string is accepted.
     */
    private String checkResult; // 核验结果
    private Long checkUserId; // 核验人id
    private String checkUserName; // 核验人姓名
    private Long opUserId; // 操作用户 id
    private String opUserName; // 操作人
    private Date opTime; // 记录操作时间
    private Date opTimeBegin; // 起始记录操作时间
    private Date opTimeEnd; // 结束记录操作时间
    /**
     * Links to the stamping record that was checked. The fields that follow copy details of that
     * record and of the seal, and nothing here keeps them in step with it.
     */
    private Long sealAffixId; // 用印记录表id

    private String sealCode; // 印章编码
    private String affixCode; // 用印编号
    private String affixAddress; // 用印地址
    private Date affixTime; // 用印时间
    private String affixUserName; // 用户姓名
    private Long affixUserId; // 用印人ID
    /**
     * An array of SealInfo entries, null until set; the setter keeps the caller's array and the
     * getter returns it, not a copy.
     */
    private SealInfo[] similarSealInfos; // 相似信息

    /**
     * The terminal-shade and white images have both URL and Base64 forms, while the UV image has
     * only Base64.
     */
    private String terminalShadeUrl; // 终端荫罩图像链接
    private String terminalShadeBase64; // 终端荫罩图像
    private String imageWhiteUrl; // 原始白光图像
    private String imageWhiteBase64; // 原始白光图像
    private String imageUvBase64; // 原始紫外光图像

    /**
     * checkType is compared with CHECK_TYPE_SEARCH; no other value is defined here.
     */
    private String checkType; // 操作类型：search

    private Long sealAuthorizeId; // 印章授权表id

    /**
     * The CHECK_MODE_* labels, meaning all and current, are not used by any field of this class.
     */
    public static final String CHECK_MODE_ALL = "所有";
    public static final String CHECK_MODE_CURRENT = "当前";

    /**
     * Correct and wrong results as Chinese strings; compare with equals, because checkResult is a
     * String.
     */
    public static final String CHECK_RESULT_TRUE = "正确";
    public static final String CHECK_RESULT_FAKE = "错误";

    public static final String CHECK_TYPE_SEARCH = "search";

    /**
     * This must be declared explicitly: because the eight-argument constructor exists, Java would
     * not otherwise supply a no-argument one.
     */
    public SealCheck() {
    }

    public String getAffixAddress() {
        return affixAddress;
    }

    public String getAffixCode() {
        return affixCode;
    }

    public Date getAffixTime() {
        return affixTime;
    }

    public String getAffixUserName() {
        return affixUserName;
    }

    public String getCheckResult() {
        return checkResult;
    }

    public Date getCheckTime() {
        return checkTime;
    }

    public Date getCheckTimeBegin() {
        return checkTimeBegin;
    }

    public Date getCheckTimeEnd() {
        return checkTimeEnd;
    }

    public String getCheckType() {
        return checkType;
    }

    public String getCheckUserName() {
        return checkUserName;
    }

    public String getImageUvBase64() {
        return imageUvBase64;
    }

    public String getImageWhiteBase64() {
        return imageWhiteBase64;
    }

    public String getImageWhiteUrl() {
        return imageWhiteUrl;
    }

    public Date getOpTime() {
        return opTime;
    }

    public Date getOpTimeBegin() {
        return opTimeBegin;
    }

    public Date getOpTimeEnd() {
        return opTimeEnd;
    }

    public String getOpUserName() {
        return opUserName;
    }

    public Long getSealAffixId() {
        return sealAffixId;
    }

    public Long getSealCheckId() {
        return sealCheckId;
    }

    public String getSealCode() {
        return sealCode;
    }

    public Long getSealId() {
        return sealId;
    }

    public SealInfo[] getSimilarSealInfos() {
        return similarSealInfos;
    }

    public String getTerminalShadeBase64() {
        return terminalShadeBase64;
    }

    public String getTerminalShadeUrl() {
        return terminalShadeUrl;
    }

    public void setAffixAddress(String affixAddress) {
        this.affixAddress = affixAddress;
    }

    public void setAffixCode(String affixCode) {
        this.affixCode = affixCode;
    }

    public void setAffixTime(Date affixTime) {
        this.affixTime = affixTime;
    }

    public void setAffixUserName(String affixUserName) {
        this.affixUserName = affixUserName;
    }

    public void setCheckResult(String checkResult) {
        this.checkResult = checkResult;
    }

    public void setCheckTime(Date checkTime) {
        this.checkTime = checkTime;
    }

    public void setCheckTimeBegin(Date checkTimeBegin) {
        this.checkTimeBegin = checkTimeBegin;
    }

    public void setCheckTimeEnd(Date checkTimeEnd) {
        this.checkTimeEnd = checkTimeEnd;
    }

    public void setCheckType(String checkType) {
        this.checkType = checkType;
    }

    public void setCheckUserName(String checkUserName) {
        this.checkUserName = checkUserName;
    }

    public void setImageUvBase64(String imageUvBase64) {
        this.imageUvBase64 = imageUvBase64;
    }

    public void setImageWhiteBase64(String imageWhiteBase64) {
        this.imageWhiteBase64 = imageWhiteBase64;
    }

    public void setImageWhiteUrl(String imageWhiteUrl) {
        this.imageWhiteUrl = imageWhiteUrl;
    }

    public void setOpTime(Date opTime) {
        this.opTime = opTime;
    }

    public void setOpTimeBegin(Date opTimeBegin) {
        this.opTimeBegin = opTimeBegin;
    }

    public void setOpTimeEnd(Date opTimeEnd) {
        this.opTimeEnd = opTimeEnd;
    }

    public void setOpUserName(String opUserName) {
        this.opUserName = opUserName;
    }

    public void setSealAffixId(Long sealAffixId) {
        this.sealAffixId = sealAffixId;
    }

    public void setSealCheckId(Long sealCheckId) {
        this.sealCheckId = sealCheckId;
    }

    public void setSealCode(String sealCode) {
        this.sealCode = sealCode;
    }

    public void setSealId(Long sealId) {
        this.sealId = sealId;
    }

    public void setSimilarSealInfos(SealInfo[] similarSealInfos) {
        this.similarSealInfos = similarSealInfos;
    }

    public void setTerminalShadeBase64(String terminalShadeBase64) {
        this.terminalShadeBase64 = terminalShadeBase64;
    }

    public void setTerminalShadeUrl(String terminalShadeUrl) {
        this.terminalShadeUrl = terminalShadeUrl;
    }

    public Long getAffixUserId() {
        return affixUserId;
    }

    /**
     * Returns checkTerminalId, which is declared below this getter; Java allows a method to use a
     * field declared later in the class.
     */
    public Long getCheckTerminalId() {
        return checkTerminalId;
    }

    public Long getCheckUserId() {
        return checkUserId;
    }

    public Long getOpUserId() {
        return opUserId;
    }

    public Long getSealAuthorizeId() {
        return sealAuthorizeId;
    }

    private Long checkTerminalId; // 核检终端id

    public void setAffixUserId(Long affixUserId) {
        this.affixUserId = affixUserId;
    }

    public void setCheckTerminalId(Long checkTerminalId) {
        this.checkTerminalId = checkTerminalId;
    }

    public void setCheckUserId(Long checkUserId) {
        this.checkUserId = checkUserId;
    }

    public void setOpUserId(Long opUserId) {
        this.opUserId = opUserId;
    }

    public void setSealAuthorizeId(Long sealAuthorizeId) {
        this.sealAuthorizeId = sealAuthorizeId;
    }

    /**
     * Fills only the eight core ids, times and result; every other field, including checkUserName,
     * opUserName and the images, stays null. For example, new SealCheck(1L, 2L, now,
     * CHECK_RESULT_TRUE, 3L, 4L, now, 5L) gives check 1 of seal 2 by user 3 on stamping record 5.
     */
    public SealCheck(Long sealCheckId, Long sealId, Date checkTime, String checkResult, Long checkUserId, Long opUserId, Date opTime, Long sealAffixId) {
        this.sealCheckId = sealCheckId;
        this.sealId = sealId;
        this.checkTime = checkTime;
        this.checkResult = checkResult;
        this.checkUserId = checkUserId;
        this.opUserId = opUserId;
        this.opTime = opTime;
        this.sealAffixId = sealAffixId;
    }

}
