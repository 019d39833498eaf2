/*
 * Describes one entry of seal activity: its time, title, type label, user name, move state and
 * original record id. itemType is compared against the four Chinese label constants at the bottom
 * of the class.
 */
package cn.valrera.model.query;

import java.util.Date;

public class SealLatestItem {

    // Properties
    private long itemId;
    private Date itemTime; // 记录时间
    private String itemTitle; // 描述信息
    private String itemType; // 记录类型
    private String itemUserName; // 用户姓名
    /**
     * This is a primitive int, so it reads 0 (not moved) until it is set; 1 means moved.
     */
    private int moveState; // 1已转移，0未转移
    /**
     * Like itemId, originalId is a primitive long that is 0 until set, so a 0 cannot be told apart
     * from a missing id.
     */
    private long originalId; // 原始ID号

    public long getItemId() {
        return itemId;
    }

    public Date getItemTime() {
        return itemTime;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public String getItemType() {
        return itemType;
    }

    public String getItemUserName() {
        return itemUserName;
    }

    public int getMoveState() {
        return moveState;
    }

    public long getOriginalId() {
        return originalId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public void setItemTime(Date itemTime) {
        this.itemTime = itemTime;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public void setItemUserName(String itemUserName) {
        this.itemUserName = itemUserName;
    }

    public void setMoveState(int moveState) {
        this.moveState = moveState;
    }

    public void setOriginalId(long originalId) {
        this.originalId = originalId;
    }

    /**
     * Labels for itemType: authorize, stamp, run and check. Compare with equals, because these are
     * strings.
     */
    public static final String ITEM_TYPE_AUTHORIZE = "授权";
    public static final String ITEM_TYPE_AFFIX = "盖章";
    public static final String ITEM_TYPE_RUN = "运行";
    public static final String ITEM_TYPE_CHECK = "核验";

}
