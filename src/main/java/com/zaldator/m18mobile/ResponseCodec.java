package com.zaldator.m18mobile;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Reads reply bodies as text, and URL-encodes the values that travel in request headers (which
 * take ASCII only); the server encodes the text replies of uploads the same way.
 */
public class ResponseCodec {

    /**
     * The body's text; "" when the reply has none.
     */
    public static String readBody(Response<ResponseBody> response) throws IOException {
        ResponseBody body = response.body();
        return body == null ? "" : body.string();
    }

    public static String decode(Response<ResponseBody> response) throws IOException {
        return URLDecoder.decode(readBody(response), "UTF-8");
    }

    public static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
