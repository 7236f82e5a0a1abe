/*
 * Wraps the backend's sales requests. Each static method builds a parameter map and sends it
 * through one of two SalesApi services, which hang off a singleton created on demand. It then maps
 * the HTTP response into model objects, returned as an RxJava Observable. Every call except
 * sendMailById first passes the response through ResponseMapper.intercept. After that, a status of
 * 200 is parsed and any other status goes to ErrorHandler.handleError. Template and module data
 * then pass through four format steps, in a fixed order, that turn the nested jsonMain,
 * jsonFooter, jsonCharge and jsonRemark values into JSON text.
 */
package com.zaldator.m18mobile;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;
import com.zaldator.m18base.model.appsetting.AppSetting;
import com.zaldator.m18base.model.appsetting.AppSettingFooter;
import com.zaldator.m18base.model.appsetting.AppSettingHeader;
import com.zaldator.m18base.model.searchbean.base.SearchBean;
import com.zaldator.m18base.network.model.HttpResult;
import com.zaldator.m18base.network.model.RxApiException;
import com.zaldator.m18mobile.entity.SaveResult;
import com.zaldator.m18mobile.entity.TranPrice;
import com.zaldator.m18mobile.entity.TranProduct;
import com.zaldator.m18mobile.model.BeSearchBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.reactivex.Observable;

public class TranApiService extends BaseApiService {

    /**
     * Created by createService in init. Every request method except sendMailById goes through this
     * service.
     */
    public SalesApi queryService;
    /**
     * Created by createRawService from the same base URL. Only sendMailById uses it, and that call
     * skips ResponseMapper.intercept.
     */
    public SalesApi uploadService;

    @Override
    public void init() {
        // Both services must exist before any static request runs. The getters return these fields
        // unchanged, so they are null until init has been called.
        ApiConfig config = ApiConfig.getInstance();
        queryService = config.createService(config.getBaseUrl(), SalesApi.class);
        uploadService = config.createRawService(config.getBaseUrl(), SalesApi.class);
    }

    /**
     * Singleton slot filled by getInstance. It is public and not final, so other code can replace
     * or clear it.
     */
    public static TranApiService instance;

    public final SalesApi getQueryService() {
        return queryService;
    }

    public final SalesApi getUploadService() {
        return uploadService;
    }

    /**
     * Replaces the jsonMain JSONObject with its JSON text, in place, and returns the same map so
     * it can be chained in an Rx map step. A key that is present but null becomes the empty
     * string, and an absent key leaves the map unchanged. A value of any other type fails the
     * cast, and the exception surfaces as an Rx error.
     */
    public static Map formatJsonMain(Map map) throws Exception{
        if (map.containsKey("jsonMain")) {
            JSONObject jsonMain = (JSONObject) map.get("jsonMain");
            if (jsonMain != null) {
                map.put("jsonMain", jsonMain.toJSONString());
            } else
                map.put("jsonMain", "");
        }
        return map;
    }

    /**
     * Rewrites each footer row in place. Entries of the row's "other" object are lifted into the
     * row itself, overwriting same-named keys. A copy of the whole row is then stored under
     * "keyValue", and the array is stored back as text. Example: {"qty":1,"other":{"udf":"a"}}
     * becomes {"qty":1,"udf":"a","keyValue":{"qty":1,"udf":"a"}}.
     */
    public static Map formatJsonFooter(Map map) throws Exception{
        if (map.containsKey("jsonFooter")) {
            JSONArray jsonFooter = (JSONArray) map.get("jsonFooter");
            if (jsonFooter != null) {
                for (int i = 0; i < jsonFooter.size(); i++) {
                    JSONObject jsonObject = jsonFooter.getJSONObject(i);
                    if (jsonObject.containsKey("other")) {
                        JSONObject other = jsonObject.getJSONObject("other");
                        jsonObject.remove("other");
                        jsonObject.putAll(other);
                    }
                    // Runs after the merge so that keyValue includes the lifted fields. The round
                    // trip through JSON text makes keyValue a separate HashMap rather than the row
                    // itself, so the row never contains a reference to itself.
                    jsonObject.put("keyValue", JSON.parseObject(jsonObject.toJSONString(), new TypeReference<HashMap<String,Object>>() { }));
                    // When an element is a plain Map rather than a JSONObject, getJSONObject hands
                    // back a new JSONObject. Writing it back keeps the changes made to that copy.
                    jsonFooter.set(i, jsonObject);
                }
                map.put("jsonFooter", jsonFooter.toJSONString());
            } else
                map.put("jsonFooter", "");
        }
        return map;
    }

    /**
     * Only serialises the charge array. Unlike footer and remark, it does no flattening.
     */
    public static Map formatJsonCharge(Map map) throws Exception{
        if (map.containsKey("jsonCharge")) {
            JSONArray jsonCharge = (JSONArray) map.get("jsonCharge");
            if (jsonCharge != null)
                map.put("jsonCharge", jsonCharge.toJSONString());
            else
                map.put("jsonCharge", "");
        }
        return map;
    }

    /**
     * Merges "other" into jsonRemark, then flattens one level of nested objects. For example,
     * "cus":{"id":5,"code":"A"} becomes "cus":5 and "cus.code":"A". A nested object without "id"
     * leaves only its dotted keys behind. Anything nested deeper stays as an object under its
     * dotted key.
     */
    public static Map formatJsonRemark(Map map) throws Exception{
        if (map.containsKey("jsonRemark")) {
            JSONObject jsonRemark = (JSONObject) map.get("jsonRemark");
            if (jsonRemark != null) {
                if (jsonRemark.containsKey("other")) {
                    JSONObject other = jsonRemark.getJSONObject("other");
                    jsonRemark.remove("other");
                    jsonRemark.putAll(other);
                }
                Set<String> strings = jsonRemark.keySet();
                // The key set is copied before the loop because the loop removes and adds keys.
                // This also means the dotted keys added during the loop are never revisited.
                String[] remarks = strings.toArray(new String[0]);
                for (String k : remarks){
                    Object o =  jsonRemark.get(k);
                    if (o instanceof JSONObject) {
                        jsonRemark.remove(k);
                        JSONObject bean = (JSONObject) o;
                        Set<String> subStrings = bean.keySet();
                        for (String subK : subStrings) {
                            // The nested "id" takes the place of the parent key itself, so the key
                            // keeps its name but now holds a plain id.
                            if (subK.equals("id"))
                                jsonRemark.put(k, bean.get(subK));
                            else
                                jsonRemark.put(k + "." + subK, bean.get(subK));
                        }
                    }
                }
                map.put("jsonRemark", jsonRemark.toJSONString());
            } else
                map.put("jsonRemark", "");
        }
        return map;
    }

    /**
     * Performs the same conversion as formatJsonMain. This copy is the one chained by
     * getModuleData.
     */
    public static Map formatJsonMainAlt(Map map) throws Exception{
        if (map.containsKey("jsonMain")) {
            JSONObject jsonMain = (JSONObject) map.get("jsonMain");
            if (jsonMain != null) {
                map.put("jsonMain", jsonMain.toJSONString());
            } else {
                map.put("jsonMain", "");
            }
        }
        return map;
    }

    /**
     * Performs the same row merge, keyValue copy and serialisation as formatJsonFooter. This copy
     * is the one used by getModuleData.
     */
    public static Map formatJsonFooterAlt(Map map) throws Exception {
        if (map.containsKey("jsonFooter")) {
            JSONArray jsonFooter = (JSONArray) map.get("jsonFooter");
            if (jsonFooter != null) {
                for (int i = 0; i < jsonFooter.size(); i++) {
                    JSONObject jsonObject = jsonFooter.getJSONObject(i);
                    if (jsonObject.containsKey("other")) {
                        JSONObject other = jsonObject.getJSONObject("other");
                        jsonObject.remove("other");
                        jsonObject.putAll(other);
                    }
                    jsonObject.put("keyValue", JSON.parseObject(jsonObject.toJSONString(), new TypeReference<HashMap<String,Object>>() { }));
                    jsonFooter.set(i, jsonObject);
                }
                map.put("jsonFooter", jsonFooter.toJSONString());
            } else {
                map.put("jsonFooter", "");
            }
        }
        return map;
    }

    /**
     * Gives the same result as formatJsonCharge.
     */
    public static Map formatJsonChargeAlt(Map map) throws Exception{
        if (map.containsKey("jsonCharge")) {
            JSONArray jsonCharge = (JSONArray) map.get("jsonCharge");
            if (jsonCharge != null) {
                map.put("jsonCharge", jsonCharge.toJSONString());
            } else {
                map.put("jsonCharge", "");
            }
        }
        return map;
    }

    /**
     * Gives the same result as formatJsonRemark.
     */
    public static Map formatJsonRemarkAlt(Map map) throws Exception {
        if (map.containsKey("jsonRemark")) {
            JSONObject jsonRemark = (JSONObject) map.get("jsonRemark");
            if (jsonRemark != null) {
                // Entries from "other" overwrite remark keys with the same name before flattening
                // starts.
                if (jsonRemark.containsKey("other")) {
                    JSONObject other = jsonRemark.getJSONObject("other");
                    jsonRemark.remove("other");
                    jsonRemark.putAll(other);
                }
                Set<String> strings = jsonRemark.keySet();
                String[] remarks = strings.toArray(new String[0]);
                // Applies the same one-level flattening as formatJsonRemark.
                for (String k : remarks) {
                    Object o = jsonRemark.get(k);
                    if (o instanceof JSONObject) {
                        jsonRemark.remove(k);
                        JSONObject bean = (JSONObject) o;
                        Set<String> subStrings = bean.keySet();
                        for (String subK : subStrings) {
                            if (subK.equals("id"))
                                jsonRemark.put(k, bean.get(subK));
                            else
                                jsonRemark.put(k + "." + subK, bean.get(subK));
                        }
                    }
                }
                map.put("jsonRemark", jsonRemark.toJSONString());
            } else {
                map.put("jsonRemark", "");
            }
        }
        return map;
    }

    /**
     * Synchronized so that concurrent first calls create only one instance. It only constructs the
     * object; it does not call init.
     */
    public static synchronized TranApiService getInstance() {
        if (instance == null) {
            instance = new TranApiService();
        }
        return instance;
    }

    /**
     * Sends a paged search. Optional filters are added only when positive or non-empty. Keys in
     * otherSearch are added last, so they override any earlier key, stSearch included. The result
     * list is built by SearchBean.parseArray from the "data" array and the "formatFieldDesc"
     * column map. A 200 response with an empty body yields an empty list.
     */
    public static <T extends SearchBean> Observable<List<T>> searchPage(@NonNull String stSearch,
                    String tranType, long beId, long formatId, Map<String,Object> otherSearch,
                    String keyword, String sorting, int pageNum, int pageSize, Class<T> tClass) {
        Map<String, Object> map = new HashMap<>();
        map.put("stSearch", stSearch);
        if (beId > 0) map.put("beId", String.valueOf(beId));
        if (!TextUtils.isEmpty(tranType)) map.put("tranType", tranType);
        if (formatId > 0) map.put("formatId", String.valueOf(formatId));
        // Of the values this method sets, only the keyword is passed through ResponseCodec.encode;
        // the rest are sent as given.
        if (!TextUtils.isEmpty(keyword)) map.put("keyword", ResponseCodec.encode(keyword));
        if (!TextUtils.isEmpty(sorting)) map.put("sorting", sorting);
        // Paging is packed into a single parameter. For example, pageNum 2 and pageSize 20 give
        // "page_num=2&per_page=20".
        map.put("paging", "page_num=" + pageNum + "&per_page=" + pageSize);
        if (otherSearch != null) map.putAll(otherSearch);

        return getInstance().getQueryService().searchTranOrders(map)
                .flatMap(ResponseMapper::intercept)
                .map(response -> {
                    if (response.code() == 200) {
                        String json = ResponseCodec.readBody(response);
                        if (!TextUtils.isEmpty(json)) {
                            // OrderedField parses into a LinkedHashMap so the response's key order
                            // is kept. formatFieldDesc is re-read the same way, into an ordered
                            // String map.
                            Map rsMapData = JSON.parseObject(json, LinkedHashMap.class, Feature.OrderedField);
                            JSONArray data = (JSONArray) rsMapData.get("data");
                            Map<String, String> formatMap =
                                    JSON.parseObject(JSON.toJSONString(rsMapData.get("formatFieldDesc")), new TypeReference<LinkedHashMap<String, String>>() {});
                            return SearchBean.parseArray(data, formatMap, tClass);
                        } else {
                            return new ArrayList<T>();
                        }
                    } else {
                        ErrorHandler.handleError(response);
                        // The lambda must either return a value or throw. If handleError returns
                        // normally, throw null raises a NullPointerException, which reaches the
                        // subscriber as an error.
                        throw null;
                    }
                });
    }

    /**
     * Uses different sentinels for its two ids: beId -1 and templateId 0 each mean the parameter
     * is left out. The decrypted "data" object then passes through the main, footer, charge and
     * remark formatters, in that order.
     */
    public static Observable<Map<String,Object>> getTemplateData(long templateId, long beId) {
        Map<String, String> map = new HashMap<>();
        if (beId != -1) {
            map.put("beId", String.valueOf(beId));
        }
        if (templateId != 0) {
            map.put("templateId", String.valueOf(templateId));
        }
        return getInstance().getQueryService().getTemplate(map)
                .flatMap(ResponseMapper::intercept)
                .map(response -> {
                    if (response.code() == 200) {
                        // The body is decrypted with the key from
                        // BusinessEntityHelper.getCipherKey, parsed, narrowed to "data", and
                        // re-parsed into a Map<String,Object>. The formatters rely on nested
                        // values arriving as fastjson JSONObject and JSONArray instances, because
                        // they cast them to those types.
                        return JSON.parseObject(JSON.parseObject(CipherUtil.decrypt(ResponseCodec.readBody(response), BusinessEntityHelper.getCipherKey())).getJSONObject("data").toString(),
                                new TypeReference<Map<String,Object>>(){});
                    } else {
                        ErrorHandler.handleError(response);
                        throw null;
                    }
                })
                .map(TranApiService::formatJsonMain)
                .map(TranApiService::formatJsonFooter)
                .map(TranApiService::formatJsonCharge)
                .map(TranApiService::formatJsonRemark);
    }

    /**
     * Unlike getTemplateData, this always sends beId, even when it is -1. It calls getAmdaEntity
     * and chains the Alt formatters.
     */
    public static Observable<Map<String,Object>> getModuleData(long entityId, long beId, String moduleName) {
        Map<String, String> map = new HashMap<>();
        map.put("beId", String.valueOf(beId));
        map.put("entityId", String.valueOf(entityId));
        map.put("moduleName", moduleName);
        return getInstance().getQueryService().getAmdaEntity(map)
                .flatMap(ResponseMapper::intercept)
                .map(response -> {
                    if (response.code() == 200) {
                        return JSON.parseObject(JSON.parseObject(CipherUtil.decrypt(ResponseCodec.readBody(response), BusinessEntityHelper.getCipherKey())).getJSONObject("data").toString(),
                                new TypeReference<Map<String,Object>>(){});
                    } else {
                        ErrorHandler.handleError(response);
                        throw null;
                    }
                })
                .map(TranApiService::formatJsonMainAlt)
                .map(TranApiService::formatJsonFooterAlt)
                .map(TranApiService::formatJsonChargeAlt)
                .map(TranApiService::formatJsonRemarkAlt);
    }

    /**
     * Adds fieldName mapped to fieldValue into the caller's param map, so a map passed in is
     * changed. The whole map is then sent as JSON text under "param". The response body is read
     * without decryption, unlike the template and module calls.
     */
    public static Observable<Map<String,Object>> getFieldValue(String tranType, long beId, String fieldName, long fieldValue, Map<String,Object> param) {
        if (param == null) {
            param = new HashMap<String,Object>();
        }
        param.put(fieldName, fieldValue);
        Map<String, String> map = new HashMap<>();
        if (beId != -1) {
            map.put("beId", String.valueOf(beId));
        }
        map.put("tranType", tranType);
        map.put("fieldName", fieldName);
        map.put("param", new JSONObject(param).toString());
        return getInstance().getQueryService().checkValueChange(map)
                .flatMap(ResponseMapper::intercept)
                .map(response -> {
                    if (response.code() == 200) {
                        return JSON.parseObject(JSON.parseObject(ResponseCodec.readBody(response)).getJSONObject("data").toString(),
                                new TypeReference<Map<String,Object>>(){});
                    } else {
                        ErrorHandler.handleError(response);
                        throw null;
                    }
                });
    }

    /**
     * Each transMap value is encrypted and then encoded; keys are sent as given. Because these
     * entries are added after beId, templateId and tranType, a transMap key with one of those
     * names replaces the plain value.
     */
    public static Observable<SaveResult> saveTransaction(@NonNull String tranType,
                                       long beId, long templateId, Map<String,String> transMap) {
        Map<String, String> map = new HashMap<>();
        if (beId != -1) {
            map.put("beId", String.valueOf(beId));
        }
        if (templateId != -1) {
            map.put("templateId", String.valueOf(templateId));
        }
        map.put("tranType", tranType);

        Set<String> keys = transMap.keySet();
        for (String k : keys) {
            String encryptedValue = CipherUtil.encrypt(transMap.get(k), BusinessEntityHelper.getCipherKey());
            map.put(k, ResponseCodec.encode(encryptedValue));
        }

        // The reply's "data" object and "message" object, when each is a Map, are merged into one
        // JSONObject. Message keys overwrite data keys of the same name. The merged object becomes
        // the SaveResult, and the numeric code parsed from the string "code" is set on it.
        return getInstance().getQueryService().saveTranOrder(map)
                .flatMap(ResponseMapper::intercept)
                .map(response -> {
                    if (response.code() == 200) {
                        JSONObject result = JSON.parseObject(ResponseCodec.readBody(response));
                        JSONObject resultData = new JSONObject();

                        // A "code" that is not numeric makes Integer.valueOf throw
                        // NumberFormatException, which reaches the subscriber as an error.
                        int code = Integer.valueOf(result.getString("code"));
                        resultData.put("code", code);

                        if (result.get("data") instanceof Map)
                            resultData.putAll(result.getJSONObject("data"));
                        if (result.get("message") instanceof Map)
                            resultData.putAll(result.getJSONObject("message"));
                        SaveResult saveResult = resultData.toJavaObject(SaveResult.class);
                        saveResult.setCode(code);
                        return saveResult;
                    } else {
                        ErrorHandler.handleError(response);
                        throw null;
                    }
                });
    }

    /**
     * Posts the id through uploadService, with no intercept step. "success" and "message" are read
     * from the top level of the reply.
     */
    public static Observable<SaveResult> sendMailById(long id) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);

        return getInstance().getUploadService().sendMailById(map)
                .map(response -> {
                    if (response.code() == 200) {
                        JSONObject result = JSON.parseObject(ResponseCodec.readBody(response));
                        SaveResult saveResult = new SaveResult();
                        saveResult.setPass(result.getBoolean("success"));
                        saveResult.setMessage(result.getString("message"));
                        return saveResult;
                    } else {
                        ErrorHandler.handleError(response);
                        throw null;
                    }
                });
    }

    /**
     * The contact JSON is encoded before sending. A code of 0 builds the SaveResult from "data";
     * any other code builds it from "message". Either way the code is then set on the result.
     */
    public static Observable<SaveResult> saveContact(long beId, long cusId, String jsonContact) {
        Map<String, Object> map = new HashMap<>();
        map.put("beId", beId);
        map.put("jsonContact", ResponseCodec.encode(jsonContact));
        return getInstance().getQueryService().addCusContact(cusId, map)
                .flatMap(ResponseMapper::intercept)
                .map(response -> {
                    if (response.code() == 200) {
                        JSONObject result = JSON.parseObject(ResponseCodec.readBody(response));
                        int code = Integer.valueOf(result.getString("code"));
                        SaveResult saveResult = JSON.parseObject(
                                (code == 0)? result.getJSONObject("data").toString()
                                        : result.getJSONObject("message").toString()
                                , SaveResult.class);
                        saveResult.setCode(code);
                        return saveResult;
                    } else {
                        ErrorHandler.handleError(response);
                        throw null;
                    }
                });
    }

    /**
     * Code 0 returns data.message as the result. Code 1 fails with data.message, and any other
     * code fails with message.errorDesc. Both failures use RxApiException with status 400,
     * whatever the HTTP status was.
     */
    public static Observable<String> deleteTranOrder(String moduleName, long entityId) {
        Map<String, Object> map = new HashMap<>();
        map.put("moduleName", moduleName);
        map.put("entityId", entityId);

        return getInstance().getQueryService().deleteTranOrder(map)
                .flatMap(ResponseMapper::intercept)
                .map(response -> {
                    if (response.code() == 200) {
                        JSONObject result = JSON.parseObject(ResponseCodec.readBody(response));
                        int code = Integer.valueOf(result.getString("code"));
                        if (code == 0) {
                            return result.getJSONObject("data").getString("message");
                        } else if (code == 1) {
                            throw new RxApiException(400, result.getJSONObject("data").getString("message"));
                        } else {
                            throw new RxApiException(400, result.getJSONObject("message").getString("errorDesc"));
                        }
                    } else {
                        ErrorHandler.handleError(response);
                        throw null;
                    }
                });
    }

    /**
     * Builds an AppSetting from the body's code, the "header" object of "data" and its "footer"
     * array. Here the code is read with parseInt rather than Integer.valueOf.
     */
    public static Observable<AppSetting> getAppSetting(@NonNull String tranType, long beId) {
        Map<String, String> map = new HashMap<>();
        if (beId != -1) {
            map.put("beId", String.valueOf(beId));
        }
        map.put("tranType", tranType);

        return getInstance().getQueryService().getAppSetting(map)
                .flatMap(ResponseMapper::intercept)
                .map(response -> {
                    if (response.code() == 200) {
                        JSONObject settings = JSON.parseObject(ResponseCodec.readBody(response));

                        int code = Integer.parseInt(settings.getString("code"));
                        JSONObject data = settings.getJSONObject("data");

                        JSON jsonHeader = data.getJSONObject("header");
                        JSON jsonFooter = data.getJSONArray("footer");

                        AppSettingHeader header = JSON.parseObject(jsonHeader.toJSONString(),
                                AppSettingHeader.class);
                        List<AppSettingFooter> footers = JSON.parseArray(jsonFooter.toJSONString(),
                                AppSettingFooter.class);

                        return new AppSetting(code, footers, header);
                    } else {
                        ErrorHandler.handleError(response);
                        throw null;
                    }
                });
    }

    /**
     * beId is added as a Long, not a String, and otherParam entries are added last, so they can
     * override tranType and idList. A reply without a "data" array yields an empty list.
     */
    public static Observable<List<TranProduct>> getTranProducts(@NonNull String tranType,
                                                                long beId, @NonNull String idList, Map<String,Object> otherParam) {
        Map<String, Object> map = new HashMap<>();
        if (beId != -1) {
            map.put("beId", beId);
        }
        map.put("tranType", tranType);
        map.put("idList", idList);
        if (otherParam != null) {
            map.putAll(otherParam);
        }

        return getInstance().getQueryService().getTranPro(map)
                .flatMap(ResponseMapper::intercept)
                .map(response -> {
                            if (response.code() == 200) {
                                Map rsMapData = JSON.parseObject(ResponseCodec.readBody(response), LinkedHashMap.class, Feature.OrderedField);
                                JSONArray data = (JSONArray) rsMapData.get("data");
                                if (data != null) {
                                    return JSON.parseArray(data.toJSONString(), TranProduct.class);
                                } else {
                                    return new ArrayList<TranProduct>();
                                }
                            } else {
                                ErrorHandler.handleError(response);
                                throw null;
                            }
                        }
                );
    }

    /**
     * Fetches every user-defined order and then filters on the client. stSearch is not sent to the
     * server.
     */
    public static Observable<List<BeSearchBean>> searchBeList(String stSearch) {
        return getInstance().getQueryService().listUserDefOrders()
                .flatMap(ResponseMapper::intercept)
                .map(response -> {
                    if (response.code() == 200) {
                        // Here the whole body is the array, with no code/data wrapper.
                        JSONArray defOrders = JSON.parseArray(ResponseCodec.readBody(response));
                        List<BeSearchBean> beSearchBeanList = SearchBean.parseArray(defOrders, BeSearchBean.class);
                        if (!CollectionUtils.isEmpty(beSearchBeanList)) {
                            if (!TextUtils.isEmpty(stSearch)) {
                                Iterator<BeSearchBean> it = beSearchBeanList.iterator();
                                while (it.hasNext()) {
                                    BeSearchBean beSearchBean = it.next();
                                    // Case-insensitive substring match on getDescAndCode. For
                                    // example, stSearch "ab" keeps an entry whose text is "Main
                                    // AB01". An empty stSearch keeps every entry.
                                    if (!beSearchBean.getDescAndCode().toUpperCase().contains(stSearch.toUpperCase())) {
                                        it.remove();
                                    }
                                }
                            }
                        }
                        return beSearchBeanList;
                    } else {
                        ErrorHandler.handleError(response);
                        throw null;
                    }
                });
    }

    /**
     * Sends the pricing inputs as strings. Doubles use String.valueOf, so a qty of 1 is sent as
     * "1.0", and withAttach is always "false". beId -1, templateId 0 and proId 0 each leave their
     * parameter out. Empty weightUnit and measUnit are also left out.
     */
    public static Observable<HttpResult<TranPrice>> getTranPrice(@NonNull String tranType,
                                                            long beId, long cliId, long virDeptId, long curId, double rate,
                                                            long templateId, long proId, double qty, long unitId,
                                                            double qty1, long unit1Id, double qty2, long unit2Id,
                                                            double vatPer, double disc, String tDate,
                                                            String weightUnit, String measUnit, String upOrigin, String descOrigin) {
        Map<String, String> map = new HashMap<>();
        if (beId != -1) {
            map.put("beId", String.valueOf(beId));
        }
        if (templateId != 0) {
            map.put("templateId", String.valueOf(templateId));
        }
        map.put("cliId", String.valueOf(cliId));
        map.put("curId", String.valueOf(curId));
        map.put("rate", String.valueOf(rate));

        if (proId != 0) {
            map.put("proId", String.valueOf(proId));
        }
        map.put("qty", String.valueOf(qty));
        map.put("unitId", String.valueOf(unitId));
        map.put("qty1", String.valueOf(qty1));
        map.put("unit1Id", String.valueOf(unit1Id));
        map.put("qty2", String.valueOf(qty2));
        map.put("unit2Id", String.valueOf(unit2Id));
        map.put("vatPer", String.valueOf(vatPer));
        map.put("disc", String.valueOf(disc));

        map.put("tranType", tranType);
        map.put("virDeptId", String.valueOf(virDeptId));
        map.put("tDate", tDate);
        map.put("upOrigin", upOrigin);
        map.put("descOrigin", descOrigin);
        map.put("withAttach", String.valueOf(false));

        if (!TextUtils.isEmpty(weightUnit))
            map.put("weightUnit", weightUnit);
        if (!TextUtils.isEmpty(measUnit))
            map.put("measUnit", measUnit);

        return getInstance().getQueryService().getTranPrice(map)
                .flatMap(ResponseMapper::intercept)
                .map(response -> {
                    if (response.code() == 200) {
                        // The HttpResult code is the HTTP status, 200, not a code from the body.
                        // Its data stays unset when no entry matches.
                        HttpResult<TranPrice> httpResult = new HttpResult<>();
                        httpResult.setCode(response.code());
                        JSONObject result = JSON.parseObject(ResponseCodec.readBody(response));
                        JSONArray jsonArray = result.getJSONArray("data");
                        // Scans every entry in "data". Each entry whose proId matches overwrites
                        // the result, so the last match wins.
                        for (int i = 0; i < jsonArray.size(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // Wrapping proId in a Long gives a value comparison. getLong returns
                            // null when proId is absent, and that never matches.
                            if (Long.valueOf(proId).equals(jsonObject.getLong("proId"))) {
                                // As with the footer rows, the entry gets a parsed copy of itself
                                // under "keyValue" before it is converted to TranPrice.
                                jsonObject.put("keyValue", JSON.parseObject(jsonObject.toJSONString()));
                                httpResult.setData(JSON.parseObject(jsonObject.toJSONString(), TranPrice.class));
                            }
                        }
                        return httpResult;

                    } else {
                        ErrorHandler.handleError(response);
                        throw null;
                    }
                });
    }
}
