/*
 * Result envelope with a status code, message, string payload and timestamp; callers compare
 * resultCode with the constants declared here.
 */
package cn.valrera.proxy.base;

public class RestResult {
    /**
     * resultCode is an int defaulting to 0, which equals RESULTCODE_FAIL, so an instance whose
     * code was never set reads as a failure rather than success.
     */
    public static final int     RESULTCODE_SUCESS           = 1;
    public static final int     RESULTCODE_FAIL             = 0;
    public static final int     RESULT_CODE_TOKEN_NOT_FOUND = -200;

    private String              data;
    private int                 resultCode;
    private String              resultMessage;
    private long                timestamp;

    public String getData() {
        return data;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

}
