/*
 * Declares the server calls for Retrofit. Each path is relative to the base URL given when the
 * proxy is built. Every call returns an Observable of the raw Response, so callers check the
 * status code and read the body themselves.
 */
package com.zaldator.m18mobile;

import java.util.Map;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * The ERP server's core paths: sign-in, device registration, the user and the mobile modules.
 */
public interface CoreApi {
    /**
     * Kept as a constant so registerDevice's annotation and any other code share one path string.
     */
    String DEVICE_REG_URL = "jsf/rfws/device/regDevice";

    /**
     * FieldMap works only with FormUrlEncoded, so the map is sent as a form body rather than in
     * the URL.
     */
    @FormUrlEncoded
    @POST("jsf/rfws/root/login")
    Observable<Response<ResponseBody>> login(@FieldMap Map<String, String> params);

    /**
     * The annotation has no path, so each call's Url argument supplies the whole address, either
     * absolute or relative to the base URL.
     */
    @GET
    Observable<Response<ResponseBody>> checkCawId(@Url String url);

    @GET("jsf/rfws/root/checkConnection")
    Observable<Response<ResponseBody>> checkConnection();

    @GET("jsf/rfws/root/isLogin")
    Observable<Response<ResponseBody>> isLoggedIn();

    /**
     * QueryMap puts these parameters in the query string even though this is a POST.
     * changePassword instead sends its map as form fields.
     */
    @POST("jsf/rfws/root/applyResetPwd")
    Observable<Response<ResponseBody>> applyResetPassword(@QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("jsf/rfws/root/changePwd")
    Observable<Response<ResponseBody>> changePassword(@FieldMap Map<String, Object> params);

    @GET("jsf/rfws/root/checkModuleAccess")
    Observable<Response<ResponseBody>> checkModuleAccess(@QueryMap Map<String, Object> params);

    @GET("jsf/rfws/root/getAppVersions")
    Observable<Response<ResponseBody>> getAppVersions();

    @GET("jsf/rfws/device/getRegSetting")
    Observable<Response<ResponseBody>> getDeviceRegSetting();

    /**
     * Same path as DEVICE_REG_URL, and the parameters also go in the query string here.
     */
    @POST(DEVICE_REG_URL)
    Observable<Response<ResponseBody>> registerDevice(@QueryMap Map<String, Object> params);

    @GET("jsf/rfws/device/getDeviceInfo")
    Observable<Response<ResponseBody>> getDeviceInfo(@Query("devCode") String devCode);

    @DELETE("jsf/rfws/device/removeDevice")
    Observable<Response<ResponseBody>> removeDevice(@Query("organCode") String organCode);

    @POST("jsf/rfws/device/unbindDevice")
    Observable<Response<ResponseBody>> unbindDevice(@Query("devCode") String devCode);

    @GET("jsf/rfws/User/beListOrderByUserDef")
    Observable<Response<ResponseBody>> getBeList();

    @GET("jsf/rfws/User/getUser")
    Observable<Response<ResponseBody>> getUser(@QueryMap Map<String, Object> params);

    @GET("jsf/rfws/mobile/getApps")
    Observable<Response<ResponseBody>> getApps();

    @GET("jsf/rfws/mobile/getModuleSettings")
    Observable<Response<ResponseBody>> getModuleSettings();

    @GET("jsf/rfws/mobile/getTotalCount")
    Observable<Response<ResponseBody>> getTotalCount();
}
