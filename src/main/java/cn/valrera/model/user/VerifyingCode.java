/*
 * Holds a mobile number, the verification code sent to it and the send time; it only stores these
 * values and performs no expiry or match check.
 */
package cn.valrera.model.user;

import java.util.Date;

public class VerifyingCode {
    private String  userMobile;
    private String  verifyingCode;
    private Date    sendTime;

    public VerifyingCode(String userMobile, String verifyingCode, Date sendTime) {
        this.userMobile = userMobile;
        this.verifyingCode = verifyingCode;
        this.sendTime = sendTime;
    }

    /**
     * No-arg constructor leaves all three fields null until the setters are called.
     */
    public VerifyingCode() {
    }

    public Date getSendTime() {
        return sendTime;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public String getVerifyingCode() {
        return verifyingCode;
    }

    public void setSendTime(Date sendTime) {
        this.sendTime = sendTime;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    public void setVerifyingCode(String verifyingCode) {
        this.verifyingCode = verifyingCode;
    }
}
