package app.api;

import cn.valrera.model.authorize.SealAuthorize;
import cn.valrera.model.authorize.SealUser;
import cn.valrera.model.basic.SealInfo;
import cn.valrera.model.run.SealAffix;
import cn.valrera.model.run.SealCheck;
import cn.valrera.model.run.TerminalRun;
import cn.valrera.model.user.UserInfo;
import cn.valrera.proxy.base.RestResult;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

import app.rx.e_2;

public interface SealService {
    @POST("sealuser/findorinsert")
    e_2<RestResult> saveSealUser(@Body SealUser sealUser);

    @HTTP(method = "DELETE", path = "sealuser", hasBody = true)
    e_2<RestResult> deleteSealUser(@Body SealUser sealUser);

    @POST("sealuser")
    e_2<RestResult> insertSealUser(@Body SealUser sealUser);

    @GET("sealuser/sealid/{sealId}")
    e_2<RestResult> getSealUsers(@Path("sealId") Long sealId);

    /**
     * The random value goes in the URL query, and the SealCheck goes in the JSON body.
     */
    @POST("sealcheck/insert2")
    e_2<RestResult> insertSealCheck(@Query("random") String random, @Body SealCheck sealCheck);

    @POST("sealcheck/ocr/similarseals")
    e_2<RestResult> getSimilarSealsByOcr(@Query("random") String random, @Body SealCheck sealCheck);

    @GET("sealcheck/sealcheckid/{sealCheckId}")
    e_2<RestResult> getSealCheck(@Path("sealCheckId") Long sealCheckId);

    @FormUrlEncoded
    @POST("userinfo/loginretuser/usercode")
    e_2<RestResult> login(@Field("userCode") String userCode, @Field("userPassword") String userPassword);

    @POST("userinfo/register")
    e_2<RestResult> register(@Body UserInfo userInfo, @Query("code") String code);

    @GET("userinfo/userid/{userId}")
    e_2<RestResult> getUserById(@Path("userId") Long userId);

    @GET("userinfo/usermobile/{usermobile}")
    e_2<RestResult> getUserByMobile(@Path("usermobile") String usermobile);

    /**
     * The value is percent-encoded into a single path segment, so spaces and non-ASCII names are
     * escaped.
     */
    @GET("userinfo/findByNameOrMobile/{nameOrMobile}")
    e_2<RestResult> findUserByNameOrMobile(@Path("nameOrMobile") String nameOrMobile);

    @GET("userinfo/verifyingcode/{usermobile}")
    e_2<RestResult> getVerifyingCode(@Path("usermobile") String usermobile);

    /**
     * All three values travel in the query string; this PUT has no body.
     */
    @PUT("userinfo/resetPassword4Forget")
    e_2<RestResult> resetPassword4Forget(@Query("code") String code, @Query("password") String password, @Query("userMobile") String userMobile);

    @PUT("userinfo/cancel/{userCode}")
    e_2<RestResult> cancelUser(@Path("userCode") String userCode);

    @PUT("userinfo")
    e_2<RestResult> updateUser(@Body UserInfo userInfo);

    @PUT("userinfo/userpassword")
    e_2<RestResult> updateUserPassword(@Body UserInfo userInfo);

    @PUT("userinfo/resetMobile")
    e_2<RestResult> resetMobile(@Query("code") String code, @Query("userMobileNew") String userMobileNew);

    /**
     * Form-encoded, so null fields are omitted; handleRemark may be left out entirely.
     */
    @FormUrlEncoded
    @POST("sealaffix/handle")
    e_2<RestResult> handleAffix(@Field("handleRemark") String handleRemark, @Field("handler") Long handler, @Field("moveState") Integer moveState, @Field("sealAffixid") Long sealAffixid);

    @POST("sealaffix/authorize")
    e_2<RestResult> saveAuthorizeAffixs(@Body SealAffix sealAffix);

    /**
     * The time bounds are plain strings, not Date objects, so the Gson date pattern does not apply
     * and callers format them.
     */
    @FormUrlEncoded
    @POST("sealquery/ver2")
    e_2<RestResult> getSealAffixHistories(@Field("sealId") Long sealId, @Field("userId") Long userId, @Field("queryTypes") String queryTypes, @Field("timeBegin") String timeBegin, @Field("timeEnd") String timeEnd, @Field("queryWord") String queryWord, @Field("pageIndex") Integer pageIndex);

    @GET("sealinfo/small/sealid/{sealId}")
    e_2<RestResult> getSimpleSealInfo(@Path("sealId") Long sealId);

    @GET("sealinfo/sealname/{sealName}")
    e_2<RestResult> getSealInfo(@Path("sealName") String sealName);

    /**
     * Resolves under the same .../sealmanager/rest/ base despite the api/ prefix.
     */
    @GET("api/qixinbao/getEnterpriseCountInfo/{name}")
    e_2<RestResult> getEnterpriseCountInfo(@Path("name") String name);

    @PUT("sealinfo/updatemanageuserid")
    e_2<RestResult> updateSealInfoManageUserID(@Body SealInfo sealInfo);

    @POST("sealinfo/cancelmanageuserid/sealid/{sealId}")
    e_2<RestResult> cancelSealInfoManageUserID(@Path("sealId") Long sealId);


    @GET("terminalinfo/terminalcode/{terminalCode}")
    e_2<RestResult> getTerminalInfoByTerminalCode(@Path("terminalCode") String terminalCode);

    @GET("terminalmaterial/materialcode/{materialCode}")
    e_2<RestResult> getTerminalMaterialByMaterialCode(@Path("materialCode") String materialCode);

    @DELETE("sealaffix/{sealAffixId}")
    e_2<RestResult> deleteSealAffix(@Path("sealAffixId") Long sealAffixId);

    @POST("sealaffix/affix")
    e_2<RestResult> saveSealAffix(@Body SealAffix sealAffix);

    @POST("sealaffix/affixImgAfter")
    e_2<RestResult> saveSealAffixForAfter(@Body SealAffix sealAffix);

    @POST("terminalrun")
    e_2<RestResult> saveTerminalRun(@Body TerminalRun terminalRun);

    @GET("sealaffix/affixid/{sealAffixId}")
    e_2<RestResult> getSealAffix(@Path("sealAffixId") Long sealAffixId);

    @POST("sealauthorize")
    e_2<RestResult> saveSealAuthorize(@Body SealAuthorize sealAuthorize);

    @PUT("sealauthorize")
    e_2<RestResult> updateSealAuthorize(@Body SealAuthorize sealAuthorize);

    @DELETE("sealauthorize/{sealAuthorizeId}")
    e_2<RestResult> deleteSealAuthorize(@Path("sealAuthorizeId") Long sealAuthorizeId);

    /**
     * Two path segments; both must be non-null or the call fails before sending.
     */
    @POST("sealauthorize/stop/{sealAuthorizeId}/{userId}")
    e_2<RestResult> stopSealAuthorize(@Path("sealAuthorizeId") Long sealAuthorizeId, @Path("userId") Long userId);

    @GET("sealauthorize/sealauthorizeid/{sealAuthorizeId}")
    e_2<RestResult> getSealAuthorize(@Path("sealAuthorizeId") Long sealAuthorizeId);

    @FormUrlEncoded
    @POST("feedback/save")
    e_2<RestResult> saveFeed(@Field("content") String content, @Field("mobile") String mobile, @Field("userId") Long userId);

    @GET("sealinfo/related/{userId}")
    e_2<RestResult> getSealInfoRelated(@Path("userId") Long userId);

    @GET("findinfo/findinfos")
    e_2<RestResult> getFindInfos();

    @GET("helpinfo/helpinfos")
    e_2<RestResult> getHelpInfos();

    @GET("sealauthorize/sealid/{sealId}/userid/{userId}")
    e_2<RestResult> getSealAuthorizeBySealAndUser(@Path("sealId") Long sealId, @Path("userId") Long userId);

    @GET("sys/sysconfig")
    e_2<RestResult> getSysConfig();

    @GET("oss/getOssUrl")
    e_2<RestResult> getOssUrl(@Query("sealAffixId") Long sealAffixId);

    @GET("oss/getOssUrlByObjectNames")
    e_2<RestResult> getOssUrlByObjectNames(@Query("bucketName") String bucketName, @Query("objectNames") String objectNames);

    @FormUrlEncoded
    @PUT("oss/updateCallBack")
    e_2<RestResult> updateCallBack(@Field("userCode") String userCode, @Field("sealAffixId") Long sealAffixId, @Field("bucketName") String bucketName, @Field("objectName") String objectName, @Field("size") Long size);

    @GET("sealSetting/query")
    e_2<RestResult> getSealSetting(@Query("sealId") Long sealId);

    /**
     * The full URL is supplied per call. An absolute URL replaces the base, and a relative one
     * resolves against it. The raw body bypasses the Gson converter, so callers read and close it
     * themselves.
     */
    @GET
    e_2<ResponseBody> getSealImageBulk(@Url String url);

    @GET("sealauthorize/forsealaffix/{sealId}/{userId}")
    e_2<RestResult> getSealAuthorizeForSealAffix(@Path("sealId") Long sealId, @Path("userId") Long userId);
}
