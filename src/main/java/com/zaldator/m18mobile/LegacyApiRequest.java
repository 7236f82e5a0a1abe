package com.zaldator.m18mobile;

import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Only passes the source response to HttpException and adds no behavior.
 */
@Deprecated
public final class LegacyApiRequest extends HttpException {

    public LegacyApiRequest(Response<?> source) {
        super(source);
    }
}
