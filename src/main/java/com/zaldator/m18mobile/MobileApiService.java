/*
 * Wraps the CoreApi HTTP calls of the mobile client in RxJava Observables, each turning the raw
 * response into a typed value. Every static method gets the lazily created singleton and picks the
 * default or the cached CoreApi built in init. A 200 response has its body read through
 * ResponseCodec and, where needed, parsed with fastjson, and other codes go to ErrorHandler.raise.
 * Most calls run ResponseMapper.check on each response first. init must have run before any call,
 * because both CoreApi fields stay null until then.
 */
package com.zaldator.m18mobile;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.m18base.model.searchbean.base.SearchBean;
import com.zaldator.m18core.bean.App;
import com.zaldator.m18core.bean.BeSearchBean;
import com.zaldator.m18core.bean.User;
import com.zaldator.m18core.model.MobileModuleSetting;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class MobileApiService extends BaseApiService {
    /**
     * Stays null until the first getInstance call creates it.
     */
    public static MobileApiService instance;
    /**
     * Built in init by createDefaultService. Used by applyResetPassword, checkCawId and
     * isDeviceRegEnabled.
     */
    public CoreApi defaultApi;
    /**
     * Built in init by createService. Used by every other call in this class.
     */
    public CoreApi cachedApi;

    // ErrorHandler.raise always throws; "throw null" only ends the branch for the compiler.
    public static Observable<Boolean> checkConnection() {
        // ResponseMapper.check sees each response before the map step below runs.
        return getInstance().getCachedApi().checkConnection().doOnNext(ResponseMapper::check).map(response -> {
                    if (response.code() == 200) {
                        // Boolean.valueOf gives TRUE only for the text "true" in any letter case,
                        // so any other 200 body gives FALSE.
                        return Boolean.valueOf(ResponseCodec.readBody(response));
                    }

                    ErrorHandler.raise(response);
                    throw null;
                });
    }

    public static Observable<Boolean> removeDevice(final String organCode) {
        return getInstance().getCachedApi().removeDevice(organCode).doOnNext(ResponseMapper::check).map(response -> {
            // Success depends only on the status code. The body of a 200 response is not read.
            if (response.code() == 200) {
                return Boolean.TRUE;
            }
            ErrorHandler.raise(response);
            throw null;
        });
    }

    public static Observable<Boolean> unbindDevice(String devCode) {
        return getInstance().getCachedApi().unbindDevice(devCode).doOnNext(ResponseMapper::check).map(response -> {
            if (response.code() == 200) {
                return Boolean.TRUE;
            }

            ErrorHandler.raise(response);
            throw null;
        });
    }

    /**
     * Request keys differ from the parameter names: userCode is sent as "userName", organCode as
     * "regKey" and deviceId as "ip". This call and applyResetPassword, checkCawId,
     * isDeviceRegEnabled, isLoggedIn and getModuleSettings skip ResponseMapper::check.
     */
    public static Observable<Boolean> registerDevice(final String deviceType, final String deviceName, final String userCode, final String organCode, final String deviceId, String remarks, final String language) {
        Map<String, Object> params = new HashMap<>();
        params.put("devType", deviceType);
        params.put("devName", deviceName);
        params.put("userName", userCode);
        params.put("regKey", organCode);
        params.put("ip", deviceId);
        params.put("remarks", remarks);
        // The language is sent as "lang", the same key that applyResetPassword fills from
        // ErrorHandler.getLanguage().
        params.put("lang", language);
        return getInstance().getCachedApi().registerDevice(params).map(response -> {
            if (response.code() == 200) {
                return Boolean.TRUE;
            }
            ErrorHandler.raise(response);
            throw null;
        });
    }

    public static Observable<Boolean> applyResetPassword(final String userCode, final String clientCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("userCode", userCode);
        // clientCode is sent under "ip". The language comes from ErrorHandler, not from a
        // parameter.
        params.put("ip", clientCode);
        params.put("lang", ErrorHandler.getLanguage());
        return getInstance().getDefaultApi().applyResetPassword(params).map(response -> {
            if (response.code() == 200) {
                return Boolean.TRUE;
            }
            ErrorHandler.raise(response);
            throw null;
        });
    }

    public static Observable<Boolean> changePassword(final String oldPassword, final String newPassword) {
        String oldPwd = oldPassword;
        String newPwd = newPassword;
        // Both passwords go through PasswordEncoder before they are sent as originalPwd and
        // newPwd.
        try {
            oldPwd = PasswordEncoder.encode(oldPassword);
            newPwd = PasswordEncoder.encode(newPassword);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, Object> params = new HashMap<>();
        params.put("originalPwd", oldPwd);
        params.put("newPwd", newPwd);
        return getInstance().getCachedApi().changePassword(params).doOnNext(ResponseMapper::check).map(response -> {
            if (response.code() == 200) {
                return Boolean.TRUE;
            }
            ErrorHandler.raise(response);
            throw null;
        });
    }

    public static Observable<Boolean> checkCawId(String m18id) {
        // A null id becomes an empty string, so the query ends in "m18id=" with no value.
        m18id = m18id == null ? "" : m18id;
        String path = "jsf/rfws/checkCawInfo/checkCawId?m18id=" + m18id;
        // The full URL, built from ApiConfig's base URL plus the path, is passed to checkCawId in
        // place of a relative path.
        String url = ApiConfig.getInstance().getBaseUrl() + path;
        return getInstance().getDefaultApi().checkCawId(url).map(response -> {
            if (response.code() == 200) {
                return Boolean.TRUE;
            }
            ErrorHandler.raise(response);
            throw null;
        });
    }

    public static Observable<String> getDeviceInfo(String devCode) {
        return getInstance().getCachedApi().getDeviceInfo(devCode).doOnNext(ResponseMapper::check).map(response -> {
            if (response.code() == 200) {
                return ResponseCodec.readBody(response);
            }
            ErrorHandler.raise(response);
            throw null;
        });
    }

    public static Observable<Map<String, String>> getAppVersions() {
        return getInstance().getCachedApi().getAppVersions().doOnNext(ResponseMapper::check).map(response -> {
            if (response.code() == 200) {
                String json = ResponseCodec.readBody(response);
                // Each array element adds its code mapped to its version. An element without a
                // version key maps to "1.0", and a repeated code keeps the last element's version.
                // For example, [{code:"a",version:"2.1"},{code:"b"}] gives {a=2.1, b=1.0}.
                Map<String, String> versionMap = new HashMap<>();
                JSONArray array = JSON.parseArray(json);
                for (int i = 0; i < array.size(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    String versionKey = "version";
                    versionMap.put(obj.getString("code"), obj.containsKey(versionKey) ? obj.getString(versionKey) : "1.0");
                }
                return versionMap;
            }
            ErrorHandler.raise(response);
            throw null;
        });
    }

    public static Observable<List<BeSearchBean>> searchModules(String moduleCode) {
        return getInstance().getCachedApi().getBeList().doOnNext(ResponseMapper::check).map(response -> {
            if (response.code() == 200) {
                JSONArray array = JSON.parseArray(ResponseCodec.readBody(response));
                List<BeSearchBean> beans = SearchBean.parseArray(array, BeSearchBean.class);
                // The filter is a case-insensitive substring match on getDescAndCode. A null or
                // empty moduleCode returns the whole list. For example, moduleCode "inv" keeps a
                // bean whose desc and code read "Inventory (INV01)".
                if (!CollectionUtils.isEmpty(beans) && !TextUtils.isEmpty(moduleCode)) {
                    // An iterator is used so that beans which do not match can be removed while
                    // the list is walked.
                    Iterator<BeSearchBean> iterator = beans.iterator();
                    while(iterator.hasNext()) {
                        BeSearchBean bean = iterator.next();
                        if (!bean.getDescAndCode().toUpperCase().contains(moduleCode.toUpperCase())) {
                            iterator.remove();
                        }
                    }
                }
                return beans;
            }
            ErrorHandler.raise(response);
            throw null;
        });
    }

    public static synchronized MobileApiService getInstance() {
        // The synchronized method makes the null check and the creation atomic, so concurrent
        // first calls get the same instance.
        if (instance == null) {
            instance = new MobileApiService();
        }
        return instance;
    }

    @Override
    public void init() {
        ApiConfig config = ApiConfig.getInstance();
        // Both clients use the same base URL and the same CoreApi interface. They differ only in
        // the ApiConfig factory method that builds them.
        this.defaultApi = config.createDefaultService(config.getBaseUrl(), CoreApi.class);
        this.cachedApi = config.createService(config.getBaseUrl(), CoreApi.class);
    }


    public CoreApi getDefaultApi() {
        return this.defaultApi;
    }

    public CoreApi getCachedApi() {
        return this.cachedApi;
    }

    public static Observable<List<MobileModuleSetting>> getModuleSettings() {
        // Both requests run on Schedulers.io(). Their results reach mergeAppInfo as (apps,
        // modules), matching its parameter order.
        return Observable.zip(getInstance().getCachedApi().getApps().map(response -> {
            if (response.code() == 200) {
                return JSON.parseArray(ResponseCodec.readBody(response), App.class);
            }
            ErrorHandler.raise(response);
            throw null;
        }).subscribeOn(Schedulers.io()), getInstance().getCachedApi().getModuleSettings().map(response -> {
            if (response.code() == 200) {
                return ResponseCodec.readBody(response);
            }
            ErrorHandler.raise(response);
            throw null;
        }).map(json -> {
            JSONArray array = JSON.parseArray(json);
            for (int i = 0; i < array.size(); i++) {
                JSONObject obj = array.getJSONObject(i);
                // An entry whose openInOther is false passes through unchanged.
                boolean openInOther = obj.getBoolean("openInOther");
                if (openInOther) {
                    // Copies the Android launch settings to the top level of the module entry.
                    String settingKey = "setting";
                    // For example, setting {android:{appCode:"x", activityName:"y", footer:{...}}}
                    // adds appCode "x", urlScheme "y" and extras {...} to the entry. A missing
                    // android object adds nothing, and each missing key skips only its own field.
                    JSONObject settings = obj.getJSONObject(settingKey);
                    String androidKey = "android";
                    if (settings.containsKey(androidKey)) {
                        settings = settings.getJSONObject(androidKey);

                        String appKey = "appCode";
                        if (settings.containsKey(appKey)) {
                            String appCode = settings.getString(appKey);
                            obj.put(appKey, appCode);
                        }

                        String urlKey = "activityName";
                        if (settings.containsKey(urlKey)) {
                            String urlScheme = settings.getString(urlKey);
                            obj.put("urlScheme", urlScheme);
                        }

                        String extrasKey = "footer";
                        if (settings.containsKey(extrasKey)) {
                            settings = settings.getJSONObject(extrasKey);
                            obj.put("extras", settings);
                        }
                    }
                }

                array.set(i, obj);
            }

            // The edited array is serialised and parsed again, so the keys added above reach the
            // MobileModuleSetting objects.
            return JSON.parseArray(array.toJSONString(), MobileModuleSetting.class);
        }).subscribeOn(Schedulers.io()), MobileApiService::mergeAppInfo);
    }

    public static Observable<Boolean> isDeviceRegEnabled() {
        return getInstance().getDefaultApi().getDeviceRegSetting().map(response -> {
            if (response.code() == 200) {
                JSONObject jsonObject = JSON.parseObject(ResponseCodec.readBody(response));
                String settingKey = "enableDeviceReg";
                // Returns the enableDeviceReg value from the 200 body.
                return jsonObject.getBoolean(settingKey);
            }

            // A 401 or 404 means FALSE rather than an error. Every other non-200 code is raised.
            if (response.code() != 404 && response.code() != 401) {
                ErrorHandler.raise(response);
                throw null;
            }
            return Boolean.FALSE;
        });
    }

    public static Observable<Integer> getTotalCount() {
        return getInstance().getCachedApi().getTotalCount().doOnNext(ResponseMapper::check).map(response -> {
            if (response.code() == 200) {
                String json = ResponseCodec.readBody(response);
                JSONObject obj = JSON.parseObject(json);
                String countKey = "totalSize";
                // A body without totalSize yields 0.
                return obj.containsKey(countKey) ? obj.getInteger(countKey) : Integer.valueOf(0);
            }

            ErrorHandler.raise(response);
            throw null;
        });
    }

    public static Observable<User> getUser(long userId) {
        final Map<String, Object> params = new HashMap<>();
        // userId is boxed as a Long in the map.
        params.put("userId", userId);
        return getInstance().getCachedApi().getUser(params).doOnNext(ResponseMapper::check).map(response -> {
            if (response.code() == 200) {
                return JSON.parseObject(ResponseCodec.readBody(response), User.class);
            }
            ErrorHandler.raise(response);
            throw null;
        });
    }

    public static Observable<Boolean> isLoggedIn() {
        return getInstance().getCachedApi().isLoggedIn().map(response -> {
            if (response.code() == 200) {
                return Boolean.valueOf(ResponseCodec.readBody(response));
            }
            // Any non-200 code means FALSE without raising an error, unlike the other calls here.
            return Boolean.FALSE;
        });
    }

    public static Observable<Boolean> checkModuleAccess(@NonNull String type) {
        Map<String, Object> params = new HashMap<>();
        // The type is sent as moduleType. Success depends only on the status code.
        params.put("moduleType", type);
        return getInstance().getCachedApi().checkModuleAccess(params).doOnNext(ResponseMapper::check).map(response -> {
            if (response.code() == 200) {
                return Boolean.TRUE;
            }
            ErrorHandler.raise(response);
            throw null;
        });
    }

    // Fills in the description and package of the app that opens each module.
    public static List mergeAppInfo(List apps, List modules) throws Exception {
        // The modules are edited in place, and the same list is returned. A null apps list leaves
        // every module as it was. For each openInOther module with a non-empty appCode, the first
        // app with an equal appCode supplies the description and Android package, and any later
        // match is ignored.
        for (MobileModuleSetting module : (List<MobileModuleSetting>) modules) {
            if (apps != null && module.isOpenInOther()) {
                String appCode = module.getAppCode();
                if (!TextUtils.isEmpty(appCode)) {
                    Iterator<App> iterator = apps.iterator();

                    while (iterator.hasNext()) {
                        App app = iterator.next();
                        if (appCode.equals(app.getAppCode())) {
                            module.setAppDesc(app.getAppDesc());
                            module.setAppPackage(app.getAndroidPackage());
                            break;
                        }
                    }
                }
            }
        }

        return modules;
    }
}
