/*
 * Links one user to one seal, with the user's identifying details, a user type, and who last
 * changed the link and when. It is a serializable bean of private fields, each with a plain getter
 * and setter that store values unchecked. The two constructors differ only in how many fields
 * start set.
 */
package cn.valrera.model.authorize;

import java.io.Serializable;
import java.util.Date;

/**
 * No serialVersionUID is declared, so the default one is derived from the class shape and changes
 * whenever the fields change.
 */
public class SealUser implements Serializable  {
	/**
	 * Labels for sealUserType. setSealUserType and the six-argument constructor accept any string,
	 * so nothing limits the field to these two.
	 */
	public static final String SEAL_USER_TYPE_OWNER = "印章主人";
	public static final String SEAL_USER_TYPE_AUTHORIZED = "印章用户";
	private Long sealUserId; // 印章-用户 ID
	private Long sealId;
	private String sealCode;
	private Long userId;
	private String userCode;
	private String userName;
	private String userMobile;
	private String sealUserType; // 用户类型
	private Long opUserId;
	private String opUserName;
	private Date opTime;
	private Date opTimeBegin;
	private Date opTimeEnd;

	/**
	 * Leaves every field null.
	 */
	public SealUser() {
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

	public String getSealCode() {
		return sealCode;
	}

	public Long getSealId() {
		return sealId;
	}

	public Long getSealUserId() {
		return sealUserId;
	}

	public String getSealUserType() {
		return sealUserType;
	}

	public String getUserCode() {
		return userCode;
	}

	public Long getUserId() {
		return userId;
	}

	public String getUserMobile() {
		return userMobile;
	}

	public String getUserName() {
		return userName;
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

	public void setSealCode(String sealCode) {
		this.sealCode = sealCode;
	}

	public void setSealId(Long sealId) {
		this.sealId = sealId;
	}

	public void setSealUserId(Long sealUserId) {
		this.sealUserId = sealUserId;
	}

	public void setSealUserType(String sealUserType) {
		this.sealUserType = sealUserType;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public void setUserMobile(String userMobile) {
		this.userMobile = userMobile;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * Fills six of the thirteen fields. sealCode, userCode, userName, userMobile, opUserName,
	 * opTimeBegin and opTimeEnd stay null until their setters run.
	 */
	public SealUser(Long sealUserId, Long sealId, Long userId, String sealUserType, Long opUserId, Date opTime) {
		this.sealUserId = sealUserId;
		this.sealId = sealId;
		this.userId = userId;
		this.sealUserType = sealUserType;
		this.opUserId = opUserId;
		this.opTime = opTime;
	}
}
