package com.zaldator.m18mobile;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.m18base.network.model.RxApiException;

import java.util.Locale;

import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Turns a server reply that is not a success into an RxApiException with the reply's status and
 * the server's message (the "message" of a JSON error body, else its text, else the status line).
 */
public class ErrorHandler {

    /**
     * Always throws; the return type lets a mapping function end with it.
     */
    public static <T> T handleError(Response<?> response) {
        throw toException(response);
    }

    public static void raise(Response<?> response) {
        throw toException(response);
    }

    public static RxApiException toException(Response<?> response) {
        String message = response.message();
        ResponseBody errorBody = response.errorBody();
        try {
            String text = errorBody == null ? "" : errorBody.string();
            if (text.startsWith("{")) {
                JSONObject json = JSON.parseObject(text);
                text = json.containsKey("message") ? json.getString("message") : text;
            }
            if (!TextUtils.isEmpty(text)) {
                message = text;
            }
        } catch (Exception ignored) {
            // An unreadable body leaves the status line as the message.
        }
        return new RxApiException(response.code(), message);
    }

    /**
     * The language the server writes its messages in: the app's locale when set, else the
     * device's, e.g. "en_US".
     */
    public static String getLanguage() {
        String locale = ApiConfig.getInstance().getLocale();
        return TextUtils.isEmpty(locale) ? Locale.getDefault().toString() : locale;
    }
}
