/*
 * Persists an account together with its settings and the incoming Boolean through
 * ServerStore.saveAccount. It fits as an RxJava map step, because the Boolean is returned
 * unchanged after the save.
 */
package com.zaldator.m18mobile;

import com.zaldator.m18core.bean.Account;

import io.reactivex.functions.Function;

public final class AccountSaveFunction implements Function<Boolean, Boolean> {
    public final AppPreferences preferences;
    public final Account account;
    public final AccountSettings settings;

    public AccountSaveFunction(AppPreferences appPreferences, Account account, AccountSettings settings) {
        preferences = appPreferences;
        this.account = account;
        this.settings = settings;
    }

    @Override
    public final Boolean apply(Boolean value) throws Exception {
        // The save runs before the value is returned, so a failure here becomes a stream error
        // instead of an emission.
        ServerStore.saveAccount(this.preferences, this.account, this.settings, value);
        return value;
    }
}
