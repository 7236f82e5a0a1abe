/*
 * Lists the charge lines of a sales quotation. Each row shows the account code and description, a
 * charge-type combo, a discount rate, an amount and a remove icon. Every change goes through
 * ChargePresenter: the combo calls updateChargeType directly, and taps on the rate and amount
 * fields arrive in onItemChildClick and open numeric input dialogs. The remove icon opens a
 * confirmation dialog that calls removeCharge. After a rate or amount is confirmed, the adapter
 * rebinds just that row with notifyItemChanged.
 */
package com.zaldator.m18mobile.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaldator.m18base.custom.adapter.BaseAdapter;
import com.zaldator.m18base.custom.field.charTextField.CharTextField;
import com.zaldator.m18base.custom.field.comboField.ComboField;
import com.zaldator.m18mada.R;
import com.zaldator.m18mobile.ResourceHelper;
import com.zaldator.m18mobile.entity.SalesQuotationCharge;
import com.zaldator.m18mobile.DialogAction;
import com.zaldator.m18mobile.ChargePresenter;
import com.zaldator.m18mobile.DialogBuilder;
import com.zaldator.m18mobile.InputDialogBuilder;

import java.math.BigDecimal;
import java.util.List;

public class SQChargeAdapter extends BaseAdapter<SalesQuotationCharge, BaseViewHolder>
        implements BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Supplies the rate and amount formatting and receives every change to a charge. It is
     * required at construction and this class does not reassign it.
     */
    @NonNull public ChargePresenter presenter;

    public SQChargeAdapter(@NonNull ChargePresenter presenter, @Nullable List<SalesQuotationCharge> data) {
        super(R.layout.m18erptrdg_adapter_sq_charge, data);
        this.presenter = presenter;
    }

    @Override
    public void convert(BaseViewHolder helper, SalesQuotationCharge item) {
        // Registering ctf_rate and ctf_amount as child click targets is what routes their taps to
        // onItemChildClick. The remove icon uses its own click listener instead.
        helper.setText(R.id.tv_code, item.getAccCode())
                .setText(R.id.tv_desc, item.getAccDesc())
                .addOnClickListener(R.id.ctf_rate)
                .addOnClickListener(R.id.ctf_amount);
        final TextView tvDesc = helper.getView(R.id.tv_desc);
        // Both visibility branches are set because a recycled row may still hold the previous
        // charge's state. An empty description collapses the line entirely.
        if (TextUtils.isEmpty(item.getAccDesc())) {
            tvDesc.setVisibility(View.GONE);
        } else {
            tvDesc.setVisibility(View.VISIBLE);
        }

        final ComboField comboField = helper.getView(R.id.cf_charge);
        comboField.setOptions(
                ResourceHelper.getStringArray(R.array.m18erptrdg_array_value_charge_type), ResourceHelper
                        .getStringArray(R.array.m18erptrdg_array_label_charge_type));
        comboField.setOnTextChangeListener(selected -> onChargeTypeChanged(item, selected));
        comboField.setSelection(item.getC_d());

        final CharTextField ctfRate = helper.getView(R.id.ctf_rate);
        ctfRate.setValue(presenter.formatRate(item.getDiscRate()));

        final CharTextField ctfAmount = helper.getView(R.id.ctf_amount);
        ctfAmount.setValue(presenter.formatAmount(item.getAmt()));

        final ImageView ivRemove = helper.getView(R.id.iv_remove);
        ivRemove.setOnClickListener(v -> {
            onRemoveClick(item, v);
        });
    }

    private void onChargeTypeChanged(SalesQuotationCharge item, String selected) {
        presenter.updateChargeType(item, selected);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The ids registered in convert are ctf_rate and ctf_amount, and each one opens the
        // matching dialog for the tapped position.
        if (view.getId() == R.id.ctf_rate) {
            showDiscountRateDialog(position);
        } else if (view.getId() == R.id.ctf_amount) {
            showAmountDialog(position);
        }
    }

    public final void showAmountDialog(int position) {
        final SalesQuotationCharge item = getItem(position);
        // A position that no longer maps to a charge returns without showing anything.
        if (item == null) return;

        final InputDialogBuilder dialogBuilder = new InputDialogBuilder(mContext);
        dialogBuilder.setTitle(item.getAccDesc());
        dialogBuilder.setLabelRes(R.string.m18erptrdg_label_amount);
        dialogBuilder.setValue(item.getAmt());
        dialogBuilder.setPositiveText(R.string.m18base_btn_confirm);
        dialogBuilder.setOnPositiveListener(((dialogAction, value) -> {
            onAmountConfirmed(item, position, dialogAction, value);
        }));
        dialogBuilder.setNegativeText(R.string.m18base_btn_cancel);
        // Amounts are entered with two decimals and, unlike the rate, no minimum or maximum is
        // set.
        dialogBuilder.setDecimalPlaces(2);
        dialogBuilder.build().show();
    }

    private void onAmountConfirmed(SalesQuotationCharge item, int position, DialogAction dialogAction, double value) {
        presenter.updateAmount(item, value);
        // The presenter updates the charge first, and then only this row is rebound so the newly
        // formatted amount appears.
        notifyItemChanged(position);
    }

    public final void showDiscountRateDialog(int position) {
        final SalesQuotationCharge item = getItem(position);
        if (item == null) return;

        final InputDialogBuilder dialogBuilder = new InputDialogBuilder(mContext);
        dialogBuilder.setTitle(item.getAccDesc());
        dialogBuilder.setLabelRes(R.string.m18erptrdg_label_charge_discount_rate);
        // The rate input is bounded to the range 0 to 100 and uses two decimals.
        dialogBuilder.setMinValue(BigDecimal.valueOf(0.0));
        dialogBuilder.setMaxValue(BigDecimal.valueOf(100.0));
        dialogBuilder.setValue(item.getDiscRate());
        dialogBuilder.setPositiveText(R.string.m18base_btn_confirm);
        dialogBuilder.setOnPositiveListener(((dialogAction, value) -> {
            onDiscountRateConfirmed(item, position, dialogAction, value);
        }));
        dialogBuilder.setNegativeText(R.string.m18base_btn_cancel);
        dialogBuilder.setDecimalPlaces(2);
        dialogBuilder.build().show();
    }

    private void onDiscountRateConfirmed(SalesQuotationCharge item, int position, DialogAction dialogAction, double value) {
        presenter.updateDiscountRate(item, value);
        // Rebinds the row so the formatted rate reflects the presenter's update.
        notifyItemChanged(position);
    }

    private void onRemoveClick(SalesQuotationCharge item, View v) {
        showDeleteDialog(item);
    }

    public final void showDeleteDialog(SalesQuotationCharge item) {
        final DialogBuilder dialogBuilder = new DialogBuilder();
        dialogBuilder.setContent(R.string.m18erptrdg_dialog_delete_charge);
        dialogBuilder.setPositiveButton(R.string.m18base_btn_confirm, dialogAction -> {
            onDeleteConfirmed(item, dialogAction);
        });
        dialogBuilder.setNegativeText(R.string.m18base_btn_cancel);
        dialogBuilder.build(mContext).show();
    }

    private void onDeleteConfirmed(SalesQuotationCharge item, DialogAction dialogAction) {
        // This adapter sends no list notification itself after the removal.
        presenter.removeCharge(item);
    }
}
