/*
 * Describes one seal authorization: its type and state as label strings, count and date limits,
 * the users involved, and its attachments. It is a serializable bean whose private fields each
 * have a plain getter and setter that store values without any check. SealInfoCallback reads
 * isFileShotAfter from the shared AppState copy to decide how to report a failed result, and clone
 * gives a shallow field-by-field copy.
 */
package cn.valrera.model.authorize;

import cn.valrera.CloudSeal;

import java.io.Serializable;
import java.util.Date;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing or
 * retyping a field changes it, and data serialized before the change can then no longer be read.
 */
public class SealAuthorize implements Serializable,Cloneable  {
	/**
	 * Values for authorizeType. The combined label is the count label and the time label joined by
	 * a comma with no space, so code that matches it must use that exact string.
	 */
	public static final String AUTHORIZE_TYPE_COUNT = "次数";
	public static final String AUTHORIZE_TYPE_TIME = "时间";
	public static final String AUTHORIZE_TYPE_COUNT_TIME = "次数,时间";
	public static final String AUTHORIZE_TYPE_NONE = "无限";
	public static final String AUTHORIZE_TYPE_UNAUTHORIZE = "无权限";
	/**
	 * Values for authorizeState. setAuthorizeState accepts any string, so nothing limits the field
	 * to these four.
	 */
	public static final String AUTHORIZE_STATE_APPLY = "待审";
	public static final String AUTHORIZE_STATE_VALID = "有效";
	public static final String AUTHORIZE_STATE_BACK = "驳回";
	public static final String AUTHORIZE_STATE_INVALID = "失效";
	/**
	 * Operation labels held only as constants; nothing in this class reads them.
	 */
	public static final String OP_INSERT = "新增授权";
	public static final String OP_EDIT = "修改授权";
	public static final String OP_CHECK = "审核授权";
	public static final String OP_REAPPLY = "重新申请";
	private Long sealAuthorizeId;
	private String authorizeCode;
	private String sealType;
	private String authorizeType;
	/**
	 * These boxed counts can be null, so any comparison or arithmetic on them needs a null check
	 * first, as SealInfoCallback does for isFileShotAfter.
	 */
	private Integer authorizeCount;
	private Integer useTimes;
	private Integer remainTimes;
	private Date beginDate;
	private Date endDate;
	private Date beginTime;
	private Date endTime;
	private String authorizeState;
	private String authorizeFileName;
	private Long ownerUserId;
	private String ownerUserName;
	private Long authorizeUserId;
	private String authorizeUserCode;
	private String authorizeUserName;
	private Date authorizeTime;
	private Long opUserId;
	private String opUserName;
	private Date opTime;
	private Long sealId;
	private String sealName;
	private String attachments;
	private String sealCode;

	private Integer isFileShotBefore;

	/**
	 * Read by SealInfoCallback: a value above zero sends a failure message to host.pendingMessage
	 * instead of an error toast. Null and zero both lead to the toast.
	 */
	private Integer isFileShotAfter;
	/**
	 * Each Begin/End pair is a separate field from the single Date it is named after. Nothing here
	 * keeps a pair in order or in step with that Date.
	 */
	private Date authorizeTimeBegin;
	private Date authorizeTimeEnd;
	private Date beginTimeBegin;
	private Date beginTimeEnd;
	/**
	 * endTimeBeign uses this spelling in its field, getter and setter. Renaming only one of them
	 * splits the property, and renaming all three changes the serialized form.
	 */
	private Date endTimeBeign;
	private Date endTimeEnd;
	private Date opTimeBegin;
	private Date opTimeEnd;

	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	/**
	 * A static nested holder, so it needs no outer SealAuthorize instance.
	 */
	public static class Attach {
		/**
		 * bucketName is read from CloudSeal.bucketName when each Attach is created, so a later
		 * change to that static does not reach existing instances. objectNames stays null until it
		 * is assigned.
		 */
		public String bucketName = CloudSeal.bucketName;
		public String path = "seal-authorize";
		public String [] objectNames;
	}

	public String getAttachments() {
		return attachments;
	}

	public String getAuthorizeCode() {
		return authorizeCode;
	}

	public Integer getAuthorizeCount() {
		return authorizeCount;
	}

	public String getAuthorizeFileName() {
		return authorizeFileName;
	}

	public String getAuthorizeState() {
		return authorizeState;
	}

	public Date getAuthorizeTime() {
		return authorizeTime;
	}

	public Date getAuthorizeTimeBegin() {
		return authorizeTimeBegin;
	}

	public Date getAuthorizeTimeEnd() {
		return authorizeTimeEnd;
	}

	public String getAuthorizeType() {
		return authorizeType;
	}

	public String getAuthorizeUserCode() {
		return authorizeUserCode;
	}

	public Long getAuthorizeUserId() {
		return authorizeUserId;
	}

	public String getAuthorizeUserName() {
		return authorizeUserName;
	}

	public Date getBeginDate() {
		return beginDate;
	}

	public Date getBeginTime() {
		return beginTime;
	}

	public Date getBeginTimeBegin() {
		return beginTimeBegin;
	}

	public Date getBeginTimeEnd() {
		return beginTimeEnd;
	}

	public Date getEndDate() {
		return endDate;
	}

	public Date getEndTime() {
		return endTime;
	}

	public Date getEndTimeBeign() {
		return endTimeBeign;
	}

	public Date getEndTimeEnd() {
		return endTimeEnd;
	}

	public Integer getIsFileShotAfter() {
		return isFileShotAfter;
	}

	public Integer getIsFileShotBefore() {
		return isFileShotBefore;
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

	public Long getOwnerUserId() {
		return ownerUserId;
	}

	public String getOwnerUserName() {
		return ownerUserName;
	}

	public Integer getRemainTimes() {
		return remainTimes;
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

	public String getSealName() {
		return sealName;
	}

	public String getSealType() {
		return sealType;
	}

	public Integer getUseTimes() {
		return useTimes;
	}

	public void setAttachments(String attachments) {
		this.attachments = attachments;
	}

	public void setAuthorizeCode(String authorizeCode) {
		this.authorizeCode = authorizeCode;
	}

	public void setAuthorizeCount(Integer authorizeCount) {
		this.authorizeCount = authorizeCount;
	}

	public void setAuthorizeFileName(String authorizeFileName) {
		this.authorizeFileName = authorizeFileName;
	}

	public void setAuthorizeState(String authorizeState) {
		this.authorizeState = authorizeState;
	}

	public void setAuthorizeTime(Date authorizeTime) {
		this.authorizeTime = authorizeTime;
	}

	public void setAuthorizeTimeBegin(Date authorizeTimeBegin) {
		this.authorizeTimeBegin = authorizeTimeBegin;
	}

	public void setAuthorizeTimeEnd(Date authorizeTimeEnd) {
		this.authorizeTimeEnd = authorizeTimeEnd;
	}

	public void setAuthorizeType(String authorizeType) {
		this.authorizeType = authorizeType;
	}

	public void setAuthorizeUserCode(String authorizeUserCode) {
		this.authorizeUserCode = authorizeUserCode;
	}

	public void setAuthorizeUserId(Long authorizeUserId) {
		this.authorizeUserId = authorizeUserId;
	}

	public void setAuthorizeUserName(String authorizeUserName) {
		this.authorizeUserName = authorizeUserName;
	}

	public void setBeginDate(Date beginDate) {
		this.beginDate = beginDate;
	}

	public void setBeginTime(Date beginTime) {
		this.beginTime = beginTime;
	}

	public void setBeginTimeBegin(Date beginTimeBegin) {
		this.beginTimeBegin = beginTimeBegin;
	}

	public void setBeginTimeEnd(Date beginTimeEnd) {
		this.beginTimeEnd = beginTimeEnd;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public void setEndTimeBeign(Date endTimeBeign) {
		this.endTimeBeign = endTimeBeign;
	}

	public void setEndTimeEnd(Date endTimeEnd) {
		this.endTimeEnd = endTimeEnd;
	}

	public void setIsFileShotAfter(Integer isFileShotAfter) {
		this.isFileShotAfter = isFileShotAfter;
	}

	public void setIsFileShotBefore(Integer isFileShotBefore) {
		this.isFileShotBefore = isFileShotBefore;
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

	public void setOpUserId(Long opUserId) {
		this.opUserId = opUserId;
	}

	public void setOpUserName(String opUserName) {
		this.opUserName = opUserName;
	}

	public void setOwnerUserId(Long ownerUserId) {
		this.ownerUserId = ownerUserId;
	}

	public void setOwnerUserName(String ownerUserName) {
		this.ownerUserName = ownerUserName;
	}

	public void setRemainTimes(Integer remainTimes) {
		this.remainTimes = remainTimes;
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

	public void setSealName(String sealName) {
		this.sealName = sealName;
	}

	public void setSealType(String sealType) {
		this.sealType = sealType;
	}

	public void setUseTimes(Integer useTimes) {
		this.useTimes = useTimes;
	}
}
