/*
 * Wraps a SalesQuotation order and exposes typed reads of its header fields, totals and footers.
 * Header values such as currency, department, staff and rate are read by "mainqu." field name
 * through getFieldValue and converted from their string form, giving 0 or an empty string when
 * absent. processFooters moves the customer, salesman, product and discount-account footers out of
 * the list into fields before the base class handles the rest. Those footer getters therefore
 * return null until processFooters has run.
 */
package com.zaldator.m18mobile;

import com.zaldator.m18base.model.appsetting.AppSettingFooter;
import com.zaldator.m18mobile.entity.Client;
import com.zaldator.m18mobile.entity.SalesQuotation;
import com.zaldator.m18mobile.entity.SalesQuotationCharge;
import com.zaldator.m18mobile.entity.SalesQuotationFooter;

import java.util.Iterator;
import java.util.List;

public class SalesQuotationModel extends BaseSalesModel<SalesQuotation> {

    public AppSettingFooter customerFooter;
    public AppSettingFooter salesmanFooter;
    public AppSettingFooter productFooter;
    public Client client;

    public AppSettingFooter discountAccountFooter;

    public SalesQuotationModel() {
        // order must be assigned first because ModelFactory.create is given this same instance.
        order = new SalesQuotation();
        this.modelData = ModelFactory.create(order);
    }

    public AppSettingFooter getDiscountAccountFooter() {
        return discountAccountFooter;
    }

    public Client getClient() {
        return client;
    }

    /**
     * Parses through String.valueOf, so a stored Long and a numeric string both work, while a
     * non-numeric value throws NumberFormatException. The other id getters follow the same
     * pattern.
     */
    public long getCnDeptId() {
        Object value = getFieldValue("mainqu.cnDeptId");
        if (value != null) {
            return Long.parseLong(String.valueOf(value));
        }
        return 0;
    }

    public AppSettingFooter getSalesmanFooter() {
        return salesmanFooter;
    }

    public long getCurrencyId() {
        Object value = getFieldValue("mainqu.curId");
        if (value != null) {
            return Long.parseLong(String.valueOf(value));
        }

        return 0;
    }

    /**
     * Takes the currency footer's text up to the first '(' and trims it, so "ABC (Name)" gives
     * "ABC". Text made only of '(' splits to an empty array and leaves "". The loop stops at the
     * first currency footer even when its text is null.
     */
    public String getCurrencyCode() {
        String currency = "";
        if (!CollectionUtils.isEmpty(footers)) {
            for (AppSettingFooter footer : footers) {
                if (footer.getFieldName().equals("mainqu.curId")) {
                    String curDesc = footer.getdDesc();
                    if (curDesc != null) {
                        String[] split = curDesc.split("\\(");
                        if (split.length > 0) {
                            currency = split[0].trim();
                        }
                    }
                    break;
                }
            }
        }
        return currency;
    }

    public String getCustomerCode() {
        String code = order.getOrderMain().getCliCode();
        if (code != null) {
            return code;
        }
        return "";
    }

    public String getCustomerName() {
        String customerName = order.getOrderMain().getCliDesc();
        if (customerName != null) {
            return customerName;
        }
        return "";
    }

    /**
     * Any id that is not positive, including a negative one, is reported as 0.
     */
    public long getCustomerId() {
        return order.getOrderMain().getCusId() > 0 ? order.getOrderMain().getCusId() : 0;
    }

    public AppSettingFooter getCustomerFooter() {
        return customerFooter;
    }

    public String getDescOrigin() {
        Object value = getFieldValue("mainqu.descOrigin");
        return value != null ? value.toString() : "";
    }

    public long getDocTypeId() {
        Object value = getFieldValue("mainqu.doctypeId");
        if (value != null) {
            return Long.parseLong(String.valueOf(value));
        }
        return 0;
    }

    /**
     * Sums amt over every footer line, and an empty list gives 0.0. getTotalPreTaxAmount sums the
     * pre-tax amount the same way.
     */
    public double getTotalAmount() {
        double amount = 0.0;
        for (SalesQuotationFooter footer : getModel().getOrderFooter()) {
            amount += footer.getAmt();
        }

        return amount;
    }

    public double getTotalPreTaxAmount() {
        double amount = 0.0;
        for (SalesQuotationFooter footer : getModel().getOrderFooter()) {
            amount += footer.getPreTaxAmt();
        }

        return amount;
    }

    public String getSalesmanName() {
        String name = order.getOrderMain().getManDesc();
        if (name != null) {
            return name;
        }
        return "";
    }

    /**
     * Returns null when unset, unlike getDescOrigin and getUpOrigin, which return an empty string.
     */
    public String getMeasUnit() {
        Object value = getFieldValue("mainqu.measUnit");
        if (value != null) {
            return value.toString();
        }
        return null;
    }

    public double getAmount() {
        return order.getOrderMain().getAmount();
    }

    public List<SalesQuotationCharge> getCharges() {
        return order.getOrderCharge();
    }

    public List<SalesQuotationFooter> getOrderFooters() {
        return order.getOrderFooter();
    }

    public AppSettingFooter getProductFooter() {
        return productFooter;
    }

    /**
     * Parsed as a double, so a non-numeric value throws NumberFormatException.
     */
    public double getRate() {
        Object rate = getFieldValue("mainqu.rate");
        if (rate != null) {
            return Double.parseDouble(String.valueOf(rate));
        }
        return 0;
    }

    public long getStaffId() {
        Object staffId = getFieldValue("mainqu.staffId");
        if (staffId != null) {
            return Long.parseLong(String.valueOf(staffId));
        }
        return 0;
    }

    public String getUpOrigin() {
        Object value = getFieldValue("mainqu.upOrigin");
        return value != null ? value.toString() : "";
    }

    public double getVatPer() {
        return order.getOrderMain().getVatPer();
    }

    public long getVirDeptId() {
        Object value = getFieldValue("mainqu.virDeptId");
        if (value != null) {
            return Long.parseLong(String.valueOf(value));
        }
        return 0;
    }

    public String getWeightUnit() {
        Object weightUnit = getFieldValue("mainqu.weightUnit");
        if (weightUnit != null) {
            return weightUnit.toString();
        }
        return null;
    }

    public void setClient(Client client) {
        this.client = client;
    }

    @Override
    public void processFooters(List<AppSettingFooter> footers) {
        // Matched footers are removed through the Iterator, which avoids a
        // ConcurrentModificationException. The caller's list is changed in place.
        Iterator<AppSettingFooter> iterator = footers.iterator();
        while (iterator.hasNext()) {
            AppSettingFooter footer = iterator.next();
            if (footer.getFieldName().equals("mainqu.code")) {
                // The code footer stays in the list and is editable only when the settings do not
                // limit codes to system assignment.
                footer.setEdit(!this.settings.isSysAssignOnly());
            }
            // If a field name appears twice, the later footer replaces the earlier one in the
            // field, and both are removed.
            if (footer.getFieldName().equals("mainqu.cusId")) {
                this.customerFooter = footer;
                iterator.remove();
            }
            if (footer.getFieldName().equals("mainqu.manId")) {
                this.salesmanFooter = footer;
                iterator.remove();
            }
            if (footer.getFieldName().equals("qut.proId")) {
                this.productFooter = footer;
                iterator.remove();
            }

            if (footer.getFieldName().equals("qudisc.accId")) {
                this.discountAccountFooter = footer;
                iterator.remove();
            }
        }
        // Called last, so the base class sees only the footers that are left after the removals.
        super.processFooters(footers);
    }
}
