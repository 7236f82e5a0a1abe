package com.zaldator.m18mobile;

import com.zaldator.m18base.model.appsetting.AppSettingFooter;
import com.zaldator.m18mobile.entity.BusinessEntity;
import com.zaldator.m18mobile.entity.SaveResult;

/**
 * What a transaction form asks of its presenter.
 */
public interface TranPresenter {

    /**
     * The module's name, from which the transaction type follows.
     */
    String getModule();

    void loadSettings();

    void onEntityChanged(BusinessEntity entity);

    void onEntityEvent(BusinessEntitySelectEvent event);

    AppSettingFooter findTranNoFooter();

    void onTemplateSelected(TemplateSelectEvent event);

    void onFooterChanged(AppSettingFooter footer, String value);

    void resetState();

    String getStatusCode();

    long getKeyId();

    /**
     * Whether the entry differs from what was last loaded, saved or reset.
     */
    boolean isDataChanged();

    /**
     * Saves.
     */
    void saveTran();

    /**
     * Saves and then sends the loaded transaction by mail.
     */
    void saveAndMailTran();

    void sendMailTran();

    void deleteTran();

    void sharePdf(SaveResult saveResult);
}
