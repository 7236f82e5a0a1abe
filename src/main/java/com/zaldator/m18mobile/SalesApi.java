/*
 * Declares Retrofit endpoints for sales orders, mail and customer contacts. The paths are relative
 * and resolve against the Retrofit instance's base URL. Each call returns an RxJava Observable of
 * Response<ResponseBody>, which gives callers the HTTP status and the raw body to parse. With the
 * Response wrapper, non-2xx statuses arrive as emitted responses rather than as errors. Most calls
 * send their parameters as HTTP headers through @HeaderMap.
 */
package com.zaldator.m18mobile;

import java.util.Map;

import io.reactivex.Observable;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface SalesApi {
    @GET("jsf/rfws/User/beListOrderByUserDef")
    Observable<Response<ResponseBody>> listUserDefOrders();

    @POST("jsf/rfws/erp/trdg/merpPhone/saveTranOrder")
    Observable<Response<ResponseBody>> saveTranOrder(@HeaderMap Map<String, String> param);

    @DELETE("jsf/rfws/erp/trdg/merpPhone/deleteTranOrder")
    Observable<Response<ResponseBody>> deleteTranOrder(@HeaderMap Map<String, Object> header);

    @GET("jsf/rfws/erp/trdg/merpPhone/valueChange")
    Observable<Response<ResponseBody>> checkValueChange(@HeaderMap Map<String, String> header);

    @GET("jsf/rfws/erp/trdg/merpPhone/getSearch")
    Observable<Response<ResponseBody>> searchTranOrders(@HeaderMap Map<String, Object> header);

    @GET("jsf/rfws/erp/amda/sendMail/amdaWsGetTranPro")
    Observable<Response<ResponseBody>> getTranPro(@HeaderMap Map<String, Object> header);

    @GET("jsf/rfws/erp/trdg/merpPhone/getTranPrice")
    Observable<Response<ResponseBody>> getTranPrice(@HeaderMap Map<String, String> param);

    @GET("jsf/rfws/erp/trdg/merpPhone/getAppSetting")
    Observable<Response<ResponseBody>> getAppSetting(@HeaderMap Map<String, String> param);

    @GET("jsf/rfws/erp/trdg/merpPhone/getTemplate")
    Observable<Response<ResponseBody>> getTemplate(@HeaderMap Map<String, String> param);

    /**
     * Only this call sends its map as a request body, serialized by the Retrofit instance's
     * converter.
     */
    @POST("jsf/rfws/erp/amda/sendMail/sendMailById")
    Observable<Response<ResponseBody>> sendMailById(@Body Map<String, Object> param);

    @GET("jsf/rfws/erp/amda/sendMail/amdaWsGetEntity")
    Observable<Response<ResponseBody>> getAmdaEntity(@HeaderMap Map<String, String> param);

    /**
     * cusId fills the {cusId} path segment, and the remaining values still travel as headers.
     */
    @POST("jsf/rfws/erp/trdg/merpPhone/addCusContact/{cusId}")
    Observable<Response<ResponseBody>> addCusContact(@Path("cusId") long cusId, @HeaderMap() Map<String, Object> headers);
}
