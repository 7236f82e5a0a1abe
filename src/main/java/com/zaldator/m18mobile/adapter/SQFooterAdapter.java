/*
 * Lists the product lines of a sales quotation and sends every change to a FooterPresenter. The
 * presenter also supplies number formatting, decimal places, the currency code, and which fields
 * are visible or editable. convert binds a row and wires the unit spinner and the attachment
 * checkbox straight to the presenter. Taps on registered child views reach onItemChildClick, which
 * opens the quantity, unit price, discount, delete or description dialog, or steps the quantity up
 * or down. Description editing works on temporary copies held in the item (bDescTemp, dDescTemp)
 * inside one cached dialog, and the presenter can push a new detailed description back through
 * updateDetailedDesc.
 */
package com.zaldator.m18mobile.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatSpinner;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaldator.m18base.custom.adapter.BaseAdapter;
import com.zaldator.m18base.custom.view.HtmlWebView;
import com.zaldator.m18mada.R;
import com.zaldator.m18mobile.entity.ProductPhoto;
import com.zaldator.m18mobile.entity.SalesQuotationFooter;
import com.zaldator.m18mobile.BusinessEntityHelper;
import com.zaldator.m18mobile.ImageRequest;
import com.zaldator.m18mobile.DialogAction;
import com.zaldator.m18mobile.ImageRequestManager;
import com.zaldator.m18mobile.FooterPresenter;
import com.zaldator.m18mobile.DialogBuilder;
import com.zaldator.m18mobile.InputDialogBuilder;
import com.zaldator.m18mobile.DialogUtils;

import java.math.BigDecimal;
import java.util.List;

public class SQFooterAdapter extends BaseAdapter<SalesQuotationFooter, BaseViewHolder>
        implements BaseQuickAdapter.OnItemChildClickListener {

    /**
     * The constructor does not set this. setPresenter must be called before any row is bound,
     * because convert and every dialog read it.
     */
    public FooterPresenter presenter;
    /**
     * Holds the description dialog until it is confirmed or cancelled. While it is non-null,
     * repeated showDescDialog calls refill the same dialog; null means the next call builds a new
     * one.
     */
    public DialogAction editDialog;

    public SQFooterAdapter(@Nullable List<SalesQuotationFooter> data) {
        super(R.layout.m18erptrdg_adapter_sq_footer, data);
    }

    @Override
    public void convert(BaseViewHolder helper, SalesQuotationFooter item) {
        // A recycled row still has its last line's listener, which setChecked would call.
        ((AppCompatCheckBox) helper.getView(R.id.cb_attach)).setOnCheckedChangeListener(null);
        helper.setText(R.id.tv_product_code, item.getProCode())
                .setText(R.id.tv_brief_desc, item.getBDesc())
                .setText(R.id.tv_qty, presenter.formatQuantity(item.getQty1()))
                .setText(R.id.tv_unit_price, presenter.formatUnitPrice(item.getUp()))
                .setText(R.id.tv_discount, presenter.formatDiscount(item.getDisc()) + "%")
                .setVisible(R.id.tv_discount, presenter.isDiscountVisible())
                .setVisible(R.id.label_discount, presenter.isDiscountVisible())
                .setVisible(R.id.cb_attach, item.isWithAttach())
                .setVisible(R.id.ll_attach, !item.isWithAttach())
                .setChecked(R.id.cb_attach, item.getAmdaProductAttachment())
                .addOnClickListener(R.id.iv_remove)
                .addOnClickListener(R.id.tv_brief_desc)
                .addOnClickListener(R.id.iv_add)
                .addOnClickListener(R.id.iv_sub);

        // Quantity is always editable, so it is always coloured and clickable. Unit price and
        // discount get the same treatment only when the presenter allows editing them.
        helper.setTextColor(R.id.tv_qty
                , mContext.getResources().getColor(R.color.colorPrimary))
                .addOnClickListener(R.id.label_qty)
                .addOnClickListener(R.id.tv_qty);
        if (presenter.isUnitPriceEditable())
            helper.setTextColor(R.id.tv_unit_price
                    , mContext.getResources().getColor(R.color.colorPrimary))
                    .addOnClickListener(R.id.label_unit_price)
                    .addOnClickListener(R.id.tv_unit_price);
        if (presenter.isDiscountEditable())
            helper.setTextColor(R.id.tv_discount
                    , mContext.getResources().getColor(R.color.colorPrimary))
                    .addOnClickListener(R.id.label_discount)
                    .addOnClickListener(R.id.tv_discount);
        final String currencyCode = presenter.getCurrencyCode();
        // With currency code ABC the text is "ABC " followed by the formatted amount. An empty or
        // null code leaves just the amount.
        helper.setText(R.id.tv_amount, (TextUtils.isEmpty(currencyCode) ? "" : currencyCode + " ") + presenter.formatAmount(item.getAmt()));

        final ImageView ivProduct = helper.getView(R.id.iv_product);
        // Loads the URL of the first product photo. With no photos, or a null list, it loads the
        // default item drawable with the request's default options instead.
        if (item.getProPhoto() != null && !item.getProPhoto().isEmpty()) {
            ImageRequestManager.with(mContext).loadUrl(item.getProPhoto().get(0).getUrlLink()).into(ivProduct);
        } else {
            final ImageRequest request = ImageRequestManager.with(mContext)
                    .loadResource(R.drawable.m18erptrdg_ic_default_item);
            request.applyDefaultOptions();
            request.into(ivProduct);
        }

        TextView tvProductCode = helper.getView(R.id.tv_product_code);
        if (presenter.isProductCodeVisible()) {
            tvProductCode.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the code's space in the layout.
            tvProductCode.setVisibility(View.INVISIBLE);
        }

        final AppCompatSpinner spinnerUnit = helper.getView(R.id.spinner_unit);
        final List<String> unitCodeList = item.getUnitCodeList();
        final ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(mContext, R.layout.m18base_item_combo_box, unitCodeList);
        spinnerAdapter.setDropDownViewResource(R.layout.m18base_item_combo_box_dropdown);
        spinnerUnit.setAdapter(spinnerAdapter);
        // Example: with units [PCS, BOX], BOX selects 1. A null unit selects 0, and a unit missing
        // from the list gives indexOf -1, which also falls back to 0.
        int unitIndex = item.getUnit1Code() != null ? unitCodeList.indexOf(item.getUnit1Code()) : 0;
        spinnerUnit.setSelection(unitIndex != -1 ? unitIndex : 0);
        spinnerUnit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The chosen code is read from the same list that backs the spinner, so the
                // position maps directly to a unit code.
                presenter.updateUnit(item, unitCodeList.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        final AppCompatCheckBox cbAttach = helper.getView(R.id.cb_attach);
        // The listener is attached only after setChecked above, so binding the row does not report
        // the stored value back to the presenter.
        cbAttach.setOnCheckedChangeListener(
                (buttonView, isChecked) -> onAttachChanged(item, buttonView, isChecked));
    }

    private void onAttachChanged(SalesQuotationFooter item, CompoundButton buttonView, boolean isChecked) {
        presenter.updateAttachment(item, isChecked);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int id = view.getId();
        final SalesQuotationFooter item = getItem(position);
        if (item == null) return;

        // A label and its value share a branch because both are registered as click targets for
        // the same field.
        if (id == R.id.label_qty || id == R.id.tv_qty) {
            showQuantityDialog(item);
        } else if (id == R.id.label_unit_price || id == R.id.tv_unit_price) {
            showUnitPriceDialog(item);
        } else if (id == R.id.label_discount || id == R.id.tv_discount) {
            showDiscountDialog(item);
        } else if (id == R.id.iv_remove) {
            showDeleteDialog(item);
        } else if (id == R.id.tv_brief_desc) {
            // Copies the saved descriptions into the temp fields so the dialog edits copies. The
            // real fields change only in onDescConfirmed.
            item.setBDescTemp(item.getBDesc());
            item.setDDescTemp(item.getDDesc());
            showDescDialog(position);
        } else if (id == R.id.iv_add) {
            // Adds exactly one unit, so 2.5 becomes 3.5.
            presenter.updateQuantity(item, item.getQty() + 1.0);
        } else if (id == R.id.iv_sub) {
            // Stepping down never goes below zero: a quantity of 0.4 becomes 0, while 2.5 becomes
            // 1.5.
            if (item.getQty() < 1) {
                presenter.updateQuantity(item, 0);
            } else {
                presenter.updateQuantity(item, item.getQty() - 1);
            }
        }
    }

    public void refreshItem(SalesQuotationFooter item) {
        // Finds the item by equality in the current data. An item that is no longer in the list is
        // ignored.
        final int index = getData().indexOf(item);
        if (index == -1) return;

        notifyItemChanged(index);
    }

    public void updateDetailedDesc(int position, String detailedDesc) {
        // Writes only the temp copy, which showDescDialog loads into its web view the next time it
        // runs. The saved detailed description is untouched until the dialog is confirmed.
        getItem(position).setDDescTemp(detailedDesc);
    }

    public void setPresenter(FooterPresenter presenter) {
        this.presenter = presenter;
    }

    public final void showDeleteDialog(SalesQuotationFooter item) {
        final DialogBuilder dialogBuilder = new DialogBuilder();
        dialogBuilder.setContent(R.string.m18erptrdg_cofrim_delete_item);
        dialogBuilder.setPositiveButton(R.string.m18base_btn_confirm, dialogAction -> {
            onDeleteItemConfirmed(item, dialogAction);
        });
        dialogBuilder.setNegativeText(R.string.m18base_btn_cancel);
        dialogBuilder.build(mContext).show();
    }

    private void onDeleteItemConfirmed(SalesQuotationFooter item, DialogAction dialogAction) {
        presenter.removeItem(item);
    }

    public final void showQuantityDialog(SalesQuotationFooter item) {
        final InputDialogBuilder dialogBuilder = new InputDialogBuilder(mContext);
        dialogBuilder.setTitle(item.getProCode());
        dialogBuilder.setLabelRes(R.string.m18erptrdg_label_quantity);
        dialogBuilder.setValue(item.getQty());
        dialogBuilder.setPositiveText(R.string.m18base_btn_confirm);
        dialogBuilder.setOnPositiveListener((dialogAction, value) -> onQuantityConfirmed(item, dialogAction, value));
        dialogBuilder.setNegativeText(R.string.m18base_btn_cancel);
        // The number of decimal places comes from the presenter, unlike the fixed two used for the
        // discount.
        dialogBuilder.setDecimalPlaces(presenter.getQuantityDecimals());
        dialogBuilder.build().show();
    }

    private void onQuantityConfirmed(SalesQuotationFooter item, DialogAction dialogAction, double value) {
        presenter.updateQuantity(item, value);
    }

    public final void showUnitPriceDialog(SalesQuotationFooter item) {
        final InputDialogBuilder dialogBuilder = new InputDialogBuilder(mContext);
        dialogBuilder.setTitle(item.getProCode());
        dialogBuilder.setLabelRes(R.string.m18erptrdg_label_unit_price);
        dialogBuilder.setValue(item.getUp());
        dialogBuilder.setPositiveText(R.string.m18base_btn_confirm);
        dialogBuilder.setOnPositiveListener((dialogAction, value) -> {
            onUnitPriceConfirmed(item, dialogAction, value);
        });
        dialogBuilder.setNegativeText(R.string.m18base_btn_cancel);
        dialogBuilder.setDecimalPlaces(presenter.getUnitPriceDecimals());
        dialogBuilder.build().show();
    }

    private void onUnitPriceConfirmed(SalesQuotationFooter item, DialogAction dialogAction, double value) {
        presenter.updateUnitPrice(item, value);
    }

    public final void showDiscountDialog(SalesQuotationFooter item) {
        final InputDialogBuilder dialogBuilder = new InputDialogBuilder(mContext);
        dialogBuilder.setTitle(item.getProCode());
        dialogBuilder.setLabel(mContext.getString(R.string.m18erptrdg_label_discount_percent));
        dialogBuilder.setValue(item.getDisc());
        dialogBuilder.setPositiveText(R.string.m18base_btn_confirm);
        dialogBuilder.setOnPositiveListener((dialogAction, value) -> {
            onDiscountConfirmed(item, dialogAction, value);
        });
        dialogBuilder.setNegativeText(R.string.m18base_btn_cancel);
        // The discount is capped at 100 percent with two decimals, and no minimum is set here.
        dialogBuilder.setMaxValue(BigDecimal.valueOf(100));
        dialogBuilder.setDecimalPlaces(2);
        dialogBuilder.build().show();
    }

    private void onDiscountConfirmed(SalesQuotationFooter item, DialogAction dialogAction, double value) {
        presenter.updateDiscount(item, value);
    }

    public void showDescDialog(int position) {
        final SalesQuotationFooter item = getItem(position);
        // The dialog is reused until it is confirmed or cancelled
        if (editDialog == null) {
            final DialogBuilder descDialogBuilder = new DialogBuilder();
            descDialogBuilder.setTitle(item.getProCode());
            descDialogBuilder.setCustomView(R.layout.m18erptrdg_dialog_modify_pro_desc
                    , true);
            descDialogBuilder.setPositiveButton(R.string.m18base_btn_confirm, dialogAction -> {
                onDescConfirmed(item, position, dialogAction);
            });
            descDialogBuilder.setNegativeButton(R.string.m18base_btn_cancel, dialogAction -> {
                onDescCancelled(dialogAction);
            });
            // Cancelling the dialog and pressing the cancel button both go to onDescCancelled,
            // which drops the cached dialog.
            descDialogBuilder.setOnCancelListener(this::onDescCancelled);
            editDialog = descDialogBuilder.build(mContext);
        }

        // Whether the dialog is new or cached, its fields are refilled from the temp copies, so
        // edits kept by onDetailedDescClick or updateDetailedDesc reappear.
        final View view = DialogUtils.getCustomView(editDialog);
        final EditText etBriefDesc = view.findViewById(R.id.et_brief_desc);
        final HtmlWebView htvDetailedDesc = view.findViewById(R.id.htv_detailed_desc);
        etBriefDesc.setText(item.getBDescTemp());
        htvDetailedDesc.loadHtml(item.getDDescTemp(), BusinessEntityHelper.getBaseUrl());
        htvDetailedDesc.setOnClickListener(v ->
                onDetailedDescClick(item, etBriefDesc, htvDetailedDesc, position, v));
        editDialog.show();
    }

    private void onDescConfirmed(SalesQuotationFooter item, int position, DialogAction dialogAction) {
        // Reads the final text from the dialog's own views and commits it to the item. It then
        // rebinds the row to show the new brief description and drops the cached dialog so the
        // next edit starts fresh.
        final View view = DialogUtils.getCustomView(dialogAction);
        final EditText etBriefDesc = view.findViewById(R.id.et_brief_desc);
        final HtmlWebView htvDetailedDesc = view.findViewById(R.id.htv_detailed_desc);
        item.setBDesc(etBriefDesc.getText().toString());
        item.setDDesc(htvDetailedDesc.getHtml());
        notifyItemChanged(position);
        editDialog = null;
    }

    private void onDescCancelled(DialogAction dialogAction) {
        // Only the cached dialog is cleared. The saved descriptions keep their old values, and the
        // temp copies are overwritten on the next tap on the brief description.
        editDialog = null;
    }

    private void onDetailedDescClick(SalesQuotationFooter item, EditText etBriefDesc, HtmlWebView htvDetailedDesc, int position, View v) {
        // Saves the current brief and detailed text into the temp fields first, so nothing typed
        // is lost while the presenter edits the detailed description for this position.
        item.setBDescTemp(etBriefDesc.getText().toString());
        item.setDDescTemp(htvDetailedDesc.getHtml());
        presenter.editDetailedDesc(position, item.getDDescTemp());
    }
}
