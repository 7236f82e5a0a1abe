/*
 * Builds the sales quotation screen and acts as the view its presenter drives. onCreateView binds
 * the widgets and routes each button and lookup to the presenter, while all shown data is read
 * from the activity-level SalesQuotationModel. The presenter calls back through the TranView
 * methods, and refreshView repaints every field, list, total and button from the model and the
 * presenter's key id. Template, e-mail and business entity selections arrive as EventBus events on
 * the main thread; entity events are matched by this fragment's hash code. setPresenter must run
 * before the view is created, since onCreateView hands the presenter to the adapters and
 * onViewCreated calls it.
 */
package com.zaldator.m18mobile.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.trello.rxlifecycle3.LifecycleProvider;
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle;
import com.zaldator.m18base.base.m18.M18Activity;
import com.zaldator.m18base.custom.field.lookup.LookupInputField;
import com.zaldator.m18base.model.FieldRight;
import com.zaldator.m18base.model.appsetting.AppSettingFooter;
import com.zaldator.m18base.model.searchbean.single.LookupResult;
import com.zaldator.m18base.model.searchbean.single.Template;
import com.zaldator.m18mada.R;
import com.zaldator.m18mobile.ApiErrorHandler;
import com.zaldator.m18mobile.BusinessEntityPicker;
import com.zaldator.m18mobile.BusinessEntitySelectEvent;
import com.zaldator.m18mobile.ConfigProvider;
import com.zaldator.m18mobile.DialogBuilder;
import com.zaldator.m18mobile.ModuleFragment;
import com.zaldator.m18mobile.SalesQuotationFragmentListener;
import com.zaldator.m18mobile.SalesQuotationModel;
import com.zaldator.m18mobile.SchedulerProvider;
import com.zaldator.m18mobile.ShowEmailEvent;
import com.zaldator.m18mobile.TemplateSearchTask;
import com.zaldator.m18mobile.TemplateSelectEvent;
import com.zaldator.m18mobile.TranApiService;
import com.zaldator.m18mobile.TranView;
import com.zaldator.m18mobile.adapter.SQChargeAdapter;
import com.zaldator.m18mobile.adapter.SQFooterAdapter;
import com.zaldator.m18mobile.adapter.TranRemarksAdapter;
import com.zaldator.m18mobile.entity.BusinessEntity;
import com.zaldator.m18mobile.entity.SaveResult;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import kotlin.Unit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The sales quotation form: the business entity, the header, the line items, charges and remark
 * fields, the total, and the actions of its presenter.
 */
public class SalesQuotationFragment extends ModuleFragment implements TranView {

    /**
     * Click listeners read this field at click time, but the adapters receive its value once in
     * onCreateView. A later setPresenter therefore does not reach them.
     */
    public SalesQuotationFragmentListener presenter;
    /**
     * Created once per fragment and handed to the presenter through getLifecycleBinder. choose
     * binds its searches to it, so their results are not delivered after the bound lifecycle
     * event.
     */
    private final LifecycleProvider<Lifecycle.Event> lifecycleProvider = AndroidLifecycle.createLifecycleProvider(this);
    private TextView tvBusinessEntity;
    private TextView tvTemplate;
    private TextView tvTranCode;
    private LookupInputField lfCustomer;
    private LookupInputField lfSalesman;
    private LookupInputField lfProduct;
    private TextView tvTotal;
    private View btnSaveMail;
    private View btnSendMail;
    private View btnDelete;
    private View btnSharePdf;
    public SQFooterAdapter footerAdapter;
    public SQChargeAdapter chargeAdapter;
    public TranRemarksAdapter remarksAdapter;

    public void setPresenter(SalesQuotationFragmentListener presenter) {
        this.presenter = presenter;
    }

    /**
     * The activity's model, which outlives this fragment.
     */
    public SalesQuotationModel getModel() {
        // A new ConfigProvider is made on every call rather than cached. requireActivity throws
        // when the fragment is not attached, so this must not run after detach.
        return new ConfigProvider(requireActivity()).get(SalesQuotationModel.class);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.m18erptrdg_fragment_sales_quotation, container, false);
        tvBusinessEntity = view.findViewById(R.id.tv_business_entity);
        tvTemplate = view.findViewById(R.id.tv_template);
        tvTranCode = view.findViewById(R.id.tv_tran_code);
        lfCustomer = view.findViewById(R.id.lf_customer);
        lfSalesman = view.findViewById(R.id.lf_salesman);
        lfProduct = view.findViewById(R.id.lf_product);
        tvTotal = view.findViewById(R.id.tv_total);
        btnSaveMail = view.findViewById(R.id.btn_save_mail);
        btnSendMail = view.findViewById(R.id.btn_send_mail);
        btnDelete = view.findViewById(R.id.btn_delete);
        btnSharePdf = view.findViewById(R.id.btn_share_pdf);
        // These handlers only forward to the presenter. The template and open buttons instead run
        // their searches here through choose.
        tvBusinessEntity.setOnClickListener(v -> presenter.showBusinessEntityList());
        view.findViewById(R.id.btn_template).setOnClickListener(v -> chooseTemplate());
        view.findViewById(R.id.btn_open).setOnClickListener(v -> chooseQuotation());
        view.findViewById(R.id.btn_save).setOnClickListener(v -> presenter.saveTran());
        btnSaveMail.setOnClickListener(v -> presenter.saveAndMailTran());
        btnSendMail.setOnClickListener(v -> presenter.sendMailTran());
        btnDelete.setOnClickListener(v -> presenter.deleteTran());
        // The PDF request is built from the presenter's current key id and status code, not from
        // the last save. It therefore covers both a quotation just saved and one opened from the
        // list.
        btnSharePdf.setOnClickListener(v -> presenter.sharePdf(getSavedResult()));
        lfCustomer.setOnLookupListener(name -> showLookup(getModel().getCustomerFooter(), null));
        lfSalesman.setOnLookupListener(name -> showLookup(getModel().getSalesmanFooter(), null));
        // Only the product lookup passes the typed text as the search keyword; the customer and
        // salesman lookups pass null.
        lfProduct.setOnLookupListener(name -> showLookup(getModel().getProductFooter(),
                lfProduct.getContentView().getText().toString()));
        // The adapters start from the model's current lists. refreshView later replaces their
        // contents with setNewData.
        SalesQuotationModel model = getModel();
        remarksAdapter = new TranRemarksAdapter(presenter, presenter, model.getFooters());
        footerAdapter = new SQFooterAdapter(model.getOrderFooters());
        footerAdapter.setPresenter(presenter);
        chargeAdapter = new SQChargeAdapter(presenter, model.getCharges());
        showList(view, R.id.rv_remarks, remarksAdapter);
        showList(view, R.id.rv_footer, footerAdapter);
        showList(view, R.id.rv_charge, chargeAdapter);
        return view;
    }

    /**
     * Each list gets its own vertical LinearLayoutManager, because a RecyclerView cannot share its
     * layout manager with another.
     */
    private void showList(View view, int id, RecyclerView.Adapter<?> adapter) {
        RecyclerView recyclerView = view.findViewById(id);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // First paints whatever the model already holds, then shows the loading dialog. The dialog
        // stays until hideLoading runs, as onInitFinished does after the settings load.
        showBusinessEntity();
        refreshView();
        showLoading();
        presenter.loadSettings();
    }

    @Override
    public LifecycleProvider<Lifecycle.Event> getLifecycleBinder() {
        return lifecycleProvider;
    }

    @Override
    public void onInitFinished(boolean success, String message) {
        hideLoading();
        if (!success) {
            showError(message);
        }
    }

    @Override
    public void showBusinessEntity() {
        BusinessEntity entity = getModel().getBusinessEntity();
        // With no entity chosen yet, the text view shows the label string as a prompt.
        tvBusinessEntity.setText(entity != null ? entity.getDescAndCode() : getString(R.string.m18erptrdg_label_business_entity));
    }

    /**
     * The entry starts anew with the new entity's settings.
     */
    @Override
    public void onBusinessEntityChanged() {
        showBusinessEntity();
        showLoading();
        presenter.loadSettings();
    }

    @Override
    public void confirmBusinessEntityChange(BusinessEntity entity) {
        DialogBuilder builder = new DialogBuilder();
        builder.setContent(R.string.m18erptrdg_confirm_change_be);
        // The entity changes only on confirm; the cancel button has no action attached, so the
        // current entry stays as it is.
        builder.setPositiveButton(R.string.m18base_btn_confirm, action -> presenter.onEntityChanged(entity));
        builder.setNegativeText(R.string.m18base_btn_cancel);
        builder.build(requireContext()).show();
    }

    @Override
    public void showBusinessEntityPicker(BusinessEntityPicker picker) {
        // The picker is tagged with this fragment's hash code. onBusinessEntitySelect acts only on
        // events carrying the same code, so selections made for other screens are ignored.
        picker.setRequestCode(hashCode());
        ((M18Activity) requireActivity()).addFragment(picker.createFragment(null));
    }

    @Override
    public void refreshView() {
        SalesQuotationModel model = getModel();
        Template template = model.getTemplate();
        // An empty code stands in when there is no template or the template has no code, so the
        // label never shows "null".
        tvTemplate.setText(getString(R.string.m18erptrdg_label_template, template != null && template.getTpCode() != null ? template.getTpCode() : ""));
        tvTranCode.setText(getString(R.string.m18erptrdg_label_tran_code, presenter.getStatusCode()));
        showField(lfCustomer, model.getCustomerFooter(), model.getCustomerCode(), model.getCustomerName());
        // The salesman code is cast straight from the header value "mainqu.manCode", so that value
        // must be a String or null.
        showField(lfSalesman, model.getSalesmanFooter(), (String) model.getFieldValue("mainqu.manCode"), model.getSalesmanName());
        // The product field is reset to an empty code and description on every refresh.
        showField(lfProduct, model.getProductFooter(), "", "");
        String currency = model.getCurrencyCode();
        // An empty currency drops both the code and its space. For example, "HKD" with 1234.5
        // gives "HKD " followed by the presenter's formatting of 1234.5, while "" gives the
        // formatted amount alone. getCurrencyCode must not return null.
        tvTotal.setText(getString(R.string.m18erptrdg_label_total, (currency.isEmpty() ? "" : currency + " ")
                + presenter.formatAmount(model.getTotalAmount())));
        remarksAdapter.setNewData(model.getFooters());
        remarksAdapter.setValues(model.getFooterValues());
        footerAdapter.setNewData(model.getOrderFooters());
        chargeAdapter.setNewData(model.getCharges());
        // A key id above 0 marks a quotation already saved; delete, PDF and save-and-mail are
        // shown only then.
        boolean saved = presenter.getKeyId() > 0;
        btnDelete.setVisibility(saved ? View.VISIBLE : View.GONE);
        btnSharePdf.setVisibility(saved ? View.VISIBLE : View.GONE);
        btnSaveMail.setVisibility(saved ? View.VISIBLE : View.GONE);
        // Send mail is hidden for an unsaved quotation but never shown here; onSaveSuccess and
        // onShowEmail are what reveal it.
        if (!saved) {
            btnSendMail.setVisibility(View.GONE);
        }
    }

    /**
     * A header field as its footer sets it out: label, and a required mark and rights by its edit
     * flag; none without the footer.
     */
    private void showField(LookupInputField field, AppSettingFooter footer, String code, String desc) {
        // Without a footer the field is hidden and its label, rights and content are left as they
        // were.
        field.setVisibility(footer != null ? View.VISIBLE : View.GONE);
        if (footer != null) {
            field.setLabel(footer.getdDesc());
            // One edit flag drives both settings: an editable footer makes the field required and
            // writable, otherwise it is read-only and optional.
            field.setRequired(footer.isEdit());
            field.setFieldRight(footer.isEdit() ? FieldRight.NORMAL : FieldRight.READ_ONLY);
            field.updateContent(code, desc);
        }
    }

    private Unit showLookup(AppSettingFooter footer, String keyword) {
        presenter.showLookup(footer, keyword);
        // Returns Unit.INSTANCE so the lookup lambdas in onCreateView match the listener's
        // Kotlin-style return type.
        return Unit.INSTANCE;
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void showLoadingMessage(String message) {
        showLoadingDialog(message);
    }

    @Override
    public void showCancelableLoading(Disposable disposable) {
        showLoadingDialog(disposable);
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void showError(String message) {
        showCommonDialog(getString(R.string.m18erptrdg_failure), message);
    }

    @Override
    public void showMessageDialog(String title, String message) {
        showCommonDialog(title, message);
    }

    @Override
    public void onSaveSuccess(SaveResult result) {
        // Stores the returned order id in the header map under the key "id" before the screen
        // repaints.
        getModel().getModel().getOrderMain().put("id", result.getOrderId());
        refreshView();
        // Set after refreshView, which hides this button whenever the key id is not yet above 0;
        // in the other order the refresh could hide it again.
        btnSendMail.setVisibility(View.VISIBLE);
        showMessageDialog(getString(R.string.m18erptrdg_success), result.getOrderCode());
    }

    /**
     * The next quotation starts.
     */
    @Override
    public void onActionFinished() {
        presenter.resetState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTemplateSelect(TemplateSelectEvent event) {
        presenter.onTemplateSelected(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowEmail(ShowEmailEvent event) {
        btnSendMail.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusinessEntitySelect(BusinessEntitySelectEvent event) {
        // Picker events raised for other fragments carry other request codes and are skipped.
        if (event.getRequestCode() == hashCode()) {
            presenter.onEntityEvent(event);
        }
    }

    /**
     * The quotation in the form as a saved order, for its PDF.
     */
    private SaveResult getSavedResult() {
        // Only type, id and code are filled. The result code stays 0, which SaveResult treats as
        // saved, and the remaining fields stay null.
        SaveResult result = new SaveResult();
        result.setTranType(presenter.getTranType());
        result.setOrderId(presenter.getKeyId());
        result.setOrderCode(presenter.getStatusCode());
        return result;
    }

    private void chooseTemplate() {
        // Searches templates of the presenter's module. Each row joins the template code and its
        // tpCesc text with a space, and a pick goes to the task's onItemSelected.
        TemplateSearchTask task = new TemplateSearchTask(presenter.getModule(), "", 0, false);
        choose(task.loadPage("", 1), template -> template.getTpCode() + " " + template.getTpCesc(), task::onItemSelected);
    }

    private void chooseQuotation() {
        // Lists quotations of the presenter's transaction type in the current business entity.
        // Each row joins code and description with a space, and a pick goes to
        // presenter.loadLookup.
        choose(TranApiService.searchPage("tranno", presenter.getTranType(), getModel().getBusinessEntityId(), 0,
                        null, null, null, 1, Integer.MAX_VALUE, LookupResult.class),
                result -> result.getStCode() + " " + result.getStDesc(), presenter::loadLookup);
    }

    /**
     * Turns one found item into the text of its dialog row.
     */
    public interface Label<T> {
        String of(T item);
    }

    /**
     * Receives the item behind the row the user tapped.
     */
    public interface Choice<T> {
        void chosen(T item);
    }

    /**
     * Lists the items found for the user to choose one.
     */
    @SuppressLint("CheckResult")
    public <T> void choose(Observable<List<T>> items, Label<T> label, Choice<T> choice) {
        // The lifecycle binding comes first, so a search still running when the bound event fires
        // ends without reaching the dialog code, which calls requireContext.
        items.compose(lifecycleProvider.bindToLifecycle())
                .compose(SchedulerProvider.applySchedulers())
                .subscribe(list -> {
                    // Rows are filled by index, so row i always labels list item i and the tapped
                    // index picks the same item back. An empty result still opens a dialog with no
                    // rows.
                    String[] rows = new String[list.size()];
                    for (int i = 0; i < rows.length; i++) {
                        rows[i] = label.of(list.get(i));
                    }
                    new AlertDialog.Builder(requireContext())
                            .setItems(rows, (dialog, which) -> choice.chosen(list.get(which)))
                            .show();
                }, new ApiErrorHandler() {
                    @Override
                    public void onError(Throwable throwable) {
                        // Search failures show in the same failure dialog as showError, carrying
                        // the throwable's message.
                        showError(throwable.getMessage());
                    }
                });
    }
}
