/*
 * Declares the login call that posts a username and password as URL-encoded form fields to the
 * auth service.
 */
package app.api;

import cn.valrera.proxy.base.RestResult;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import app.rx.Observable;

public interface AuthService {
    @FormUrlEncoded
    @POST("auth-srv/auth/login")
    Observable<RestResult> login(
            @Field("username") String username, @Field("password") String password);
}
