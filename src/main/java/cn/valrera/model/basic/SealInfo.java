/*
 * Describes one seal as a serializable mutable bean: its code and name, the MAC and terminal it is
 * bound to, its enterprise and users, state and privilege labels, a consumable count, its
 * authorizations and latestSealAffixId. State and privilege are plain Strings meant to hold the
 * label constants declared at the top, but the setters accept any value. Equality and hashing
 * depend only on sealId, so an instance works as a hash key while its sealId stays unchanged.
 */
package cn.valrera.model.basic;

import cn.valrera.model.authorize.SealAuthorize;

import java.io.Serializable;
import java.util.Date;

/**
 * 印章对象
 * 
 */
public class SealInfo implements Serializable
{
	/**
	 * 印章状态:正常
	 */
	public static final String SEAL_STATE_NORMAL = "正常";
	/**
	 * 印章状态:注销
	 */
	public static final String SEAL_STATE_WRITEOFF = "注销";
	/**
	 * 未授权
	 */
	public static final String USER_PRIV_UNAUTHORIZED = "未授权";
	/**
	 * 已授权
	 */
	public static final String USER_PRIV_AUTHORIZED = "已授权";
	/**
	 * 管理者
	 */
	public static final String USER_PRIV_MANAGER = "管理者";
	/**
	 * 用户
	 */
	public static final String USER_PRIV_USER = "用户";

	/**
	 * Owner label, alongside the manager and user labels above. userPriv is a plain String, so
	 * nothing ties it to these constants.
	 */
	public static final String USER_PRV_OWNER= "主人";

	/**
	 * 印章ID
	 */
	private Long sealId;
	/**
	 * 印章编号
	 */
	private String sealCode;

	/**
	 * 印章状态
	 */
	private String sealState;

	/**
	 * 绑定MAC编号
	 */
	private String macCode;
	/**
	 * 终端编号
	 */
	private String terminalCode;
	/**
	 * 印章名称
	 */
	private String sealName;
	/**
	 * 操作用户ID
	 */
	private Long opUserId;
	/**
	 * 操作用户名
	 */
	private String opUserName;
	/**
	 * 操作时间
	 */
	private Date opTime;
	/**
	 * 管理用户ID
	 */
	private Long manageUserId;
	/**
	 * 印章拥有者的user_id
	 */
	private Long sealOwnerUserId;

	/**
	 * 印章类型
	 */
	private String sealType;

	/**
	 * 所属企业
	 */
	private String enterpriseName;
	/**
	 * 所属企业ID
	 */
	private Long enterpriseId;
	/**
	 * 预览图片地址
	 */
	private String previewUrl;

	private Date faceTime;

	/**
	 * 印章权限信息
	 */
	private String userPriv;

	/**
	 * 耗材计数
	 */
	private int materialCount;

	/**
	 * Java serialization of a SealInfo also writes this array, so its element type must be
	 * serializable as well. The setter stores the caller's array reference as given.
	 */
	private SealAuthorize[] sealAuthorizes;


	/**
	 * Primitive long, so it reads 0 until set, while terminalId and sealId read null.
	 */
	private long latestSealAffixId;

	private Long terminalId;

	public long getLatestSealAffixId() {
		return latestSealAffixId;
	}

	public void setLatestSealAffixId(long latestSealAffixId) {
		this.latestSealAffixId = latestSealAffixId;
	}

	/**
	 * Returns the stored array itself, so changes to its elements are seen by this object.
	 */
	public SealAuthorize[] getSealAuthorizes() {
		return sealAuthorizes;
	}

	public void setSealAuthorizes(SealAuthorize[] sealAuthorizes) {
		this.sealAuthorizes = sealAuthorizes;
	}

	/**
	 * Primitive int, so it reads 0 when never set, and that cannot be told apart from a real count
	 * of zero.
	 */
	public int getMaterialCount() {
		return materialCount;
	}

	public void setMaterialCount(int materialCount) {
		this.materialCount = materialCount;
	}

	public String getUserPriv() {
		return userPriv;
	}

	public void setUserPriv(String userPriv) {
		this.userPriv = userPriv;
	}

	public Date getFaceTime() {
		return faceTime;
	}

	public void setFaceTime(Date faceTime) {
		this.faceTime = faceTime;
	}

	public Long getSealId()
	{
		return sealId;
	}

	public String getSealCode()
	{
		return sealCode;
	}

	public String getSealState()
	{
		return sealState;
	}

	public String getMacCode()
	{
		return macCode;
	}

	public String getTerminalCode()
	{
		return terminalCode;
	}

	public String getSealName()
	{
		return sealName;
	}

	public Long getOpUserId()
	{
		return opUserId;
	}

	public String getOpUserName()
	{
		return opUserName;
	}

	public Date getOpTime()
	{
		return opTime;
	}

	public Long getManageUserId()
	{
		return manageUserId;
	}

	public Long getSealOwnerUserId()
	{
		return sealOwnerUserId;
	}

	/**
	 * sealId alone drives equals and hashCode. Changing it while the object sits in a HashSet or
	 * HashMap leaves it filed under the old hash.
	 */
	public void setSealId(Long sealId)
	{
		this.sealId = sealId;
	}

	public void setSealCode(String sealCode)
	{
		this.sealCode = sealCode;
	}

	public void setSealState(String sealState)
	{
		this.sealState = sealState;
	}

	public void setMacCode(String macCode)
	{
		this.macCode = macCode;
	}

	public void setTerminalCode(String terminalCode)
	{
		this.terminalCode = terminalCode;
	}

	public void setSealName(String sealName)
	{
		this.sealName = sealName;
	}

	public void setOpUserId(Long opUserId)
	{
		this.opUserId = opUserId;
	}

	public void setOpUserName(String opUserName)
	{
		this.opUserName = opUserName;
	}

	public void setOpTime(Date opTime)
	{
		this.opTime = opTime;
	}

	public void setManageUserId(Long manageUserId)
	{
		this.manageUserId = manageUserId;
	}

	public void setSealOwnerUserId(Long sealOwnerUserId)
	{
		this.sealOwnerUserId = sealOwnerUserId;
	}

	public String getSealType()
	{
		return sealType;
	}

	public void setSealType(String sealType)
	{
		this.sealType = sealType;
	}

	public String getEnterpriseName()
	{
		return enterpriseName;
	}

	public String getPreviewUrl()
	{
		return previewUrl;
	}

	public void setEnterpriseName(String enterpriseName)
	{
		this.enterpriseName = enterpriseName;
	}

	public void setPreviewUrl(String previewUrl)
	{
		this.previewUrl = previewUrl;
	}


	public Long getEnterpriseId() {
		return enterpriseId;
	}

	public void setEnterpriseId(Long enterpriseId) {
		this.enterpriseId = enterpriseId;
	}

	public void setTerminalId(Long terminalId) {
		this.terminalId = terminalId;
	}

	public Long getTerminalId() {
		return terminalId;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean equals(Object obj)
	{
		// instanceof is false for null, so equals(null) returns false without a separate check.
		// Subclass instances also pass this test.
		if (!(obj instanceof SealInfo))
		{
			return false;
		}

		SealInfo compare = (SealInfo) obj;
		// Equality rests on sealId alone, so two seals with the same id are equal whatever their
		// other fields hold. A missing sealId equals only another missing sealId.
		return this.sealId == null ? compare.sealId == null : this.sealId.equals(compare.sealId);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int hashCode()
	{
		// Agrees with equals: equal sealIds give equal hashes, and every seal without an id hashes
		// to 0.
		return this.sealId != null ? this.sealId.hashCode() : 0;
	}


}
