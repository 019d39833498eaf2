/*
 * Serializable value object describing one user account: identity and login credentials, group and
 * area membership, contact details, roles, last-login data, four separate seal lists and four
 * separate terminal lists, plus operator fields and a registration time. Every getter returns its
 * field reference as is and every setter stores the given reference, so arrays and Date objects
 * are shared with the caller rather than copied. No field is derived from another, so whoever
 * fills the object must keep related fields, such as roles and role names, in step.
 */
package cn.valrera.model.user;

import cn.valrera.model.basic.SealInfo;
import cn.valrera.model.basic.TerminalInfo;

import java.io.Serializable;
import java.util.Date;

/**
 * 用户信息
 */
public class UserInfo implements Serializable{
    /**
     * Public constant kept as a primitive long; comparing it with the boxed groupId through ==
     * unboxes groupId, which throws NullPointerException when groupId was never set.
     */
    public static final long     GROUP_ID_USER           = 2;
    /**
     * With no serialVersionUID declared, Java derives one from the class shape, so adding,
     * removing or retyping a field here makes previously serialized instances unreadable;
     * serialization also needs UserRole, SealInfo and TerminalInfo to be Serializable whenever
     * those arrays are non-null.
     */
    private String              userCode;
    /**
     * Boxed ids such as userId, groupId and areaId default to null rather than 0, so callers must
     * null-check before unboxing.
     */
    private Long                userId;
    private String              userName;
    /**
     * Held exactly as set; this class applies no hashing or masking, and the value travels with
     * the object wherever it is serialized.
     */
    private String              userPassword;
    private Long                groupId;
    private String              groupName;
    private String              areaCode;
    private Long                areaId;
    private String              areaName;
    private String              userState;
    private String              userEmail;
    private String              userMobile;
    private String              userWeixin;
    private String              groupType;
    private String              userSex;
    private String              userIdCard;
    /**
     * The role names string and the userRoles array are independent fields; setting one never
     * updates the other.
     */
    private String              userRoleNames;
    private UserRole[]          userRoles;
    private String              lastLoginAddress;
    private Date                lastLoginTime;
    /**
     * The four seal arrays (user, owned, manage, authorized) are stored separately with no overlap
     * rule, so the same seal may appear in several of them.
     */
    private SealInfo[]          userSeals;
    private SealInfo[]          ownedSeals;
    private SealInfo[]          manageSeals;
    private SealInfo[]          authorizedSeals;
    /**
     * The terminal arrays mirror the seal arrays: four independent lists, any of which stays null
     * until its setter is called.
     */
    private TerminalInfo[]      userTerminals;
    private TerminalInfo[]      ownedTerminals;
    private TerminalInfo[]      manageTerminals;
    private TerminalInfo[]      authorizedTerminals;
    /**
     * opUserId, opUserName and opTime are set independently; nothing here fills one from another.
     */
    private Long                opUserId;
    private String              opUserName;
    private Date                opTime;
    private Date                registerTime;

    public String getAreaCode() {
        return areaCode;
    }

    public Long getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    /**
     * Returns the stored array itself, so writing into it changes this object's contents; the same
     * holds for every other array getter.
     */
    public SealInfo[] getAuthorizedSeals() {
        return authorizedSeals;
    }

    public TerminalInfo[] getAuthorizedTerminals() {
        return authorizedTerminals;
    }

    public Long getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupType() {
        return groupType;
    }

    public String getLastLoginAddress() {
        return lastLoginAddress;
    }

    /**
     * Date is mutable and returned without a copy, so calling setTime on the result alters the
     * stored last-login time; the other Date getters behave the same.
     */
    public Date getLastLoginTime() {
        return lastLoginTime;
    }

    public SealInfo[] getManageSeals() {
        return manageSeals;
    }

    public TerminalInfo[] getManageTerminals() {
        return manageTerminals;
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

    public SealInfo[] getOwnedSeals() {
        return ownedSeals;
    }

    public TerminalInfo[] getOwnedTerminals() {
        return ownedTerminals;
    }

    public Date getRegisterTime() {
        return registerTime;
    }

    public String getUserCode() {
        return userCode;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public Long getUserId() {
        return userId;
    }

    public String getUserIdCard() {
        return userIdCard;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public String getUserRoleNames() {
        return userRoleNames;
    }

    public UserRole[] getUserRoles() {
        return userRoles;
    }

    public SealInfo[] getUserSeals() {
        return userSeals;
    }

    public String getUserSex() {
        return userSex;
    }

    public String getUserState() {
        return userState;
    }

    public TerminalInfo[] getUserTerminals() {
        return userTerminals;
    }

    public String getUserWeixin() {
        return userWeixin;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setAreaId(Long areaId) {
        this.areaId = areaId;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    /**
     * Stores the caller's array reference; later changes the caller makes to that array show
     * through this object.
     */
    public void setAuthorizedSeals(SealInfo[] authorizedSeals) {
        this.authorizedSeals = authorizedSeals;
    }

    public void setAuthorizedTerminals(TerminalInfo[] authorizedTerminals) {
        this.authorizedTerminals = authorizedTerminals;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public void setLastLoginAddress(String lastLoginAddress) {
        this.lastLoginAddress = lastLoginAddress;
    }

    public void setLastLoginTime(Date lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public void setManageSeals(SealInfo[] manageSeals) {
        this.manageSeals = manageSeals;
    }

    public void setManageTerminals(TerminalInfo[] manageTerminals) {
        this.manageTerminals = manageTerminals;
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

    public void setOwnedSeals(SealInfo[] ownedSeals) {
        this.ownedSeals = ownedSeals;
    }

    public void setOwnedTerminals(TerminalInfo[] ownedTerminals) {
        this.ownedTerminals = ownedTerminals;
    }

    public void setRegisterTime(Date registerTime) {
        this.registerTime = registerTime;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setUserIdCard(String userIdCard) {
        this.userIdCard = userIdCard;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    public void setUserRoleNames(String userRoleNames) {
        this.userRoleNames = userRoleNames;
    }

    /**
     * Does not touch userRoleNames; update it separately when roles change.
     */
    public void setUserRoles(UserRole[] userRoles) {
        this.userRoles = userRoles;
    }

    public void setUserSeals(SealInfo[] userSeals) {
        this.userSeals = userSeals;
    }

    public void setUserSex(String userSex) {
        this.userSex = userSex;
    }

    public void setUserState(String userState) {
        this.userState = userState;
    }

    public void setUserTerminals(TerminalInfo[] userTerminals) {
        this.userTerminals = userTerminals;
    }

    public void setUserWeixin(String userWeixin) {
        this.userWeixin = userWeixin;
    }
}
