package com.zaldator.m18mobile;

/**
 * Only passes the source request to ApiRequestBase and adds no behavior.
 */
@Deprecated
public final class LegacyApiRequest extends ApiRequestBase {

    public LegacyApiRequest(ApiRequest<?> source) {
        super(source);
    }
}
