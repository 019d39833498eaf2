package api;

import app.rx.Observable;

import cn.valrera.proxy.base.RestResult;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * System service of the backend: the user's appeals (data: ListAppeal page).
 */
public interface SysApi {

    @GET("appeal/list")
    Observable<RestResult> listAppeals(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize,
                                       @Query("userId") Long userId);

}
