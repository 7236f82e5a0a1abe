package com.zaldator.m18mobile;

import java.util.Map;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * The server's file calls. A download names its file in the "filename" header and in
 * Content-Disposition; an upload answers with the new file's id or its download link.
 */
public interface ApiInterface {
    @GET("jsf/rfws/file/fileName/{id}")
    Observable<Response<ResponseBody>> getFileName(@Path("id") long id);

    @Streaming
    @GET("jsf/rfws/file/download/{id}")
    Observable<Response<ResponseBody>> downloadFileById(@Path("id") long id);

    /**
     * A full URL, or a link relative to the base URL.
     */
    @Streaming
    @GET
    Observable<Response<ResponseBody>> downloadFileByUrl(@Url String url);

    /**
     * Answers with the report as a PDF; its "canPrint" header says whether it may be printed.
     */
    @Streaming
    @GET("jsf/rfws/erp/amda/print/printReport")
    Observable<Response<ResponseBody>> printReport(@QueryMap Map<String, Object> params);

    @POST("jsf/rfws/file/upload/id")
    Observable<Response<ResponseBody>> uploadFileForId(@Body RequestBody file, @Query("fileName") String fileName);

    @POST("jsf/rfws/file/upload")
    Observable<Response<ResponseBody>> uploadFile(@Body RequestBody file, @Query("fileName") String fileName);
}
