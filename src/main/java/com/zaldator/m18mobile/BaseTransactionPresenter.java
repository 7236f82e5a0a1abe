/*
 * Abstract base presenter for a transaction screen. Each action runs as an Rx chain bound to the
 * view's lifecycle and scheduled through SchedulerProvider, with loading indicators toggled around
 * it. All state lives in the BaseSalesModel returned by getDataStore. Subclasses fill that state
 * through applyDefaults, applyMap, clearFields and buildParams. Start-up runs loadSettings first,
 * which loads the module setting and app setting together, stores them, resets the form and then
 * calls loadHeaderTemplate. Later actions (template, lookup, detail, save, delete, mail, PDF)
 * reload or submit data and report back to the view.
 */
package com.zaldator.m18mobile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.zaldator.m18base.model.appsetting.AppSetting;
import com.zaldator.m18base.model.appsetting.AppSettingFooter;
import com.zaldator.m18base.model.appsetting.AppSettingHeader;
import com.zaldator.m18base.model.erp.ModuleSetting;
import com.zaldator.m18base.model.searchbean.single.LookupResult;
import com.zaldator.m18base.model.searchbean.single.Template;
import com.zaldator.m18base.network.model.RxApiException;
import com.zaldator.m18mada.R;
import com.zaldator.m18mobile.entity.BusinessEntity;
import com.zaldator.m18mobile.entity.SaveResult;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseTransactionPresenter implements TranPresenter {

    /**
     * Every callback in this presenter reports to this view, and its lifecycle binder ends each
     * request chain.
     */
    public TranView view;

    public BaseTransactionPresenter(TranView view) {
        this.view = view;
    }

   /**
    * Every method reads and writes its state through the returned model, so templates, lookups,
    * footers and params all live there.
    */
   public abstract BaseSalesModel getDataStore();

   /**
    * Called by resetSettings with the module's default data map and by loadDetail with the
    * transformed field values.
    */
   public abstract void applyDefaults(Map<String, Object> map);

    /**
     * Called by prepareData after the reset, with the data map returned for a template or a
     * looked-up record.
     */
    public abstract void applyMap(Map<String, Object> map);

    /**
     * Called by resetSettings after the template and lookup result are cleared, before footers and
     * defaults are reapplied.
     */
    public abstract void clearFields();

    /**
     * Result is stored as the model's params after each reset or data load, and is built fresh for
     * every save request.
     */
    public abstract Map<String, String> buildParams();

   /**
    * Hook applied in loadDetail before the map reaches applyDefaults; the base version returns the
    * map unchanged.
    */
   public Map<String, Object> transformMap(Map<String, Object> map) {
        return map;
    }

    @Override
    @SuppressLint("checkResult")
    public void loadSettings() {
        BaseSalesModel dataStore = getDataStore();
        long entityId = dataStore.getBusinessEntityId();
        // checkModuleAccess turns a non-empty access message into an error before the zip sees the
        // setting.
        Observable<ModuleSetting> ms = ZoneFilter.loadModuleSetting(entityId, getTranType())
                .map(BaseTransactionPresenter::checkModuleAccess)
                .compose(view.getLifecycleBinder().bindToLifecycle())
                .compose(SchedulerProvider.applySchedulers());
        Observable<AppSetting> as= TranApiService.getAppSetting(getTranType(), entityId)
                .map(this::checkAppSetting)
                .compose(view.getLifecycleBinder().bindToLifecycle())
                .compose(SchedulerProvider.applySchedulers());
        Observable.zip(ms, as, (moduleSetting, appSetting) -> {
            dataStore.setModuleSetting(moduleSetting);
            dataStore.setHeader(appSetting.getHeader());
            dataStore.setFooters(appSetting.getFooters());
            // The reset runs after the module setting is stored so that its default data map can
            // be applied.
            resetSettings();
            return Boolean.TRUE;
        })
                .compose(view.getLifecycleBinder().bindToLifecycle())
                .compose(SchedulerProvider.applySchedulers())
                .subscribe(b -> loadHeaderTemplate(), new ApiErrorHandler(){
                    @Override
                    public void onError(Throwable throwable) {
                        view.onInitFinished(false, throwable.getMessage());
                    }
                });
    }

    @Override
    public void onEntityChanged(BusinessEntity entity) {
        BaseSalesModel dataStore = getDataStore();
        dataStore.setBusinessEntity(entity);
        view.onBusinessEntityChanged();
    }

    /**
     * Derived from the module through BusinessEntityHelper and sent with every settings, data,
     * save and delete request.
     */
    public String getTranType() {
        return BusinessEntityHelper.getTranType(getModule());
    }

    @Override
    public AppSettingFooter findTranNoFooter() {
        BaseSalesModel dataStore = getDataStore();
        List<AppSettingFooter> fs = dataStore.getFooters();
        if(!CollectionUtils.isEmpty(fs)){
            for(AppSettingFooter footer : fs){
                String lookupType = footer.getLookupType();
                if(!TextUtils.isEmpty(lookupType) && lookupType.equals("tranno")){
                    return footer;
                }
            }
        }
        return null;
    }

    /**
     * Lets checkAppSetup, which declares a checked exception, run inside an Rx map; the original
     * RxApiException reaches the error handler without being wrapped.
     */
    public AppSetting checkAppSetting(AppSetting appSetting){
        try {
            checkAppSetup(appSetting);
            return appSetting;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public static ModuleSetting checkModuleAccess(ModuleSetting moduleSetting) throws Exception {
        if (!TextUtils.isEmpty(moduleSetting.getAccessMessage())) {
            throw new RxApiException(400, moduleSetting.getAccessMessage());
        }
        return moduleSetting;
    }

    private AppSetting checkAppSetup(AppSetting appSetting) throws Exception {
        // A code of 1 becomes a 400 RxApiException carrying the localized message that the app
        // setup is missing.
        if (appSetting.getCode() == 1) {
            throw new RxApiException(400, view.getString(R.string.m18erptrdg_error_without_app_setup));
        }
        return appSetting;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so the throwable propagates as-is. The RuntimeException
        // return type lets callers write "throw rethrow(...)" to satisfy the compiler.
        throw (T) thrown;
    }

    @SuppressLint("checkResult")
    public void loadHeaderTemplate() {
        BaseSalesModel dataStore = getDataStore();
        AppSettingHeader header = dataStore.getHeader();
        long id = header != null ? header.getTemplateId() : 0;
        if (id <= 0) {
            view.showBusinessEntity();
            view.refreshView();
            view.onInitFinished(true, "");
            return;
        }
        // The template is built from the header's fields before the request so that the map step
        // can store it.
        Template template = new Template();
        template.setId(header.getTemplateId());
        template.setTpCode(header.getTemplateCode());
        template.setTpCesc(header.getTemplateDesc());
        TranApiService.getTemplateData(id, dataStore.getBusinessEntityId())
                .map(map -> {
                    prepareData(map);
                    // Set after prepareData because resetSettings inside it replaces the template
                    // with a blank one.
                    dataStore.setTemplate(template);
                    return true;
                })
                .compose(view.getLifecycleBinder().bindToLifecycle())
                .compose(SchedulerProvider.applySchedulers())
                .subscribe(this::onHeaderLoaded, new ApiErrorHandler(){
                    @Override
                    public void onError(Throwable throwable) {
                        view.onInitFinished(false, throwable.getMessage());
                    }
                });
    }

    private void onHeaderLoaded(Boolean b) throws Exception {
        view.refreshView();
        view.onInitFinished(true, "");
    }

    @Override
    @SuppressLint("checkResult")
    public void sharePdf(SaveResult saveResult) {
        Context context = view.getContext();
        String orderType = saveResult.getTranType();
        long orderId = saveResult.getOrderId();
        String fileName = saveResult.getOrderCode() + ".pdf";
        // Filled inside the map step and handed to showPdfShare, so the file and the share flag
        // travel with it rather than through the emitted Boolean.
        Bundle data = new Bundle();
        ApiFileService.printReport(context, orderType, orderId, fileName)
                .map(file -> {
                    boolean b = !PdfHelper.isShareDisabled(context, file);
                    data.putSerializable("file", file);
                    data.putBoolean("enableShare", b);
                    return b;
                })
                .compose(view.getLifecycleBinder().bindToLifecycle())
                .compose(SchedulerProvider.applySchedulers())
                .doOnSubscribe(this::onPdfLoading)
                .doOnNext(this::onPdfDone)
                .doOnError(this::onPdfError)
                .doFinally(view::hideLoading)
                .subscribe(b -> showPdfShare(data, b), new ApiErrorHandler(){
                    @Override
                    public void onError(Throwable throwable) {
                        view.showError(throwable.getMessage());
                        view.onActionFinished();
                    }
                });
    }

    private void onPdfError(Throwable throwable) throws Exception {
        view.hideLoading();
    }

    private void onPdfDone(Boolean b) throws Exception {
        view.hideLoading();
    }

    private void showPdfShare(Bundle data, Boolean b) throws Exception {
        PdfHelper.openPdf(view.getContext(), data);
        view.onActionFinished();
    }

    @Override
    public void onTemplateSelected(TemplateSelectEvent event) {
        Template template = event.getTemplate();
        applyTemplate(template);
    }

    @SuppressLint("checkResult")
    public void applyTemplate(Template template) {
        BaseSalesModel dataStore = getDataStore();
        TranApiService.getTemplateData(template.getId(), dataStore.getBusinessEntityId())
                .map(map -> {
                    prepareData(map);
                    // Stored after prepareData, whose reset would otherwise blank it.
                    dataStore.setTemplate(template);
                    return true;
                })
                .compose(view.getLifecycleBinder().bindToLifecycle())
                .compose(SchedulerProvider.applySchedulers())
                .doOnSubscribe(this::onTemplateLoading)
                .doOnNext(this::onTemplateLoaded)
                .doOnError(this::onTemplateError)
                .doFinally(view::hideLoading)
                .subscribe(this::onTemplateApplied, new ApiErrorHandler() {
                    @Override
                    public void onError(Throwable throwable) {
                        view.showError(throwable.getMessage());
                    }
                });
    }

    private void onTemplateError(Throwable throwable) throws Exception {
        view.hideLoading();
    }

    private void onTemplateApplied(Boolean b) throws Exception {
        view.refreshView();
    }

    private void onTemplateLoading(Disposable disposable) throws Exception {
        view.showLoading();
    }

    @Override
    public void resetState() {
        // Clears the form back to module defaults and redraws it.
        resetSettings();
        view.refreshView();
    }

    @Override
    public String getStatusCode() {
        // Returns "" when no lookup result is loaded, as after any reset.
        LookupResult status = getDataStore().getLookupResult();
        return status != null ? status.getStCode() : "";
    }

    @Override
    public long getKeyId() {
        // Returns 0 when no lookup result is loaded.
        LookupResult status = getDataStore().getLookupResult();
        return status != null ? status.getKeyId() : 0;
    }

    @SuppressLint("checkResult")
    public void loadLookup(LookupResult bean) {
        BaseSalesModel dataStore = getDataStore();
        TranApiService.getModuleData(bean.getKeyId(), dataStore.getBusinessEntityId(), getTranType())
                .map(map -> {
                    prepareData(map);
                    // Set after prepareData because resetSettings inside it sets the lookup result
                    // to null.
                    dataStore.setLookupResult(bean);
                    return true;
                })
                .compose(view.getLifecycleBinder().bindToLifecycle())
                .compose(SchedulerProvider.applySchedulers())
                .doOnSubscribe(this::onLookupLoading)
                .doOnNext(this::onLookupLoaded)
                .doOnError(this::onLookupError)
                .doFinally(view::hideLoading)
                .subscribe(this::onLookupApplied, new ApiErrorHandler(){

                    @Override
                    public void onError(Throwable throwable) {
                        view.showError(throwable.getMessage());
                    }
                });
    }

    @SuppressLint("checkResult")
    public void loadDetail(String keyCode, long id, Map<String, Object> defaultMap) {
        BaseSalesModel dataStore = getDataStore();
        TranApiService.getFieldValue(getTranType(), dataStore.getBusinessEntityId(), keyCode, id, defaultMap)
                .map(this::transformMap)
                .map(map1 -> {
                    applyMapDefaults(map1);
                    return true;
                })
                .compose(view.getLifecycleBinder().bindToLifecycle())
                .compose(SchedulerProvider.applySchedulers())
                .doOnSubscribe( l -> view.showLoading())
                .doOnNext(this::onDetailLoaded)
                .doOnError(this::onSaveError)
                .doFinally(view::hideLoading)
                .subscribe(this::onDetailApplied, new ApiErrorHandler(){
                    @Override
                    public void onError(Throwable throwable) {
                        view.showError(throwable.getMessage());
                    }
                });
    }

    private Boolean applyMapDefaults(Map<String, Object> map) {
        applyDefaults(map);
        return Boolean.TRUE;
    }

    private void onDetailApplied(Boolean b) throws Exception {
        view.refreshView();
    }

    private void onSaveError(Throwable throwable) throws Exception {
        view.hideLoading();
    }

    @SuppressLint("checkResult")
    @Override
    public void deleteTran() {
        // Deletes the record identified by getKeyId, which is 0 if nothing is loaded. A successful
        // result string resets the form and, when non-empty, is shown in a dialog.
        TranApiService.deleteTranOrder(getTranType(), getKeyId())
                .compose(view.getLifecycleBinder().bindToLifecycle())
                .compose(SchedulerProvider.applySchedulers())
                .doOnSubscribe(this::showDeleting)
                .doOnNext(this::onDeleteDone)
                .doOnError(this::onDeleteError)
                .doFinally(view::hideLoading)
                .subscribe(this::onDeleteResult, new ApiErrorHandler(){
                    @Override
                    public void onError(Throwable throwable) {
                        view.showError(throwable.getMessage());
                    }
                });
    }

    private void showDeleting(Disposable disposable) throws Exception {
        view.showLoadingMessage(view.getString(R.string.m18erptrdg_deleting));
    }

    private void onDetailLoaded(Boolean b) throws Exception {
        view.hideLoading();
    }

    private void onDeleteDone(String result) throws Exception {
        view.hideLoading();
    }

    private void onDeleteError(Throwable throwable) throws Exception {
        view.hideLoading();
    }

    private void onDeleteResult(String result) throws Exception {
        resetSettings();
        view.refreshView();
        if (!TextUtils.isEmpty(result)) {
            view.showMessageDialog("", result);
        }
    }

    @Override
    @SuppressLint("checkResult")
    public void saveTran() {
        // Dereferences the model's business entity, so one must be set before saving. A result
        // code of 0 goes to handleSaveResult and any other code goes to showSaveError.
        Map<String, String> params = buildParams();
        BaseSalesModel dataStore = getDataStore();
        long id = dataStore.getBusinessEntity().getId();
        TranApiService.saveTransaction(getTranType(), id, dataStore.getSaveData(), params)
                .compose(view.getLifecycleBinder().bindToLifecycle())
                .compose(SchedulerProvider.applySchedulers())
                .doOnSubscribe(this::onLoadingStarted)
                .doOnNext(this::onSaveDone)
                .doOnError(this::onSaveFailure)
                .doFinally(view::hideLoading)
                .subscribe(this::handleSaveResponse, new ApiErrorHandler(){
                    @Override
                    public void onError(Throwable throwable) {
                        view.showError(throwable.getMessage());
                    }
                });
    }

    private void onLoadingStarted(Disposable disposable) throws Exception {
        view.showLoading();
    }

    private void onSaveDone(SaveResult result) throws Exception {
        view.hideLoading();
    }

    private void onSaveFailure(Throwable throwable) throws Exception {
        view.hideLoading();
    }

    /**
     * Saves and, on code 0, sends mail for the saved order. This path does not replace the lookup
     * result with the saved order.
     */
    @Override
    @SuppressLint("CheckResult")
    public void saveAndMailTran() {
        Map<String, String> params = buildParams();
        BaseSalesModel dataStore = getDataStore();
        long id = dataStore.getBusinessEntity().getId();
        // Sends the same save request as saveTran; only the final subscriber differs.
        TranApiService.saveTransaction(getTranType(), id, dataStore.getSaveData(), params)
                .compose(view.getLifecycleBinder().bindToLifecycle())
                .compose(SchedulerProvider.applySchedulers())
                .doOnSubscribe(this::onSaveLoading)
                .doOnNext(this::onSaveForMailDone)
                .doOnError(this::onSaveError)
                .doFinally(view::hideLoading)
                .subscribe(this::sendMail, new ApiErrorHandler(){

                    @Override
                    public void onError(Throwable throwable) {
                        view.showError(throwable.getMessage());
                    }
                });
    }

    private void onSaveForMailDone(SaveResult result) throws Exception {
        view.hideLoading();
    }

    @Override
    public void sendMailTran() {
        BaseSalesModel dataStore = getDataStore();
        TranApiService.sendMailById(dataStore.getLookupResult().getStId())
                .compose(view.getLifecycleBinder().bindToLifecycle())
                .compose(SchedulerProvider.applySchedulers())
                .doOnSubscribe(this::onMailLoading)
                .doOnNext(this::onMailDone)
                .doOnError(this::onMailError)
                .doFinally(view::hideLoading)
                .subscribe(this::showMailStatus, new ApiErrorHandler() {
                    @Override
                    public void onError(Throwable throwable) {
                        view.showMessageDialog(view.getString(R.string.m18erptrdg_failure), view.getString(R.string.m18erptrdg_send_mail_failure));
                    }
                });
    }

    private void onMailError(Throwable throwable) throws Exception {
        view.hideLoading();
    }

    private void onMailDone(SaveResult saveResult) throws Exception {
        view.hideLoading();
    }

    private void onMailLoading(Disposable disposable) throws Exception {
        view.showLoading();
    }

    /**
     * A passing result shows success and finishes the action; a failing one appends the server
     * message to the failure text and leaves the action open.
     */
    private void showMailStatus(SaveResult result) throws Exception {
        if (result.isPass()) {
            view.showMessageDialog(view.getString(R.string.m18erptrdg_success), view.getString(R.string.m18erptrdg_send_mail_success));
            view.onActionFinished();
        } else {
            view.showMessageDialog(view.getString(R.string.m18erptrdg_failure), view.getString(R.string.m18erptrdg_send_mail_failure) + ": " + result.getMessage());
        }
    }

    /**
     * The mail step runs only for a save code of 0 and uses the order id from the save result. A
     * non-zero code shows the save error and sends no mail.
     */
    private void sendMail(SaveResult result) throws Exception {
        if (result.getCode() == 0) {
            TranApiService.sendMailById(result.getOrderId())
                    .compose(view.getLifecycleBinder().bindToLifecycle())
                    .compose(SchedulerProvider.applySchedulers())
                    .doOnSubscribe(this::onSendMailLoading)
                    .doOnNext(this::onSendMailDone)
                    .doOnError(this::onSendMailError)
                    .doFinally(view::hideLoading)
                    .subscribe(this::showMailResult, new ApiErrorHandler() {
                        @Override
                        public void onError(Throwable throwable) {
                            view.showMessageDialog(view.getString(R.string.m18erptrdg_failure), view.getString(R.string.m18erptrdg_send_mail_failure));
                        }
                    });
        } else {
            showSaveError(result);
        }
    }

    private void onSendMailLoading(Disposable disposable) throws Exception {
        view.showLoading();
    }

    private void showMailResult(SaveResult result) throws Exception {
        if (result.isPass()) {
            view.showMessageDialog(view.getString(R.string.m18erptrdg_success), view.getString(R.string.m18erptrdg_send_mail_success));
            view.onActionFinished();
        } else {
            view.showMessageDialog(view.getString(R.string.m18erptrdg_failure), view.getString(R.string.m18erptrdg_send_mail_failure) + ": " + result.getMessage());
        }
    }

    private void onSendMailError(Throwable throwable) throws Exception {
        view.hideLoading();
    }

    private void onSendMailDone(SaveResult saveResult) throws Exception {
        view.hideLoading();
    }

    @Override
    public void onEntityEvent(BusinessEntitySelectEvent it) {
        BaseSalesModel dataStore = getDataStore();
        BusinessEntity entity = it.getBusinessEntity();
        if (entity.getId() == dataStore.getBusinessEntityId()) {
            dataStore.setBusinessEntity(entity);
            view.showBusinessEntity();
        } else if (isDataChanged()) {
            view.confirmBusinessEntityChange(it.getBusinessEntity());
        } else {
            onEntityChanged(it.getBusinessEntity());
        }
    }

    public void showBusinessEntityList() {
        // The picker is offered the ids that BusinessEntityHelper returns, under the localized
        // business-entity label.
        List<Long> list = BusinessEntityHelper.getBusinessEntityIds();
        BusinessEntityPicker businessEntityPicker = new BusinessEntityPicker(view.getString(R.string.m18erptrdg_label_business_entity), list);
        view.showBusinessEntityPicker(businessEntityPicker);
    }

    /**
     * The order matters. The template and lookup are cleared first, so getStatusCode gives "" and
     * getKeyId gives 0. Fields are then cleared and footers initialized, and module defaults are
     * applied only once a module setting has loaded. Params are rebuilt last so they reflect those
     * defaults.
     */
    public void resetSettings() {
        BaseSalesModel dataStore = getDataStore();
        dataStore.setTemplate(new Template());
        dataStore.setLookupResult(null);
        clearFields();
        FooterHelper.initFooterValues(dataStore.getFooters(), dataStore.getFooterValues());
        if(dataStore.getModuleSetting() != null){
            applyDefaults(dataStore.getModuleSetting().getDefaultDataMap());
        }
        dataStore.setParams(buildParams());
    }
    @Override
    public void onFooterChanged(AppSettingFooter footer, String value) {
        BaseSalesModel dataStore = getDataStore();
        // Stores the value under the footer's field name in the model's footer values.
        FooterHelper.setFooterValue(footer, dataStore.getFooterValues(), footer.getFieldName(), value);
    }

    /**
     * Resets first so the server map overrides the defaults rather than merging with stale values.
     * Params are rebuilt again because applyMap changed the fields.
     */
    public void prepareData(Map<String, Object> map) {
        resetSettings();
        applyMap(map);
        BaseSalesModel dataStore = getDataStore();
        dataStore.setParams(buildParams());
    }

    private void onTemplateLoaded(Boolean b) throws Exception {
        view.hideLoading();
    }

    private void onLookupLoaded(Boolean b) throws Exception {
        view.hideLoading();
    }

    private void onLookupLoading(Disposable disposable) throws Exception {
        view.showLoading();
    }

    private void onLookupError(Throwable throwable) throws Exception {
        view.hideLoading();
    }

    private void onLookupApplied(Boolean b) throws Exception {
        EventBus.getDefault().post(new ShowEmailEvent());
        view.refreshView();
    }

    private void onSaveLoading(Disposable disposable) throws Exception {
        view.showLoading();
    }

    private void onPdfLoading(Disposable disposable) throws Exception {
        // The disposable is passed to the view so the PDF request can be cancelled from the
        // loading indicator.
        view.showCancelableLoading(disposable);
    }

    private void handleSaveResponse(SaveResult result) throws Exception {
        if(result.getCode() == 0){
            handleSaveResult(result);
        } else {
            showSaveError(result);
        }
    }


    /**
     * Prefixes the lock message when one is present. For example, a lock message "L" and error "E"
     * display as "L: E"; without a lock message only "E" is shown.
     */
    public final void showSaveError(SaveResult result) {
        if(TextUtils.isEmpty(result.getLockatorMess())){
            view.showError(result.getErrorDesc());
        } else {
            view.showError(result.getLockatorMess() + ": "  + result.getErrorDesc());
        }
    }

    /**
     * Fills a missing tran type from getTranType. It then stores the saved order's code, id and
     * description as the lookup result, so that getStatusCode and sendMailTran refer to the saved
     * order before the view is told of the success.
     */
    public void handleSaveResult(SaveResult result) {
        BaseSalesModel dataStore = getDataStore();
        if (TextUtils.isEmpty(result.getTranType())) {
            result.setTranType(getTranType());
        }
        LookupResult lookupResult = new LookupResult();
        lookupResult.setStCode(result.getOrderCode());
        lookupResult.setStId(result.getOrderId());
        lookupResult.setStDesc(result.getInfoDesc());
        dataStore.setLookupResult(lookupResult);
        view.onSaveSuccess(result);
    }


}
