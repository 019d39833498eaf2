/*
 * Declares the calls to the SMS and in-app message server: sending SMS and app messages from a
 * template, marking and counting read state, paging through messages, and binding a device
 * registration id to a user. POST methods send URL-encoded form fields and GET methods send query
 * parameters, with wire names in snake_case where the Java parameters are camelCase.
 */
package app.api;

import cn.valrera.proxy.base.RestResult;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import app.rx.Observable;

public interface SmsService {
    @FormUrlEncoded
    @POST("sendSms")
    Observable<RestResult> sendSms(
            @Field("template") String template, @Field("template_params") String templateParams,
            @Field("sender") String sender, @Field("recipient") String recipient,
            @Field("recipient_type") Integer recipientType, @Field("type") Integer type);

    @FormUrlEncoded
    @POST("sendAppMsg")
    Observable<RestResult> sendAppMsg(
            @Field("template") String template, @Field("template_params") String templateParams,
            @Field("sender") String sender, @Field("recipient") String recipient,
            @Field("recipient_type") Integer recipientType, @Field("notify_type") Integer notifyType,
            @Field("content_type") Integer contentType, @Field("dev_type") Integer devType, @Field("custom_content") String customContent);

    @FormUrlEncoded
    @POST("readAppMsg")
    Observable<RestResult> readAppMessage(
            @Field("userId") Long userId, @Field("code") String code,
            @Field("content_type") Integer contentType, @Field("read_type") Integer readType);

    @GET("countAppMsgUnRead")
    Observable<RestResult> countAppMsgUnRead(@Query("userId") Long userId, @Query("content_type") Integer contentType);

    /**
     * pageNum and pageSize go in the query string; a null one is left out of the URL.
     */
    @GET("queryAppMsg")
    Observable<RestResult> queryAppMessages(
            @Query("userId") Long userId, @Query("pageNum") Integer pageNum,
            @Query("pageSize") Integer pageSize, @Query("content_type") Integer contentType);

    @FormUrlEncoded
    @POST("bindRegId")
    Observable<RestResult> saveMobileDev(@Field("userId") Long userId, @Field("regId") String regId);
}
