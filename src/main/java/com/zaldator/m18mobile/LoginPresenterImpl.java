/*
 * Drives a login screen. It validates the user's input and the currently selected server, resolves
 * that server's base URL, and then runs network calls for login, password reset, device
 * registration and the device-registration flag, reporting progress and results to the LoginView.
 * The server is read from ServerManager.instance on every call, so each action works on whatever
 * server is selected at that moment. Each request first runs checkServerAvailability, which
 * applies a resolved URL to ApiConfig before the dependent call runs. Streams are scheduled
 * through SchedulerProvider and bound to the view's lifecycle.
 */
package com.zaldator.m18mobile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.zaldator.m18base.network.model.MfaApiException;
import com.zaldator.m18core.R;
import com.zaldator.m18core.bean.Server;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

public class LoginPresenterImpl implements ServiceCallbacks {

    public Context context;
    public LoginView view;

    public LoginPresenterImpl(Context context, LoginView view) {
        this.context = context;
        this.view = view;
    }

    private void onLoginStageError(Throwable throwable) throws Exception {
        view.hideLoading();
    }

    private void onLoginError(Throwable throwable) throws Exception {
        view.hideLoading();
    }

    private void onLoginSucceeded(Boolean aBoolean) throws Exception {
        view.navigateToMain();
    }

    private void onRegisterStarted(Disposable requestDisposable) throws Exception {
        view.showProgress();
    }

    private void onRegisterFinished(Boolean aBoolean) throws Exception {
        view.hideLoading();
    }

    private void onRegisterError(Throwable throwable) throws Exception {
        view.hideLoading();
    }

    private void onRegisterDeviceSucceeded(Boolean aBoolean) throws Exception {
        view.showAlert(view.getString(R.string.m18core_label_register_device), view.getString(R.string.m18core_message_send_mail_completed));
    }

    private void onResetPasswordStarted(Disposable requestDisposable) throws Exception {
        view.showProgress();
    }

    private void onResetPasswordFinished(Boolean aBoolean) throws Exception {
        view.hideLoading();
    }

    private void onResetPasswordError(Throwable throwable) throws Exception {
        view.hideLoading();
    }

    private void onResetPasswordSucceeded(Boolean aBoolean) throws Exception {
        view.showAlert(view.getString(R.string.m18core_title_apply_reset_password), view.getString(R.string.m18core_message_send_mail_completed));
    }

    private void onRegDeviceEnabledLoaded(Boolean enabled) throws Exception {
        view.setRegDeviceEnabled(enabled);
    }

    /**
     * Runs in map after isDeviceRegEnabled, so the flag is stored on the current server before
     * onRegDeviceEnabledLoaded updates the view. The value passes through unchanged.
     */
    private Boolean updateEnableRegDevice(Boolean enable) throws Exception {
        getCurrentServer().setEnableRegDevice(enable);
        return enable;
    }

    // Skips applying the resolved URL when the current server no longer matches the given one.
    private Boolean applyServerConfig(Server server, String url) throws Exception {
        // Every path returns TRUE. A skipped apply is not signalled downstream, and the value only
        // lets the next flatMap stage run.
        Boolean result = Boolean.TRUE;
        // Locked on ServerManager.class so the compare-then-update of the shared ApiConfig base
        // URL and the stored server does not interleave with other code locking the same class.
        synchronized (ServerManager.class) {
            Server current = getCurrentServer();
            // If the selection changed to another server type while the URL was being resolved,
            // the URL belongs to the old server and is dropped.
            if (current.getServerType() != server.getServerType()) {
                return result;
            }
            int serverType = current.getServerType();
            // Types 1, 2 and 3 must also match on SaaS code, server URL and M18 id respectively,
            // and an empty value on the current server also skips. Any other type goes on to apply
            // after the type check alone.
            if (serverType != 1) {
                if (serverType != 2) {
                    if (serverType == 3
                            && (TextUtils.isEmpty(current.getM18Id()) || !current.getM18Id().equals(server.getM18Id()))) {
                        return result;
                    }
                } else if (TextUtils.isEmpty(current.getServerUrl())
                        || !current.getServerUrl().equals(server.getServerUrl())) {
                    return result;
                }
            } else if (TextUtils.isEmpty(current.getSaaSCode()) || !current.getSaaSCode().equals(server.getSaaSCode())) {
                return result;
            }
            // The server keeps the base URL as read back from ApiConfig, not the raw
            // resolved string.
            ApiConfig.getInstance().setBaseUrl(url);
            server.setUrl(ApiConfig.getInstance().getBaseUrl());
            // Stored both in ServerManager.instance and through ServerStore with the context.
            ServerManager.instance.saveServer(server);
            ServerStore.saveServer(context, server);
            return result;
        }
    }

    /**
     * Runs after restoreRegDeviceState's lookup succeeds, so the registration flag is fetched
     * against the freshly applied base URL.
     */
    private void onSettingsChecked(Boolean aBoolean) throws Exception {
        view.onSettingsReady();
        loadEnableRegDevice();
    }

    /**
     * The trailing Boolean is the previous stage's value and is not passed on to
     * LoginHelper.login.
     */
    private LoginResult requestLogin(String code, String password, String mfaCode, boolean rememberCode, Boolean aBoolean) throws Exception {
        return LoginHelper.login(context, code, password, mfaCode, rememberCode);
    }

    /**
     * Hands the subscription's Disposable to the view together with the logging-in label.
     */
    private void showLoginProgress(Disposable requestDisposable) throws Exception {
        view.showProgressDialog(view.getString(R.string.m18core_logining), requestDisposable);
    }

    private void onLoginFinished(Boolean aBoolean) throws Exception {
        view.hideLoading();
    }

    /**
     * A null server, an empty key for its type, or an unknown type all count as missing. For
     * example, a type 2 server with an empty server URL returns true.
     */
    @Override
    public boolean isServerMissing() {
        Server server = getCurrentServer();
        if (server == null) {
            return true;
        }
        switch (server.getServerType()) {
            case 1:
                return TextUtils.isEmpty(server.getSaaSCode());
            case 2:
                return TextUtils.isEmpty(server.getServerUrl());
            case 3:
                return TextUtils.isEmpty(server.getM18Id());
            default:
                return true;
        }
    }

    public final boolean checkM18Id(String value) {
        if (TextUtils.isEmpty(value)) {
            view.showErrorMessage(R.string.m18core_message_m18_id_empty);
            return false;
        }
        return true;
    }

    @Override
    public String getTitle() {
        return AppConfig.getAppName();
    }

    @Override
    @SuppressLint("checkResult")
    public void onSubmit(String code, String password, String mfaCode, boolean rememberCode) {
        Server currentServer = getCurrentServer();
        if (!checkLoginInputs(code, password)) {
            return;
        }
        if (!checkServerValid(currentServer)) {
            view.showInvalidServer();
            return;
        }
        // Stages run in order: apply the resolved URL, check the M18 id through MobileApiService
        // for every server type, then log in. A failure at any stage skips the later ones and
        // reaches the error handler. doFinally hides loading after completion, error or lifecycle
        // disposal.
        checkServerAvailability(currentServer)
                .flatMap(v -> MobileApiService.checkCawId(currentServer.getM18Id()))
                .flatMap(v -> requestLogin(code, password, mfaCode, rememberCode, v))
                .compose(SchedulerProvider.applySchedulers())
                .compose(view.getSchedulers().bindToLifecycle())
                .doOnSubscribe(this::showLoginProgress)
                .doFinally(view::hideLoading)
                .doOnNext(this::onLoginFinished)
                .doOnError(this::onLoginStageError)
                .doOnError(this::onLoginError)
                .subscribe(this::onLoginSucceeded, new ApiErrorHandler() {

                    @Override
                    public void onError(Throwable e) {
                        // An MfaApiException opens the MFA dialog with the entered code and
                        // password. Any other error shows its message through showError.
                        if (e instanceof MfaApiException) {
                            view.showMfaDialog(code, password);
                        } else {
                            view.showError(e.getMessage());
                        }
                    }
                });
    }

    /**
     * checkServerValid has already shown a specific message for an empty key before
     * showInvalidServer. A null server or an unknown type gets only showInvalidServer.
     */
    @Override
    public void onRetry() {
        if (!checkServerValid(getCurrentServer())) {
            view.showInvalidServer();
            return;
        }
        view.navigateToRetry();
    }

    /**
     * Callers such as isServerMissing, checkServerValid and getLogoUrl test this result for null.
     */
    public final Server getCurrentServer() {
        return ServerManager.instance.getServer();
    }

    /**
     * Empty input and input that UrlValidator.normalize maps to null get different messages. The
     * normalized URL is only tested, not returned or stored.
     */
    public final boolean checkServerUrl(String value) {
        if (!TextUtils.isEmpty(value)) {
            String url = UrlValidator.normalize(value);
            if (url != null) {
                return true;
            }
            view.showErrorMessage(R.string.m18core_message_server_url_illegal);
            return false;
        }
        view.showErrorMessage(R.string.m18core_message_server_url_empty);
        return false;
    }

    @Override
    public void onStart() {
        AppPreferences.get(context).setLoginVisible(true);
    }

    @Override
    public void onStop() {
        view.dismissDialogs();
    }

    /**
     * The bundle is not read. Errors go to an empty handler, so a failed lookup never reaches
     * onSettingsChecked and the view gets no onSettingsReady call.
     */
    @Override
    @SuppressLint("checkResult")
    public void restoreRegDeviceState(Bundle bundle) {
        Server server = getCurrentServer();
        if (server != null) {
            checkServerAvailability(server)
                    .compose(SchedulerProvider.applySchedulers())
                    .compose(view.getSchedulers().bindToLifecycle())
                    .subscribe(this::onSettingsChecked, new ApiErrorHandler() {
                        @Override
                        public void onError(Throwable e) {
                        }
                    });
        }
    }

    @Override
    public void onFinish() {
        if (!checkServerValid(getCurrentServer())) {
            view.showInvalidServer();
            return;
        }
        view.finishView();
    }

    /**
     * The path is appended to server.getUrl() as is, with no separator added, and that URL is the
     * base URL saved by applyServerConfig. With no server or URL, an empty string is returned.
     */
    @Override
    public String getLogoUrl() {
        Server server = getCurrentServer();
        if (server != null && !TextUtils.isEmpty(server.getUrl())) {
            return server.getUrl() + "jsf/rfws/image/getAppLogo";
        }
        return "";
    }

    /**
     * With no device-registration URL in AppConfig, the option is disabled without a request.
     * Otherwise fetch errors are ignored and leave the view's current state.
     */
    @SuppressLint("checkResult")
    public final void loadEnableRegDevice() {
        if (!TextUtils.isEmpty(AppConfig.getDeviceRegUrl())) {
            MobileApiService.isDeviceRegEnabled()
                    .compose(SchedulerProvider.applySchedulers())
                    .compose(view.getSchedulers().bindToLifecycle())
                    .map(enabled -> updateEnableRegDevice(enabled))
                    .subscribe(this::onRegDeviceEnabledLoaded, new ApiErrorHandler() {
                        @Override
                        public void onError(Throwable throwable) {
                        }
                    });
        } else {
            view.setRegDeviceEnabled(false);
        }
    }

    /**
     * An id is created through DeviceIdProvider only when AppPreferences has none, and it is then
     * stored through ServerStore.
     */
    public final String getDeviceId() {
        String deviceId = AppPreferences.get(context).getDeviceId();
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = DeviceIdProvider.create(context);
            ServerStore.saveDeviceId(context, deviceId);
        }
        return deviceId;
    }

    @Override
    public String getMessage() {
        return AppConfig.getMessage();
    }

    /**
     * Produces the URL for the server's type. Type 1 looks it up by SaaS code, type 2 uses the
     * configured server URL, and type 3 tries ServerUrlCache before ServerRepository; any other
     * type emits an empty string. Each URL goes through applyServerConfig, so subscribing changes
     * ApiConfig's base URL, and the emitted Boolean is always TRUE.
     */
    public final Observable<Boolean> checkServerAvailability(Server server) {
        Observable<String> src;
        switch (server.getServerType()) {
            case 1:
                src = ServerRepository.findBySaasCode(server.getSaaSCode());
                break;
            case 2:
                src = Observable.just(server.getServerUrl());
                break;
            case 3:
                String cawId = server.getM18Id();
                String url = ServerUrlCache.get(cawId);
                if (url != null && !TextUtils.isEmpty(url)) {
                    src = Observable.just(url);
                } else {
                    src = ServerRepository.findByM18Id(context, cawId);
                }
                break;
            default:
                src = Observable.just("");
        }
        return src.map((url) -> {
            return applyServerConfig(server, url);
        });
    }

    /**
     * Code is checked before password, so when both are empty only the code field gets focus and
     * its message.
     */
    public final boolean checkLoginInputs(String code, String password) {
        if (TextUtils.isEmpty(code)) {
            view.focusCodeField();
            view.showErrorMessage(R.string.m18core_message_m18core_code_empty);
            return false;
        }
        if (TextUtils.isEmpty(password)) {
            view.focusPasswordField();
            view.showErrorMessage(R.string.m18core_message_password_empty);
            return false;
        }
        return true;
    }

    /**
     * Dispatches on server type to the matching field check, and each check shows its own message.
     * A null server or another type returns false without a message.
     */
    public final boolean checkServerValid(Server currentServer) {
        if (currentServer == null) {
            return false;
        }
        if (currentServer.getServerType() == 1) {
            return checkSaasCode(currentServer.getSaaSCode());
        } else if (currentServer.getServerType() == 2) {
            return checkServerUrl(currentServer.getServerUrl());
        } else if (currentServer.getServerType() == 3) {
            return checkM18Id(currentServer.getM18Id());
        }
        return false;
    }

    /**
     * Follows the same resolve-then-request pattern as onSubmit. Failures appear in an alert under
     * the reset-password title rather than through showError.
     */
    @Override
    @SuppressLint("checkResult")
    public void applyResetPassword(String userName) {
        Server currentServer = getCurrentServer();
        if (!checkServerValid(currentServer)) {
            view.showInvalidServer();
            return;
        }
        checkServerAvailability(currentServer)
                .flatMap(v -> MobileApiService.applyResetPassword(userName, ClientInfo.getClientCode()))
                .compose(SchedulerProvider.applySchedulers())
                .compose(view.getSchedulers().bindToLifecycle())
                .doOnSubscribe(this::onResetPasswordStarted)
                .doOnNext(this::onResetPasswordFinished)
                .doOnError(this::onResetPasswordError)
                .doFinally(view::hideLoading)
                .subscribe(this::onResetPasswordSucceeded, new ApiErrorHandler() {
                    @Override
                    public void onError(Throwable e) {
                        view.showAlert(view.getString(R.string.m18core_title_apply_reset_password), e.getMessage());
                    }
                });
    }

    public final boolean checkSaasCode(String value) {
        if (TextUtils.isEmpty(value)) {
            view.showErrorMessage(R.string.m18core_message_saas_code_empty);
            return false;
        }
        return true;
    }

    /**
     * Reads the flag that updateEnableRegDevice stored on the server, and returns false when no
     * server is selected.
     */
    @Override
    public boolean isRegDeviceEnabled() {
        Server server = getCurrentServer();
        if (server != null) {
            return server.isEnableRegDevice();
        }
        return false;
    }

    @Override
    public boolean isCodeRemembered() {
        return AppPreferences.get(context).isCodeRemembered();
    }

    @Override
    @SuppressLint("checkResult")
    public void registerDevice(String email, String mobile) {
        Server server = getCurrentServer();
        if (!checkServerValid(server)) {
            view.showInvalidServer();
            return;
        }
        String deviceName = Build.MODEL;
        // Gathered before subscribing, so getDeviceId may create and store an id even if the
        // request later fails.
        String deviceId = getDeviceId();
        String clientCode = ClientInfo.getClientCode();
        String serialNo = SerialProvider.getSerial();
        checkServerAvailability(server)
                .flatMap(value -> MobileApiService.registerDevice("Mobile", deviceName, email, deviceId, clientCode, mobile, serialNo))
                .compose(SchedulerProvider.applySchedulers())
                .compose(view.getSchedulers().bindToLifecycle())
                .doOnSubscribe(this::onRegisterStarted)
                .doOnNext(this::onRegisterFinished)
                .doOnError(this::onRegisterError)
                .doFinally(view::hideLoading)
                .subscribe(this::onRegisterDeviceSucceeded, new ApiErrorHandler() {
                    @Override
                    public void onError(Throwable throwable) {
                        view.showAlert(view.getString(R.string.m18core_label_register_device), throwable.getMessage());
                    }
                });
    }
}
