/*
 * Declares the Retrofit endpoints the app calls on the seal server: seal users, seal checks and
 * OCR matching, user accounts, affix records and their history, seal and terminal info,
 * authorizations, feedback, config and OSS URL lookups. All methods return the app's Observable;
 * every one but the image fetch yields a RestResult parsed by Gson. Paths have no leading slash,
 * so they append to the seal base URL's path instead of replacing it.
 */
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

import app.rx.Observable;

public interface SealService {
    @POST("sealuser/findorinsert")
    Observable<RestResult> saveSealUser(@Body SealUser sealUser);

    @HTTP(method = "DELETE", path = "sealuser", hasBody = true)
    Observable<RestResult> deleteSealUser(@Body SealUser sealUser);

    @POST("sealuser")
    Observable<RestResult> insertSealUser(@Body SealUser sealUser);

    @GET("sealuser/sealid/{sealId}")
    Observable<RestResult> getSealUsers(@Path("sealId") Long sealId);

    /**
     * random is sent as a query parameter beside the JSON body; Retrofit leaves a null query value
     * out of the URL.
     */
    @POST("sealcheck/insert2")
    Observable<RestResult> insertSealCheck(@Query("random") String random, @Body SealCheck sealCheck);

    @POST("sealcheck/ocr/similarseals")
    Observable<RestResult> getSimilarSealsByOcr(@Query("random") String random, @Body SealCheck sealCheck);

    @GET("sealcheck/sealcheckid/{sealCheckId}")
    Observable<RestResult> getSealCheck(@Path("sealCheckId") Long sealCheckId);

    /**
     * Differs from AuthService.login: this one posts userCode and userPassword form fields to the
     * seal server's user endpoint.
     */
    @FormUrlEncoded
    @POST("userinfo/loginretuser/usercode")
    Observable<RestResult> login(@Field("userCode") String userCode, @Field("userPassword") String userPassword);

    @POST("userinfo/register")
    Observable<RestResult> register(@Body UserInfo userInfo, @Query("code") String code);

    @GET("userinfo/userid/{userId}")
    Observable<RestResult> getUserById(@Path("userId") Long userId);

    @GET("userinfo/usermobile/{usermobile}")
    Observable<RestResult> getUserByMobile(@Path("usermobile") String usermobile);

    @GET("userinfo/findByNameOrMobile/{nameOrMobile}")
    Observable<RestResult> findUserByNameOrMobile(@Path("nameOrMobile") String nameOrMobile);

    @GET("userinfo/verifyingcode/{usermobile}")
    Observable<RestResult> getVerifyingCode(@Path("usermobile") String usermobile);

    @PUT("userinfo/resetPassword4Forget")
    Observable<RestResult> resetPassword4Forget(@Query("code") String code, @Query("password") String password, @Query("userMobile") String userMobile);

    @PUT("userinfo/cancel/{userCode}")
    Observable<RestResult> cancelUser(@Path("userCode") String userCode);

    @PUT("userinfo")
    Observable<RestResult> updateUser(@Body UserInfo userInfo);

    @PUT("userinfo/userpassword")
    Observable<RestResult> updateUserPassword(@Body UserInfo userInfo);

    @PUT("userinfo/resetMobile")
    Observable<RestResult> resetMobile(@Query("code") String code, @Query("userMobileNew") String userMobileNew);

    @FormUrlEncoded
    @POST("sealaffix/handle")
    Observable<RestResult> handleAffix(@Field("handleRemark") String handleRemark, @Field("handler") Long handler, @Field("moveState") Integer moveState, @Field("sealAffixid") Long sealAffixid);

    @POST("sealaffix/authorize")
    Observable<RestResult> saveAuthorizeAffixs(@Body SealAffix sealAffix);

    /**
     * Form fields with a null value are left out, so any filter the caller passes as null is not
     * sent; the time bounds travel as plain strings in whatever format the caller builds.
     */
    @FormUrlEncoded
    @POST("sealquery/ver2")
    Observable<RestResult> getSealAffixHistories(@Field("sealId") Long sealId, @Field("userId") Long userId, @Field("queryTypes") String queryTypes, @Field("timeBegin") String timeBegin, @Field("timeEnd") String timeEnd, @Field("queryWord") String queryWord, @Field("pageIndex") Integer pageIndex);

    @GET("sealinfo/small/sealid/{sealId}")
    Observable<RestResult> getSimpleSealInfo(@Path("sealId") Long sealId);

    @GET("sealinfo/sealname/{sealName}")
    Observable<RestResult> getSealInfo(@Path("sealName") String sealName);

    /**
     * The name is URL-encoded into the path, so spaces and other reserved characters are escaped.
     */
    @GET("api/qixinbao/getEnterpriseCountInfo/{name}")
    Observable<RestResult> getEnterpriseCountInfo(@Path("name") String name);

    @PUT("sealinfo/updatemanageuserid")
    Observable<RestResult> updateSealInfoManageUserID(@Body SealInfo sealInfo);

    /**
     * POST with no body: Retrofit sends an empty request body and the seal id only in the path.
     */
    @POST("sealinfo/cancelmanageuserid/sealid/{sealId}")
    Observable<RestResult> cancelSealInfoManageUserID(@Path("sealId") Long sealId);


    @GET("terminalinfo/terminalcode/{terminalCode}")
    Observable<RestResult> getTerminalInfoByTerminalCode(@Path("terminalCode") String terminalCode);

    @GET("terminalmaterial/materialcode/{materialCode}")
    Observable<RestResult> getTerminalMaterialByMaterialCode(@Path("materialCode") String materialCode);

    @DELETE("sealaffix/{sealAffixId}")
    Observable<RestResult> deleteSealAffix(@Path("sealAffixId") Long sealAffixId);

    @POST("sealaffix/affix")
    Observable<RestResult> saveSealAffix(@Body SealAffix sealAffix);

    @POST("sealaffix/affixImgAfter")
    Observable<RestResult> saveSealAffixForAfter(@Body SealAffix sealAffix);

    @POST("terminalrun")
    Observable<RestResult> saveTerminalRun(@Body TerminalRun terminalRun);

    @GET("sealaffix/affixid/{sealAffixId}")
    Observable<RestResult> getSealAffix(@Path("sealAffixId") Long sealAffixId);

    @POST("sealauthorize")
    Observable<RestResult> saveSealAuthorize(@Body SealAuthorize sealAuthorize);

    @PUT("sealauthorize")
    Observable<RestResult> updateSealAuthorize(@Body SealAuthorize sealAuthorize);

    @DELETE("sealauthorize/{sealAuthorizeId}")
    Observable<RestResult> deleteSealAuthorize(@Path("sealAuthorizeId") Long sealAuthorizeId);

    /**
     * Both ids go in the path; the endpoint declares no body, so an empty one is sent.
     */
    @POST("sealauthorize/stop/{sealAuthorizeId}/{userId}")
    Observable<RestResult> stopSealAuthorize(@Path("sealAuthorizeId") Long sealAuthorizeId, @Path("userId") Long userId);

    @GET("sealauthorize/sealauthorizeid/{sealAuthorizeId}")
    Observable<RestResult> getSealAuthorize(@Path("sealAuthorizeId") Long sealAuthorizeId);

    @FormUrlEncoded
    @POST("feedback/save")
    Observable<RestResult> saveFeed(@Field("content") String content, @Field("mobile") String mobile, @Field("userId") Long userId);

    @GET("sealinfo/related/{userId}")
    Observable<RestResult> getSealInfoRelated(@Path("userId") Long userId);

    @GET("findinfo/findinfos")
    Observable<RestResult> getFindInfos();

    @GET("helpinfo/helpinfos")
    Observable<RestResult> getHelpInfos();

    @GET("sealauthorize/sealid/{sealId}/userid/{userId}")
    Observable<RestResult> getSealAuthorizeBySealAndUser(@Path("sealId") Long sealId, @Path("userId") Long userId);

    @GET("sys/sysconfig")
    Observable<RestResult> getSysConfig();

    @GET("oss/getOssUrl")
    Observable<RestResult> getOssUrl(@Query("sealAffixId") Long sealAffixId);

    @GET("oss/getOssUrlByObjectNames")
    Observable<RestResult> getOssUrlByObjectNames(@Query("bucketName") String bucketName, @Query("objectNames") String objectNames);

    /**
     * Form-encoded PUT; a null size or other null field is omitted rather than sent empty.
     */
    @FormUrlEncoded
    @PUT("oss/updateCallBack")
    Observable<RestResult> updateCallBack(@Field("userCode") String userCode, @Field("sealAffixId") Long sealAffixId, @Field("bucketName") String bucketName, @Field("objectName") String objectName, @Field("size") Long size);

    @GET("sealSetting/query")
    Observable<RestResult> getSealSetting(@Query("sealId") Long sealId);

    @GET
    Observable<ResponseBody> getSealImageBulk(@Url String url);

    /**
     * Same sealId and userId pair as getSealAuthorizeBySealAndUser, but under the separate
     * forsealaffix path.
     */
    @GET("sealauthorize/forsealaffix/{sealId}/{userId}")
    Observable<RestResult> getSealAuthorizeForSealAffix(@Path("sealId") Long sealId, @Path("userId") Long userId);
}
