package com.zaldator.m18mobile;

import com.zaldator.m18mobile.entity.SalesQuotationCharge;

/**
 * What the quotation's charges ask of their presenter.
 */
public interface ChargePresenter {

    String formatRate(double rate);

    String formatAmount(double amount);

    /**
     * "C" (charge) or "D" (discount).
     */
    void updateChargeType(SalesQuotationCharge item, String chargeType);

    void updateDiscountRate(SalesQuotationCharge item, double rate);

    void updateAmount(SalesQuotationCharge item, double amount);

    void removeCharge(SalesQuotationCharge item);
}
