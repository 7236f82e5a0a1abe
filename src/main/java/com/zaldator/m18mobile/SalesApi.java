package com.zaldator.m18mobile;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface SalesApi {
    @GET("jsf/rfws/User/beListOrderByUserDef")
    y61<ApiRequest<ApiPayload>> listUserDefOrders();

    @POST("jsf/rfws/erp/trdg/merpPhone/saveTranOrder")
    y61<ApiRequest<ApiPayload>> saveTranOrder(@HeaderMap Map<String, String> param);

    @DELETE("jsf/rfws/erp/trdg/merpPhone/deleteTranOrder")
    y61<ApiRequest<ApiPayload>> deleteTranOrder(@HeaderMap Map<String, Object> header);

    @GET("jsf/rfws/erp/trdg/merpPhone/valueChange")
    y61<ApiRequest<ApiPayload>> checkValueChange(@HeaderMap Map<String, String> header);

    @GET("jsf/rfws/erp/trdg/merpPhone/getSearch")
    y61<ApiRequest<ApiPayload>> searchTranOrders(@HeaderMap Map<String, Object> header);

    @GET("jsf/rfws/erp/amda/sendMail/amdaWsGetTranPro")
    y61<ApiRequest<ApiPayload>> getTranPro(@HeaderMap Map<String, Object> header);

    @GET("jsf/rfws/erp/trdg/merpPhone/getTranPrice")
    y61<ApiRequest<ApiPayload>> getTranPrice(@HeaderMap Map<String, String> param);

    @GET("jsf/rfws/erp/trdg/merpPhone/getAppSetting")
    y61<ApiRequest<ApiPayload>> getAppSetting(@HeaderMap Map<String, String> param);

    @GET("jsf/rfws/erp/trdg/merpPhone/getTemplate")
    y61<ApiRequest<ApiPayload>> getTemplate(@HeaderMap Map<String, String> param);

    /**
     * This is the only call that sends its map as the request body.
     */
    @POST("jsf/rfws/erp/amda/sendMail/sendMailById")
    y61<ApiRequest<ApiPayload>> sendMailById(@Body Map<String, Object> param);

    @GET("jsf/rfws/erp/amda/sendMail/amdaWsGetEntity")
    y61<ApiRequest<ApiPayload>> getAmdaEntity(@HeaderMap Map<String, String> param);

    /**
     * cusId fills the {cusId} path segment. All other values go in the headers.
     */
    @POST("jsf/rfws/erp/trdg/merpPhone/addCusContact/{cusId}")
    y61<ApiRequest<ApiPayload>> addCusContact(@Path("cusId") long cusId, @HeaderMap() Map<String, Object> headers);
}
