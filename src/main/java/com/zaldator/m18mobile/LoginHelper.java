package com.zaldator.m18mobile;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zaldator.m18base.network.model.MfaApiException;
import com.zaldator.m18core.bean.Account;
import com.zaldator.m18core.bean.M18Info;
import com.zaldator.m18core.bean.UserBusinessEntities;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;

/**
 * Signs in with a user code and password, and an MFA code where the account needs one.
 */
public final class LoginHelper {
    private LoginHelper() {
    }

    /**
     * The request runs when the result is subscribed to. On success the account is saved with its
     * remember-code setting, and the M18 info (the transaction cipher key) and the user's business
     * entities are kept in UserInfoCache; an account that needs an MFA code and was sent none fails
     * with MfaApiException.
     */
    @SuppressWarnings("unchecked")
    public static LoginResult login(Context context, String code, String password, String mfaCode, boolean rememberCode) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("code", code);
        params.put("password", PasswordEncoder.encode(password));
        if (!TextUtils.isEmpty(mfaCode)) {
            params.put("mfaCode", mfaCode);
        }
        UserInfoCache cache = new UserInfoCache(context);
        Observable<Boolean> request = MobileApiService.getInstance().getDefaultApi().login(params).map(response -> {
            if (response.code() == 200) {
                cache.setM18Info(JSON.parseObject(response.body().string(), M18Info.class));
                return Boolean.TRUE;
            }
            if (response.code() == MfaApiException.CODE) {
                throw new MfaApiException(response.message());
            }
            ErrorHandler.raise(response);
            throw null;
        }).map(new AccountSaveFunction(AppPreferences.get(context), new Account(code), new AccountSettings(rememberCode)))
                .flatMap(saved -> TranApiService.searchBeList("").map(beans -> {
                    UserBusinessEntities businessEntities = new UserBusinessEntities();
                    businessEntities.setBusinessEntities(beans);
                    cache.setBusinessEntities(businessEntities);
                    return saved;
                }));
        return new LoginResult(request);
    }
}
