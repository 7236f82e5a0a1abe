/*
 * Retrofit asks this factory for a converter for each body type; responses of every type go to one
 * fastjson-backed converter and every request body is serialised straight to JSON bytes.
 */
package com.zaldator.m18mobile;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.ParserConfig;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Retrofit's JSON converters: response bodies go to FastJsonResponseConverter, and @Body values are
 * written as JSON with fastjson.
 */
public class JsonConverterFactory extends Converter.Factory {
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=UTF-8");

    public static JsonConverterFactory create() {
        return new JsonConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The type and the annotations are not checked, so this converter handles every response,
        // using fastjson's global parser config and default features.
        return new FastJsonResponseConverter<>(type, ParserConfig.getGlobalInstance(), JSON.DEFAULT_PARSER_FEATURE);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        // Each value is serialised at call time to UTF-8 JSON bytes, sent with the JSON content
        // type.
        return value -> RequestBody.create(JSON_TYPE, JSON.toJSONBytes(value));
    }
}
