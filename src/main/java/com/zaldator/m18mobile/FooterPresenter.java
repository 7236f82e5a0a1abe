package com.zaldator.m18mobile;

import com.zaldator.m18mobile.entity.SalesQuotationFooter;

/**
 * What the quotation's line items ask of their presenter: how numbers show, what may be seen and
 * edited, and each change of an item.
 */
public interface FooterPresenter {

    String formatQuantity(double quantity);

    String formatUnitPrice(double unitPrice);

    String formatDiscount(double discount);

    String formatAmount(double amount);

    int getQuantityDecimals();

    int getUnitPriceDecimals();

    String getCurrencyCode();

    boolean isUnitPriceEditable();

    boolean isDiscountEditable();

    boolean isDiscountVisible();

    boolean isProductCodeVisible();

    void updateQuantity(SalesQuotationFooter item, double quantity);

    void updateUnitPrice(SalesQuotationFooter item, double unitPrice);

    void updateDiscount(SalesQuotationFooter item, double discount);

    void updateUnit(SalesQuotationFooter item, String unitCode);

    void updateAttachment(SalesQuotationFooter item, boolean withAttachment);

    void removeItem(SalesQuotationFooter item);

    /**
     * Lets the user edit the item's detailed description (HTML).
     */
    void editDetailedDesc(int position, String detailedDesc);
}
