/*
 * Carries one stamping record of a seal: where and when it happened, its filing state, the users
 * involved, and its image and video data. It is a getter/setter bean with no logic, so every rule
 * described below is kept only by the callers that fill it. String and integer constants give the
 * allowed values for affixState, the image types, moveState and videoState. The nested MoveVideo
 * holds the object name, bucket, URL and size of a video.
 */
package cn.valrera.model.run;

import java.io.Serializable;
import java.util.Date;

/**
 * Implements Serializable; every instance field is a String, a Date, or a number or Boolean
 * wrapper, and all of these are serializable.
 */
public class SealAffix implements Serializable {

    // Properties
    private Long sealAffixId;
    private Long sealAuthorizeId; // 印章授权表id
    private String affixCode; // 用印编号
    private Double affixLatitude; // 用印纬度
    private Double affixLongitude; // 用印经度
    private String affixAddress; // 用印地点
    /**
     * Two clocks are kept: affixTime comes from the server and affixTimeClient from the terminal.
     * They may differ, and neither is derived from the other here.
     */
    private Date affixTime; // 用印时间(服务器)
    private Date affixTimeClient; // 用印时间(终端本地时间)
    /**
     * affixTimeBegin and affixTimeEnd bound a time range that is separate from the single
     * affixTime; nothing here checks that begin comes before end.
     */
    private Date affixTimeBegin; // 开始用印时间
    private Date affixTimeEnd; // 结束用印时间
    /**
     * The AFFIX_STATE_* constants give three values for affixState, but the setter accepts any
     * text, so compare with equals.
     */
    private String affixState; // 备案状态: 备案成功, 备案失败, 已授权
    private Long opUserId; // 操作用户 id
    private String opUserName;
    private Date opTime; // 操作时间
    /**
     * moveState uses the MOVED (1) and NOT_MOVED (0) constants but is an Integer, so it may also
     * be null. The Boolean moved is a separate field, and nothing here keeps the two in step.
     */
    private Integer moveState; // 转移状态: 0未移动, 1已移动
    /**
     * opTimeBegin and opTimeEnd form a range around opTime in the same way.
     */
    private Date opTimeBegin; // 操作开始时间
    private Date opTimeEnd; // 操作结束时间
    private String materialCode; // 耗材编号

    private Long sealId; // 印章信息表id
    private String sealCode; // 印章编码
    private Long affixUserId; // 用印用户 id

    private String authorizeUserName; // 被授权人姓名
    private String ownerUserName; // 所属用户姓名
    private String affixUserName; // 用印人姓名

    /**
     * needRecord is a Short flag; no constants in this class define its values.
     */
    private Short needRecord; // 是否录像

    private String affixAbnormal; // 用印异常记录

    public String getAffixAbnormal() {
        return affixAbnormal;
    }

    private String transCode; // 运单编号

    public String getTransCode() {
        return transCode;
    }

    public Short getNeedRecord() {
        return needRecord;
    }

    /**
     * An image may come as Base64 text, as a URL, or both. The white, before and after images have
     * URL fields, while the UV and terminal-shade images have only Base64 fields.
     */
    private String imageWhiteBase64; // 白光盖章图像
    private String imageWhiteUrl; // 白光盖章链接
    private String imageUvBase64; // 紫外光盖章图像
    private String terminalShadeBase64; // 终端荫罩图像
    private String imageBeforeBase64; // 拍照前图像
    private String imageAfterBase64; // 拍照后图像
    private String imageBeforeUrl; // 拍照前链接
    private String imageAfterUrl; // 拍照后链接

    /**
     * moveVideo is a plain String, not a MoveVideo object.
     */
    private String moveVideo; // 转移视频
    private Boolean moved; // 是否进行了视频转移
    /**
     * Starts at -1, which is neither VIDEO_SYNTHESIZED (1) nor VIDEO_UPLOADED (2), so a new record
     * has no video state until one is set.
     */
    private Integer videoState = -1; // 视频状态
    /**
     * Starts as FALSE, so getUploaded on a new object returns FALSE rather than null unless
     * setUploaded(null) is called.
     */
    private Boolean uploaded = Boolean.FALSE; // 是否已经进行了视频上传

    public static final String AFFIX_STATE_SUCCESS = "备案成功";
    public static final String AFFIX_STATE_FAIL = "备案失败";
    public static final String AFFIX_STATE_AUTHORIZED = "已授权";

    /**
     * The same four strings appear in SealAffixImage, so equals comparisons between the two
     * classes only work while both lists stay identical.
     */
    public static final String IMAGE_TYPE_WHITE = "白光";
    public static final String IMAGE_TYPE_UV = "紫外光";
    public static final String IMAGE_TYPE_BEFORE = "拍照前";
    public static final String IMAGE_TYPE_AFTER = "拍照后";

    /**
     * These ints are compared with the Integer moveState; unboxing a null moveState for such a
     * comparison throws a NullPointerException.
     */
    public static final int MOVED = 1;
    public static final int NOT_MOVED = 0;

    /**
     * Values 1 and 2 for videoState; nothing here moves the state from one to the next, so the
     * callers must keep any order.
     */
    public static final int VIDEO_SYNTHESIZED = 1;
    public static final int VIDEO_UPLOADED = 2;

    /**
     * An explicit no-argument constructor; the field initialisers still set videoState to -1 and
     * uploaded to FALSE.
     */
    public SealAffix() {
    }

    public Long getAffixUserId() {
        return affixUserId;
    }

    public String getAffixAddress() {
        return affixAddress;
    }

    public String getAffixCode() {
        return affixCode;
    }

    public Double getAffixLatitude() {
        return affixLatitude;
    }

    public Double getAffixLongitude() {
        return affixLongitude;
    }

    public String getAffixState() {
        return affixState;
    }

    public Date getAffixTime() {
        return affixTime;
    }

    public String getAffixUserName() {
        return affixUserName;
    }

    public String getAuthorizeUserName() {
        return authorizeUserName;
    }

    public Date getAffixTimeBegin() {
        return affixTimeBegin;
    }

    public Date getAffixTimeClient() {
        return affixTimeClient;
    }

    public Date getAffixTimeEnd() {
        return affixTimeEnd;
    }

    public String getImageAfterBase64() {
        return imageAfterBase64;
    }

    public String getImageAfterUrl() {
        return imageAfterUrl;
    }

    public String getImageBeforeBase64() {
        return imageBeforeBase64;
    }

    public String getImageBeforeUrl() {
        return imageBeforeUrl;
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

    public String getMaterialCode() {
        return materialCode;
    }

    public Integer getMoveState() {
        return moveState;
    }

    public String getMoveVideo() {
        return moveVideo;
    }

    public Boolean getMoved() {
        return moved;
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

    public Long getOpUserId() {
        return opUserId;
    }

    public String getOpUserName() {
        return opUserName;
    }

    public String getOwnerUserName() {
        return ownerUserName;
    }

    public Long getSealAffixId() {
        return sealAffixId;
    }

    public Long getSealAuthorizeId() {
        return sealAuthorizeId;
    }

    public String getSealCode() {
        return sealCode;
    }

    public Long getSealId() {
        return sealId;
    }

    public String getTerminalShadeBase64() {
        return terminalShadeBase64;
    }

    public Boolean getUploaded() {
        return uploaded;
    }

    public Integer getVideoState() {
        return videoState;
    }

    public void setAffixAbnormal(String affixAbnormal) {
        this.affixAbnormal = affixAbnormal;
    }

    /**
     * Stores the address exactly as given, with no trimming or checks, like every setter in this
     * class.
     */
    public void setAffixAddress(String addr) {
        this.affixAddress = addr;
    }

    public void setAffixCode(String code) {
        this.affixCode = code;
    }

    public void setAffixLatitude(Double latitude) {
        this.affixLatitude = latitude;
    }

    public void setAffixLongitude(Double longitude) {
        this.affixLongitude = longitude;
    }

    public void setAffixState(String state) {
        this.affixState = state;
    }

    public void setAffixTime(Date time) {
        this.affixTime = time;
    }

    public void setAffixTimeBegin(Date affixTimeBegin) {
        this.affixTimeBegin = affixTimeBegin;
    }

    public void setAffixTimeClient(Date affixTimeClient) {
        this.affixTimeClient = affixTimeClient;
    }

    public void setAffixTimeEnd(Date affixTimeEnd) {
        this.affixTimeEnd = affixTimeEnd;
    }

    public void setAffixUserId(Long affixUserId) {
        this.affixUserId = affixUserId;
    }

    public void setAffixUserName(String affixUserName) {
        this.affixUserName = affixUserName;
    }

    public void setAuthorizeUserName(String authorizeUserName) {
        this.authorizeUserName = authorizeUserName;
    }

    public void setImageAfterBase64(String imageAfterBase64) {
        this.imageAfterBase64 = imageAfterBase64;
    }

    public void setImageAfterUrl(String imageAfterUrl) {
        this.imageAfterUrl = imageAfterUrl;
    }

    public void setImageBeforeBase64(String imageBeforeBase64) {
        this.imageBeforeBase64 = imageBeforeBase64;
    }

    public void setImageBeforeUrl(String imageBeforeUrl) {
        this.imageBeforeUrl = imageBeforeUrl;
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

    public void setMaterialCode(String materialCode) {
        this.materialCode = materialCode;
    }

    public void setMoveState(Integer moveState) {
        this.moveState = moveState;
    }

    public void setMoveVideo(String moveVideo) {
        this.moveVideo = moveVideo;
    }

    public void setMoved(Boolean moved) {
        this.moved = moved;
    }

    public void setNeedRecord(Short needRecord) {
        this.needRecord = needRecord;
    }

    public void setOpTime(Date time) {
        this.opTime = time;
    }

    public void setOpTimeBegin(Date opTimeBegin) {
        this.opTimeBegin = opTimeBegin;
    }

    public void setOpTimeEnd(Date opTimeEnd) {
        this.opTimeEnd = opTimeEnd;
    }

    public void setOpUserId(Long uid) {
        this.opUserId = uid;
    }

    public void setOpUserName(String uname) {
        this.opUserName = uname;
    }

    public void setOwnerUserName(String ownerUserName) {
        this.ownerUserName = ownerUserName;
    }

    public void setSealAffixId(Long sealAffixId) {
        this.sealAffixId = sealAffixId;
    }

    public void setSealAuthorizeId(Long sealAuthorizeId) {
        this.sealAuthorizeId = sealAuthorizeId;
    }

    public void setSealCode(String sealCode) {
        this.sealCode = sealCode;
    }

    public void setSealId(Long sealId) {
        this.sealId = sealId;
    }

    public void setTerminalShadeBase64(String terminalShadeBase64) {
        this.terminalShadeBase64 = terminalShadeBase64;
    }

    public void setTransCode(String transCode) {
        this.transCode = transCode;
    }

    public void setUploaded(Boolean uploaded) {
        this.uploaded = uploaded;
    }

    public void setVideoState(Integer videoState) {
        this.videoState = videoState;
    }

    /**
     * Four public fields naming a stored video: object name, bucket name, URL, and a Long size
     * that may be null. Nothing in this class fills it.
     */
    public static class MoveVideo {

        public String objectName;
        public String bucketName;
        public String url;
        public Long size;

    }

}
