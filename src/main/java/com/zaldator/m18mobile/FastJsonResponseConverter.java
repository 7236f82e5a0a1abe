/*
 * Retrofit converter that reads the whole response body as a string and parses it with FastJson
 * into the configured type, using the stored parser config, flags and features.
 */
package com.zaldator.m18mobile;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.parser.ParserConfig;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;

/**
 * Converts a ResponseBody to an object using FastJson.
 */
public class FastJsonResponseConverter<T> implements Converter<ResponseBody, T> {

    public static final Feature[] EMPTY_FEATURES = new Feature[0];

    public Type type;
    public ParserConfig parserConfig;
    public int parseFlags;
    public Feature[] features;

    public FastJsonResponseConverter(Type type, ParserConfig parserConfig, int parseFlags, Feature... features) {
        this.type = type;
        this.parserConfig = parserConfig;
        this.parseFlags = parseFlags;
        this.features = features;
    }

    @Override
    public T convert(ResponseBody body) throws IOException {
        try {
            String json = body.string();
            // A null features array is replaced by the shared empty array.
            return JSON.parseObject(json, type, parserConfig, parseFlags, features == null ? EMPTY_FEATURES : features);
        } finally {
            // Closed in finally so the body is released even when reading or parsing throws.
            body.close();
        }
    }
}
