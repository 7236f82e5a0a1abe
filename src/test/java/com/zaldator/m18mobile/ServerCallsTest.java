/*
 * Runs TranApiService, ApiFileService, ApiConfig and ApiErrorHandler against the ErpServer that
 * FormFixture starts once per class. Before each test the fixture signs in and moves Rx work onto
 * the test thread. Orders made by saveOrder are searched, loaded, mailed, deleted and printed.
 * File tests upload bytes and download them into app folders. Error tests check how
 * ApiErrorHandler maps failed replies, including the broadcast sent when a session is rejected.
 * The fixture sets the server's URL as the base URL again before every test, so a test that
 * changes it does not affect the next one.
 */
package com.zaldator.m18mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.m18base.model.appsetting.AppSetting;
import com.zaldator.m18base.model.searchbean.base.SearchBean;
import com.zaldator.m18base.network.model.HttpResult;
import com.zaldator.m18base.network.model.RxApiException;
import com.zaldator.m18mobile.entity.SaveResult;
import com.zaldator.m18mobile.entity.TranPrice;
import com.zaldator.m18mobile.entity.TranProduct;
import com.zaldator.m18mobile.model.BeSearchBean;

import com.zaldator.m18mobile.fragment.FormFixture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import erpstub.ErpServer;
import io.reactivex.Observable;
import io.reactivex.exceptions.CompositeException;
import retrofit2.http.GET;

/**
 * TranApiService, ApiFileService, ApiConfig and ApiErrorHandler against the ERP server stand-in,
 * signed in as the form's tests are.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerCallsTest extends FormFixture {

    /**
     * Subscribes a TestObserver, waits up to 20 seconds for the call to end and returns its first
     * error; a call that succeeds has no errors, so get(0) throws and the test fails.
     */
    static Throwable error(Observable<?> call) {
        return call.test().awaitDone(20, TimeUnit.SECONDS).errors().get(0);
    }

    /**
     * Saves a quotation for customer 1 with one line of 4 of product 1 and returns its id. desc is
     * pasted into the JSON text without escaping, so it should hold no quotes. The order code is
     * expected to be the type prefix followed by the id, for example QU17 for id 17.
     */
    static long saveOrder(String desc) {
        Map<String, String> trans = new HashMap<>();
        trans.put("jsonMain", "{\"desc\":\"" + desc + "\",\"mainqu.cusId\":1}");
        trans.put("jsonFooter", "[{\"qut.proId\":1,\"qut.qty\":4}]");
        SaveResult saved = TranApiService.saveTransaction("QU", 1, 1, trans).blockingFirst();
        assertEquals(0, saved.getCode());
        assertEquals("QU" + saved.getOrderId(), saved.getOrderCode());
        return saved.getOrderId();
    }

    @Test
    public void settingsAndDecryptedTemplate() {
        AppSetting setting = TranApiService.getAppSetting("QU", 1).blockingFirst();
        assertEquals(1, setting.getHeader().getTemplateId());
        assertEquals("tranno", setting.getFooters().get(0).getLookupType());
        // An unknown transaction type is not an error reply: it comes back as a setting whose code
        // is 1.
        assertEquals(1, TranApiService.getAppSetting("XX", 1).blockingFirst().getCode());

        // The template's sections arrive in the map as JSON text, which is why each one is parsed
        // with fastjson before it is checked.
        Map<String, Object> template = TranApiService.getTemplateData(1, 1).blockingFirst();
        assertEquals(1, JSON.parseObject((String) template.get("jsonMain")).get("mainqu.cusId"));
        JSONObject line = JSON.parseArray((String) template.get("jsonFooter")).getJSONObject(0);
        assertEquals(1, line.getJSONObject("keyValue").get("qut.unitId"));
        JSONObject remark = JSON.parseObject((String) template.get("jsonRemark"));
        assertEquals(3, remark.get("remqu.terms"));
        assertEquals("NET30", remark.get("remqu.terms.code"));
    }

    @Test
    public void orderIsSavedFoundLoadedMailedAndDeleted() {
        long id = saveOrder("Bolts for Harbour");
        // The lower-case word harbour finds the order described with a capital H, and the first
        // row's stId column holds the saved id.
        List<SearchBean> found = TranApiService.searchPage("qu", "QU", 1, 0, null, "harbour", null, 1, 20, SearchBean.class).blockingFirst();
        assertEquals(id, ((Number) found.get(0).getColumns().get("stId")).longValue());
        Map<String, Object> loaded = TranApiService.getModuleData(id, 1, "QU").blockingFirst();
        assertEquals(4, JSON.parseArray((String) loaded.get("jsonFooter")).getJSONObject(0).get("qut.qty"));
        assertTrue(TranApiService.sendMailById(id).blockingFirst().isPass());
        assertEquals("QU" + id + " deleted", TranApiService.deleteTranOrder("QU", id).blockingFirst());

        // Deleting the same id a second time fails with an RxApiException that carries the reply's
        // 400 status and text.
        RxApiException gone = (RxApiException) error(TranApiService.deleteTranOrder("QU", id));
        assertEquals(400, gone.getCode());
        assertEquals("No order " + id + " to delete", gone.getMessage());
        // Once the order is deleted, the same search comes back empty and mailing it reports not
        // passed.
        assertTrue(TranApiService.searchPage("qu", "QU", 1, 0, null, "harbour", null, 1, 20, SearchBean.class).blockingFirst().isEmpty());
        assertFalse(TranApiService.sendMailById(id).blockingFirst().isPass());
    }

    @Test
    public void fieldValuesPricesProductsEntitiesAndContacts() {
        assertEquals("P-200", TranApiService.getFieldValue("QU", 1, "qut.proId", 2, null).blockingFirst().get("qut.proCode"));
        HttpResult<TranPrice> price = TranApiService.getTranPrice("QU", 1, 1, 0, 1, 1.0, 0, 2, 10, 1, 10, 1, 0, 0,
                0, 0, "2026-12-16", null, null, "", "").blockingFirst();
        assertEquals(5, price.getData().getDisc(), 0);
        assertEquals(7.6, price.getData().getAmt(), 1e-9);
        // Product ids are sent as one comma-separated string; the second product in the reply
        // carries the BOX unit.
        List<TranProduct> products = TranApiService.getTranProducts("QU", 1, "1,3", null).blockingFirst();
        assertEquals("BOX", products.get(1).getUnitCode());

        // An empty filter lists both entities, while kln narrows the list to the one whose code
        // matches.
        assertEquals(2, TranApiService.searchBeList("").blockingFirst().size());
        assertEquals("Kowloon Branch (KLN)", TranApiService.searchBeList("kln").blockingFirst().get(0).getDescAndCode());
        assertEquals("Amy Chan", TranApiService.saveContact(1, 2, "{\"name\":\"Amy Chan\"}").blockingFirst().getInfoDesc());
        // A customer id the server does not have comes back as a reply with an error description,
        // not as a failed call.
        assertEquals("No customers 9", TranApiService.saveContact(1, 9, "{}").blockingFirst().getErrorDesc());
    }

    /**
     * A one-method Retrofit interface; its GET path is resolved against the URL passed to
     * createService, and the JSON array is converted into BeSearchBean objects.
     */
    interface Typed {
        @GET("jsf/rfws/User/beListOrderByUserDef")
        Observable<List<BeSearchBean>> entities();
    }

    @Test
    public void typedRepliesGoThroughFastJsonConverter() {
        Typed typed = ApiConfig.getInstance().createService(server.url(), Typed.class);
        assertEquals("HK", typed.entities().blockingFirst().get(0).getCode());
    }

    @Test
    public void baseUrlChangeRebuildsServices() {
        // Both services are captured before the URL change so the identity checks can show that
        // setBaseUrl builds new ones.
        SalesApi before = TranApiService.getInstance().getQueryService();
        ApiInterface files = ApiFileService.getInstance().getApiService();
        // Nothing listens on port 1 of the loopback address, so the next call fails to connect.
        ApiConfig.getInstance().setBaseUrl("http://127.0.0.1:1");
        assertNotSame(before, TranApiService.getInstance().getQueryService());
        assertNotSame(files, ApiFileService.getInstance().getApiService());

        // mapError turns the connection failure into an RxApiException with code 404 and the
        // network error text from resources.
        RxApiException mapped = (RxApiException) new Reporter().mapError(error(TranApiService.searchBeList("")));
        assertEquals(404, mapped.getCode());
        assertEquals(ResourceHelper.getString(com.zaldator.m18base.R.string.m18base_message_network_error), mapped.getMessage());
    }

    /**
     * Collects whatever ApiErrorHandler passes to onError, so the tests can read the mapped errors
     * in the order they were reported.
     */
    static class Reporter extends ApiErrorHandler {
        final List<Throwable> reported = new ArrayList<>();

        @Override
        public void onError(Throwable throwable) {
            reported.add(throwable);
        }
    }

    @Test
    public void errorRepliesAreMapped() throws Exception {
        Reporter reporter = new Reporter();
        // A template id the server does not know gives a 404; accept passes it to onError, mapped
        // to the general service error text.
        RxApiException missing = (RxApiException) error(TranApiService.getTemplateData(9, 1));
        assertEquals(404, missing.getCode());
        reporter.accept(missing);
        assertEquals(ResourceHelper.getString(com.zaldator.m18base.R.string.m18base_message_service_error), reporter.reported.get(0).getMessage());
        // A 400 reply keeps the server's own message.
        reporter.accept(error(TranApiService.getAppSetting("", 1)));
        assertEquals("tranType is required", reporter.reported.get(1).getMessage());

        String appId = ApiConfig.getInstance().getAppId();
        // With a different app id the server rejects the session. The real id is put back at once
        // so that later calls in this test and in other tests are signed with it.
        ApiConfig.getInstance().setAppId("someone else");
        Throwable expired = error(TranApiService.searchBeList(""));
        ApiConfig.getInstance().setAppId(appId);
        // The rejected session is not passed to onError, so the count stays at two; instead the
        // handler broadcasts the token expired action.
        reporter.accept(expired);
        assertEquals(2, reporter.reported.size());
        assertEquals("m18.inner.action.tokenExpired",
                shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());

        // Each error inside a CompositeException is mapped where it stands: the timeout becomes a
        // 404 and the RxApiException keeps its message.
        CompositeException both = (CompositeException) reporter.mapError(
                new CompositeException(new SocketTimeoutException(), new RxApiException(400, "bad qty")));
        assertEquals(404, ((RxApiException) both.getExceptions().get(0)).getCode());
        assertEquals("bad qty", both.getExceptions().get(1).getMessage());
    }

    /**
     * Reads the whole file as UTF-8 text.
     */
    static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    @Test
    public void filesGoUpAndComeBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Uploading bytes returns the stored id. Downloading without opening saves the file in a
        // files subfolder of the app's files folder, under the uploaded name.
        long id = ApiFileService.uploadFileForId("hello".getBytes(), "note.txt").blockingFirst();
        assertEquals("note.txt", ApiFileService.getFileName(id).blockingFirst());
        File saved = ApiFileService.downloadFileById(app, id, false).blockingFirst();
        assertEquals(new File(app.getFilesDir(), "files/note.txt"), saved);
        assertEquals("hello", read(saved));

        // Passing true also starts an ACTION_VIEW activity for the saved file.
        ApiFileService.downloadFileById(app, id, true).blockingFirst();
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());

        // This upload returns a URL instead of an id, and downloading by that URL names the file
        // as it was uploaded.
        String url = ApiFileService.uploadFile("a;b".getBytes(), "rates.csv").blockingFirst();
        File downloaded = ApiFileService.downloadFileByUrl(app, url, false).blockingFirst();
        assertEquals("rates.csv", downloaded.getName());
        assertEquals("a;b", read(downloaded));

        // A name header that is missing gives an empty name; Content-Disposition is read whether the
        // name is quoted or not, and an empty one gives a timestamp.
        server.route("GET", "jsf/rfws/file/fileName/0", call -> new ErpServer.Reply(200, new byte[0]));
        assertEquals("", ApiFileService.getFileName(0).blockingFirst());
        server.route("GET", "named", call -> new ErpServer.Reply(200, "x".getBytes()).header("Content-Disposition", call.param("cd")));
        assertEquals("a.csv", downloadedName("attachment; filename=a.csv"));
        assertEquals("b.pdf", downloadedName("attachment; filename=\"b.pdf\"; size=1"));
        assertTrue(downloadedName("").startsWith("20"));
    }

    /**
     * Sends the header text as the cd query parameter, which the route echoes back as
     * Content-Disposition, and returns the name the download was saved under.
     */
    private static String downloadedName(String disposition) throws Exception {
        return ApiFileService.downloadFileByUrl(RuntimeEnvironment.getApplication(),
                "named?cd=" + URLEncoder.encode(disposition, "UTF-8"), false).blockingFirst().getName();
    }

    @Test
    public void orderPrintsAsPdf() throws Exception {
        // Printing saves the server's PDF in a folder named print; the file's body carries the
        // order's description as a PDF text string.
        long id = saveOrder("Print me");
        File pdf = ApiFileService.printReport(RuntimeEnvironment.getApplication(), "QU", id, "QU" + id + ".pdf").blockingFirst();
        assertEquals("print", pdf.getParentFile().getName());
        String text = read(pdf);
        assertTrue(text.startsWith("%PDF-1.4") && text.contains("(desc: Print me)"));
    }
}
