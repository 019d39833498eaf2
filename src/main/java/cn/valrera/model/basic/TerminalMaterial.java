/*
 * Describes one consumable fitted to a terminal. It is linked to that terminal by terminalCode
 * rather than by an id, and holds the remaining count, state, data source, production and
 * guarantee details, and the operating user and time. State, data source and count status are
 * plain Strings labelled by the constants declared here, and the setters accept any value. No
 * equals or hashCode is defined, so two instances are equal only when they are the same object.
 */
package cn.valrera.model.basic;

import java.util.Date;

/**
 * 终端耗材对象
 * 
 */
public class TerminalMaterial
{
	/**
	 * 耗材正常状态
	 */
	public static final String MATERIAL_STATE_NORMAL = "正常";
	/**
	 * 耗材注销状态
	 */
	public static final String MATERIAL_STATE_WRITEOFF = "注销";
	/**
	 * 耗材数据来源终端方式
	 */
	public static final String DATA_SOURCE_TERMINAL = "终端";
	/**
	 * 耗材数据来源手工方式
	 */
	public static final String DATA_SOURCE_MANUAL = "手工";
	/**
	 * 终端耗材编码
	 */
	private String materialCode;
	/**
	 * 终端耗材名称
	 */
	private String materialName;
	/**
	 * 终端耗材ID
	 */
	private Long terminalMaterialId;
	/**
	 * 终端编码
	 */
	private String terminalCode;
	/**
	 * 终端耗材状态
	 */
	private String materialState;
	/**
	 * 耗材剩余个数
	 */
	private int materialCount;
	/**
	 * 耗材剩余个数状态:正常
	 */
	public static final String MATERIAL_COUNT_NORMAL = "印油正常";
	/**
	 * 耗材剩余个数状态:不足
	 */
	public static final String MATERIAL_COUNT_NOTENOUGH = "印油不足";
	/**
	 * 耗材剩余个数状态: 无效
	 */
	public static final String MATERIAL_COUNT_INVALID = "印油无效";
	/**
	 * 生产日期起始时间
	 */
	private Date productTimeBegin;
	/**
	 * 生产日期终止时间
	 */
	private Date productTimeEnd;
	/**
	 * 保质期
	 */
	private Double guaranteePeriod;
	/**
	 * 生产日期时间
	 */
	private Date productTime;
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
	 * 耗材数据来源
	 */
	private String dataSource;

	/**
	 * Meant to hold the terminal or manual data-source constant, though any String is stored.
	 */
	public String getDataSource() {
		return dataSource;
	}

	public Double getGuaranteePeriod() {
		return guaranteePeriod;
	}

	public String getMaterialCode() {
		return materialCode;
	}

	/**
	 * Primitive int, so it reads 0 when never set. The count-status label constants are not
	 * derived from this value anywhere in this class.
	 */
	public int getMaterialCount() {
		return materialCount;
	}

	public String getMaterialName() {
		return materialName;
	}

	public String getMaterialState() {
		return materialState;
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

	public Date getProductTime() {
		return productTime;
	}

	/**
	 * With getProductTimeEnd, this bounds a range of production dates, separate from productTime.
	 * The two bounds are not checked against each other.
	 */
	public Date getProductTimeBegin() {
		return productTimeBegin;
	}

	public Date getProductTimeEnd() {
		return productTimeEnd;
	}

	/**
	 * The only link to the owning terminal. It is matched by code, the same field TerminalInfo
	 * uses for its equality.
	 */
	public String getTerminalCode() {
		return terminalCode;
	}

	public Long getTerminalMaterialId() {
		return terminalMaterialId;
	}

	public void setDataSource(String dataSource) {
		this.dataSource = dataSource;
	}

	public void setGuaranteePeriod(Double guaranteePeriod) {
		this.guaranteePeriod = guaranteePeriod;
	}

	public void setMaterialCode(String materialCode) {
		this.materialCode = materialCode;
	}

	public void setMaterialCount(int materialCount) {
		this.materialCount = materialCount;
	}

	public void setMaterialName(String materialName) {
		this.materialName = materialName;
	}

	public void setMaterialState(String materialState) {
		this.materialState = materialState;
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

	public void setProductTime(Date productTime) {
		this.productTime = productTime;
	}

	public void setProductTimeBegin(Date productTimeBegin) {
		this.productTimeBegin = productTimeBegin;
	}

	public void setProductTimeEnd(Date productTimeEnd) {
		this.productTimeEnd = productTimeEnd;
	}

	public void setTerminalCode(String terminalCode) {
		this.terminalCode = terminalCode;
	}

	/**
	 * The material's own id, independent of materialCode and terminalCode. It is not used for
	 * equality.
	 */
	public void setTerminalMaterialId(Long terminalMaterialId) {
		this.terminalMaterialId = terminalMaterialId;
	}

}
