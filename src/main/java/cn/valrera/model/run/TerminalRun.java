/*
 * Holds one run-status record for a terminal as a mutable bean: its state string, position,
 * battery level, collection time and operator, plus query-range times and display fields. Two
 * static methods build fresh lookup maps from integer state codes, one to a short state name and
 * one to an operator message. The two maps share most keys but not all of them.
 */
package cn.valrera.model.run;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class TerminalRun {
    /**
     * A fixed state value; runState is a plain String, so nothing in this class ties it to the
     * integer codes used by the maps below.
     */
    public static final String RUN_STATE_WAIT = "待机";

    /**
     * Neither constructor sets collectTimeBegin or collectTimeEnd; only their setters do, and both
     * sit alongside collectTime rather than replacing it.
     */
    private Date collectTimeBegin;

    private Date collectTimeEnd;

    /**
     * Neither constructor sets opUserName or terminalCode either, so they stay null until their
     * setters are called.
     */
    private String opUserName;

    private String terminalCode;

    private Long terminalRunId;

    private Long terminalId;

    private String runState;

    private Double latitude;

    private Double longitude;

    private Date collectTime;

    private Double battery;

    private Long opUserId;

    private Date opTime;

    /**
     * Sets five fields through the setters, and every other field, including terminalRunId, stays
     * null. Because two constructors are declared, Java gives the class no no-argument
     * constructor.
     */
    public TerminalRun(Long terminalId, String runState, Date collectTime, Double battery, Long opUserId) {
        setTerminalId(terminalId);
        setRunState(runState);
        setCollectTime(collectTime);
        setBattery(battery);
        setOpUserId(opUserId);
    }

    /**
     * Builds a new HashMap on every call, so a caller may change its copy freely, at the cost of
     * sixteen puts per call. The keys fall in 0x10–0x17, 0x20–0x22, 0x31–0x32 and 0x40–0x42, so a
     * code outside them, such as 0x18, gives null from get.
     */
    public static Map<Integer, String> getRunStateMap(){
        Map<Integer, String> runState_enum = new HashMap<Integer, String>();
        runState_enum.put(0x10,"印油盒异常");
        runState_enum.put(0x11,"未盖章超时");
        runState_enum.put(0x12,"未按压防甩章按钮");
        runState_enum.put(0x13,"盖章按压超时");
        runState_enum.put(0x14,"拍照位置错误");
        runState_enum.put(0x15,"摄像头异常");
        runState_enum.put(0x16,"检测按压位置异常");
        runState_enum.put(0x17,"系统错误导致无法盖章");
        // 0x20 carries the same text as 0x12, 0x31 matches 0x14, and 0x32 matches 0x15, so a name
        // alone cannot recover its code.
        runState_enum.put(0x20,"未按压防甩章按钮");
        runState_enum.put(0x22,"摄像头图像卡死（自动恢复成功）");
        // 0x21 is put after 0x22, but HashMap keeps no insertion order, so the order of these puts
        // has no effect.
        runState_enum.put(0x21,"重复按压");
        runState_enum.put(0x31,"拍照位置错误");
        runState_enum.put(0x32,"摄像头异常");
        runState_enum.put(0x40,"单独预览时间过长");
        runState_enum.put(0x41,"电池电量低");
        runState_enum.put(0x42,"检测到放回底座");
        return runState_enum;
    }

    /**
     * Builds a fresh map of fifteen entries keyed like getRunStateMap but without 0x22. Getting
     * 0x22 here returns null even though the name map has an entry for it.
     */
    public static Map<Integer, String> getRunStateMsgMap(){
        Map<Integer, String> runState_msg_enum = new HashMap<Integer, String>();
        runState_msg_enum.put(0x10,"印章印台异常，请检查并插紧印台！");
        runState_msg_enum.put(0x11,"盖章超时，终止操作！");
        runState_msg_enum.put(0x12,"请规范操作，盖章时按住印章盖章按钮！");
        runState_msg_enum.put(0x13,"盖章操作超时，本次盖章备案失败！");
        runState_msg_enum.put(0x14,"印章异常（0x0114），备案失败！");
        runState_msg_enum.put(0x15,"印章异常（0x0115），请联系印章管理员或授权服务商处理！");
        runState_msg_enum.put(0x16,"印章异常（0x0116），请联系印章管理员或授权服务商处理！");
        runState_msg_enum.put(0x17,"印章异常，请放回底盖后重新开机再连接使用！");
        // 0x20 and 0x12 share the same message, just as they share the same name in
        // getRunStateMap.
        runState_msg_enum.put(0x20,"请规范操作，盖章时按住印章盖章按钮！");
        runState_msg_enum.put(0x21,"请规范操作，盖章时请勿抖动或重复按压印章！");
        runState_msg_enum.put(0x31,"请规范操作，核验时请勿按压印章！");
        runState_msg_enum.put(0x32,"印章异常（0x0132），请重新授权和盖章！");
        runState_msg_enum.put(0x40,"预览超时，终止操作！");
        runState_msg_enum.put(0x41,"印章电量即将耗尽，1分钟后关机！");
        runState_msg_enum.put(0x42,"印章已放回底盖，即将关机！");

        return runState_msg_enum;
    }

    public Double getBattery() {
        return battery;
    }

    public Date getCollectTime() {
        return collectTime;
    }

    public Date getCollectTimeBegin() {
        return collectTimeBegin;
    }

    public Date getCollectTimeEnd() {
        return collectTimeEnd;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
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

    public String getRunState() {
        return runState;
    }

    public String getTerminalCode() {
        return terminalCode;
    }

    public Long getTerminalId() {
        return terminalId;
    }

    public Long getTerminalRunId() {
        return terminalRunId;
    }

    public void setBattery(Double battery) {
        this.battery = battery;
    }

    public void setCollectTime(Date collectTime) {
        this.collectTime = collectTime;
    }

    public void setCollectTimeBegin(Date collectTimeBegin) {
        this.collectTimeBegin = collectTimeBegin;
    }

    public void setCollectTimeEnd(Date collectTimeEnd) {
        this.collectTimeEnd = collectTimeEnd;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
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

    public void setRunState(String runState) {
        this.runState = runState;
    }

    public void setTerminalCode(String terminalCode) {
        this.terminalCode = terminalCode;
    }

    public void setTerminalId(Long terminalId) {
        this.terminalId = terminalId;
    }

    public void setTerminalRunId(Long terminalRunId) {
        this.terminalRunId = terminalRunId;
    }

    /**
     * Assigns nine fields directly instead of going through the setters, so collectTimeBegin,
     * collectTimeEnd, opUserName and terminalCode remain null.
     */
    public TerminalRun(Long terminalRunId, Long terminalId, String runState, Double latitude, Double longitude, Date collectTime, Double battery, Long opUserId, Date opTime) {
        this.terminalRunId = terminalRunId;
        this.terminalId = terminalId;
        this.runState = runState;
        this.latitude = latitude;
        this.longitude = longitude;
        this.collectTime = collectTime;
        this.battery = battery;
        this.opUserId = opUserId;
        this.opTime = opTime;
    }

}
