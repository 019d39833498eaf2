/*
 * Holds one page of messages together with the paging details that come with it, and each message
 * is a nested Msg whose type and content_type are small integers checked against its constants.
 * All fields are public and there are no methods, so nothing here fills in or checks any value.
 */
package cn.valrera.model.msg;

import java.util.Date;
import java.util.List;

public class ListMsg {

    public List<Msg> list;
    public Integer pageNum;
    public Integer pageSize;
    public Integer size;
    public Integer pages;
    public Long total;
    public Integer firstPage;
    public Integer prePage;
    public Integer nextPage;
    public Integer lastPage;
    public Boolean isFirstPage;
    public Boolean isLastPage;
    public Boolean hasPreviousPage;
    public Boolean hasNextPage;
    public Integer navigatePages;
    public Integer navigateFirstPage;
    public Integer navigateLastPage;
    public List<Integer> navigatepageNums;

    public static class Msg {

        public Long id;
        public Date send_time;
        public Integer type;
        public Date receive_time;
        public String sender;
        public String recipient;
        public Integer recipient_type;
        public String title;
        public Integer content_type;
        public String content;
        public String title_description;
        public String trace_id;
        public Integer trace_type;
        public Integer status;

        /**
         * Values for type: 1 means authorize and 2 means seal.
         */
        public static final int TYPE_AUTHORIZE = 1;
        public static final int TYPE_SEAL = 2;

        /**
         * Values for content_type, numbered 1 to 3; nothing here rejects other numbers.
         */
        public static final int CONTENT_TYPE_SEAL = 1;
        public static final int CONTENT_TYPE_SYSTEM = 2;
        public static final int CONTENT_TYPE_OPERATING = 3;

    }

}
