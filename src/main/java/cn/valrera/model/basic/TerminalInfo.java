/*
 * Describes one terminal device as a mutable bean. It holds the terminal's codes and serial
 * number, its producing and selling enterprises, its business entity, hardware versions and state,
 * an impression image as bytes plus a URL and file name, and the seals attached to it. It also
 * holds begin and end dates bounding production and sale time. Equality and hashing rest on
 * terminalCode alone, so two objects with the same code count as one in sets and maps, whatever
 * their other fields hold.
 */
package cn.valrera.model.basic;

import java.util.Date;

/**
 * 终端信息对象
 * 
 */
public class TerminalInfo
{
	/**
	 * 正常状态
	 */
	public static final String TERMINAL_STATE_NORMAL = "正常";
	/**
	 * 注销状态
	 */
	public static final String TERMINAL_STATE_WRITEOFF = "注销";
	/**
	 * 待销售
	 */
	public static final String TERMINAL_STATE_PRE_SALE = "待销售";
	/**
	 * 终端ID
	 */
	private Long terminalId;
	/**
	 * 终端编码
	 */
	private String terminalCode;
	/**
	 * MAC编码号
	 */
	private String macCode;
	/**
	 * 生产企业ID
	 */
	private Long productEnterpriseId;
	/**
	 * 生产企业名称
	 */
	private String productEnterpriseName;
	/**
	 * 销售企业ID
	 */
	private Long saleEnterpriseId;
	/**
	 * 销售企业名称
	 */
	private String saleEnterpriseName;
	/**
	 * 业务主体ID
	 */
	private Long terminalUserId;
	/**
	 * 业务主体名称
	 */
	private String terminalUserName;
	/**
	 * 业务主体编码
	 */
	private String terminalUserCode;
	/**
	 * 保质期
	 */
	private Double guaranteePeriod;
	/**
	 * 终端类型
	 */
	private String terminalType;
	/**
	 * 终端型号
	 */
	private String terminalModel;
	/**
	 * 生产日期时间
	 */
	private Date productTime;
	/**
	 * 销售日期时间
	 */
	private Date saleTime;
	/**
	 * 主板版本
	 */
	private String motherboardVersion;
	/**
	 * 终端固件
	 */
	private String firmware;
	/**
	 * 终端状态
	 */
	private String terminalState;
	/**
	 * 终端印模图像地址
	 */
	private String terminalShadeUrl;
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
	 * 终端印模图片
	 */
	private byte[] terminalShade;
	/**
	 * 终端印模图片文件名
	 */
	private String terminalShadeFileName;
	/**
	 * 实体终端序列号
	 */
	private String terminalSn;

	/**
	 * 印章信息
	 */
	private SealInfo[] sealInfos;

	/**
	 * 生产日期起始时间
	 */
	private Date productTimeBegin;
	/**
	 * 生产日期终止时间
	 */
	private Date productTimeEnd;

	/**
	 * 销售日期起始时间
	 */
	private Date saleTimeBegin;
	/**
	 * 销售日期终止时间
	 */
	private Date saleTimeEnd;
	public String getFirmware() {
		return firmware;
	}

	/**
	 * Double rather than double, so an unset guarantee period reads null and not 0.
	 */
	public Double getGuaranteePeriod() {
		return guaranteePeriod;
	}

	public String getMacCode() {
		return macCode;
	}

	public String getMotherboardVersion() {
		return motherboardVersion;
	}

	public Date getOpTime() {
		return opTime;
	}

	public Long getOpUserId() {
		return opUserId;
	}

	public String getOpUserName() {
		return opUserName;
	}

	public Long getProductEnterpriseId() {
		return productEnterpriseId;
	}

	public String getProductEnterpriseName() {
		return productEnterpriseName;
	}

	public Date getProductTime() {
		return productTime;
	}

	/**
	 * With getProductTimeEnd, this bounds a range of production dates, separate from productTime
	 * itself. Nothing here checks that begin precedes end or that either bound is set.
	 */
	public Date getProductTimeBegin() {
		return productTimeBegin;
	}

	public Date getProductTimeEnd() {
		return productTimeEnd;
	}

	public Long getSaleEnterpriseId() {
		return saleEnterpriseId;
	}

	public String getSaleEnterpriseName() {
		return saleEnterpriseName;
	}

	public Date getSaleTime() {
		return saleTime;
	}

	/**
	 * With getSaleTimeEnd, this bounds a range of sale dates, separate from saleTime. Neither
	 * bound is checked against the other.
	 */
	public Date getSaleTimeBegin() {
		return saleTimeBegin;
	}

	public Date getSaleTimeEnd() {
		return saleTimeEnd;
	}

	/**
	 * Returns the stored array itself, not a copy, so element changes made by the caller show in
	 * this object.
	 */
	public SealInfo[] getSealInfos() {
		return sealInfos;
	}

	public String getTerminalCode() {
		return terminalCode;
	}

	public Long getTerminalId() {
		return terminalId;
	}

	public String getTerminalModel() {
		return terminalModel;
	}

	/**
	 * Returns the same byte array passed to setTerminalShade, so writes through either reference
	 * are visible to both. The URL and file name fields are kept separately and are not derived
	 * from these bytes.
	 */
	public byte[] getTerminalShade() {
		return terminalShade;
	}

	public String getTerminalShadeFileName() {
		return terminalShadeFileName;
	}

	public String getTerminalShadeUrl() {
		return terminalShadeUrl;
	}

	public String getTerminalSn() {
		return terminalSn;
	}

	/**
	 * Holds one of the state labels declared above by convention only; setTerminalState stores
	 * whatever String it receives.
	 */
	public String getTerminalState() {
		return terminalState;
	}

	public String getTerminalType() {
		return terminalType;
	}

	public String getTerminalUserCode() {
		return terminalUserCode;
	}

	public Long getTerminalUserId() {
		return terminalUserId;
	}

	public String getTerminalUserName() {
		return terminalUserName;
	}

	public void setFirmware(String firmware) {
		this.firmware = firmware;
	}
	public void setGuaranteePeriod(Double guaranteePeriod) {
		this.guaranteePeriod = guaranteePeriod;
	}

	public void setMacCode(String macCode) {
		this.macCode = macCode;
	}

	public void setMotherboardVersion(String motherboardVersion) {
		this.motherboardVersion = motherboardVersion;
	}

	public void setOpTime(Date opTime) {
		this.opTime = opTime;
	}

	public void setOpUserId(Long opUserId) {
		this.opUserId = opUserId;
	}

	public void setOpUserName(String opUserName) {
		this.opUserName = opUserName;
	}

	public void setProductEnterpriseId(Long productEnterpriseId) {
		this.productEnterpriseId = productEnterpriseId;
	}

	public void setProductEnterpriseName(String productEnterpriseName) {
		this.productEnterpriseName = productEnterpriseName;
	}

	public void setProductTime(Date productTime) {
		this.productTime = productTime;
	}

	public void setProductTimeBegin(Date productTimeBegin) {
		this.productTimeBegin = productTimeBegin;
	}

	public void setProductTimeEnd(Date productTimeEnd) {
		this.productTimeEnd = productTimeEnd;
	}

	public void setSaleEnterpriseId(Long saleEnterpriseId) {
		this.saleEnterpriseId = saleEnterpriseId;
	}

	public void setSaleEnterpriseName(String saleEnterpriseName) {
		this.saleEnterpriseName = saleEnterpriseName;
	}

	public void setSaleTime(Date saleTime) {
		this.saleTime = saleTime;
	}

	public void setSaleTimeBegin(Date saleTimeBegin) {
		this.saleTimeBegin = saleTimeBegin;
	}

	public void setSaleTimeEnd(Date saleTimeEnd) {
		this.saleTimeEnd = saleTimeEnd;
	}

	public void setSealInfos(SealInfo[] sealInfos) {
		this.sealInfos = sealInfos;
	}

	/**
	 * terminalCode is the sole input to equals and hashCode. Changing it while the object is
	 * stored in a hash collection leaves it under the old hash.
	 */
	public void setTerminalCode(String terminalCode) {
		this.terminalCode = terminalCode;
	}

	/**
	 * terminalId plays no part in equality here. Two objects with different ids but the same
	 * terminalCode are equal.
	 */
	public void setTerminalId(Long terminalId) {
		this.terminalId = terminalId;
	}

	public void setTerminalModel(String terminalModel) {
		this.terminalModel = terminalModel;
	}

	/**
	 * Stores the caller's array reference as given, so later changes the caller makes to that
	 * array change this terminal's image bytes.
	 */
	public void setTerminalShade(byte[] terminalShade) {
		this.terminalShade = terminalShade;
	}

	public void setTerminalShadeFileName(String terminalShadeFileName) {
		this.terminalShadeFileName = terminalShadeFileName;
	}

	public void setTerminalShadeUrl(String terminalShadeUrl) {
		this.terminalShadeUrl = terminalShadeUrl;
	}

	public void setTerminalSn(String terminalSn) {
		this.terminalSn = terminalSn;
	}

	public void setTerminalState(String terminalState) {
		this.terminalState = terminalState;
	}

	public void setTerminalType(String terminalType) {
		this.terminalType = terminalType;
	}

	public void setTerminalUserCode(String terminalUserCode) {
		this.terminalUserCode = terminalUserCode;
	}

	public void setTerminalUserId(Long terminalUserId) {
		this.terminalUserId = terminalUserId;
	}

	public void setTerminalUserName(String terminalUserName) {
		this.terminalUserName = terminalUserName;
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean equals(Object obj)
	{
		// instanceof is false for null, so equals(null) returns false before terminalCode is
		// touched.
		if (!(obj instanceof TerminalInfo))
		{
			return false;
		}

		TerminalInfo compare = (TerminalInfo) obj;
		// this.terminalCode must be non-null, or this line throws NullPointerException. The other
		// object's code may be null, which gives false. Example: codes of the same text on two
		// objects with different terminalIds give true.
		return this.terminalCode.equals(compare.getTerminalCode());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int hashCode()
	{
		// Same precondition as equals: a null terminalCode throws NullPointerException here. The
		// two methods agree, since equal codes give equal hashes.
		return this.terminalCode.hashCode();
	}




}
