/*
 * Builds a header map from beId and tranType and calls the module-setting endpoint through an
 * ApiConfig service at the base URL. Each response passes through ResponseMapper.intercept, then a
 * 200 body's data object becomes a ModuleSetting; any other code goes to ErrorHandler.handleError.
 */
package com.zaldator.m18mobile;

import com.alibaba.fastjson.JSON;
import com.zaldator.m18base.model.erp.ModuleSetting;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;

/**
 * A module's settings in one business entity (zone).
 */
public class ZoneFilter {

    public interface ModuleSettingApi {
        @GET("jsf/rfws/erp/trdg/merpPhone/getModuleSetting")
        Observable<Response<ResponseBody>> getModuleSetting(@HeaderMap Map<String, String> header);
    }

    /**
     * The settings of the transaction type's module; a beId of -1 leaves the entity out.
     */
    public static Observable<ModuleSetting> loadModuleSetting(long beId, String tranType) {
        Map<String, String> map = new HashMap<>();
        // -1 marks "no entity", so the beId header is sent only for a real entity, while tranType
        // is always sent.
        if (beId != -1) {
            map.put("beId", String.valueOf(beId));
        }
        map.put("tranType", tranType);
        ApiConfig config = ApiConfig.getInstance();
        return config.createService(config.getBaseUrl(), ModuleSettingApi.class).getModuleSetting(map)
                .flatMap(ResponseMapper::intercept)
                .map(response -> {
                    // Only a 200 response is parsed. The settings sit under the body's "data"
                    // field, not at its top level.
                    if (response.code() == 200) {
                        return JSON.parseObject(ResponseCodec.readBody(response)).getJSONObject("data")
                                .toJavaObject(ModuleSetting.class);
                    }
                    return ErrorHandler.handleError(response);
                });
    }
}
