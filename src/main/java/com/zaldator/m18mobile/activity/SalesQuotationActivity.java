/*
 * Hosts the sales quotation screen under an ARouter path, with SalesQuotationModel as its config.
 * initData copies the module name, and the business entity and client if the launch intent carries
 * them, into that config. initView then builds the quotation fragment and its listener, and either
 * shows it at once or first wraps it in a business-entity picker. A choice from the picker comes
 * back as a BusinessEntitySelectEvent over EventBus. onBeSearchEvent writes that entity into the
 * same config when the event's request code matches this activity's hashCode.
 */
package com.zaldator.m18mobile.activity;

import android.os.Bundle;
import android.os.Parcelable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zaldator.m18base.base.m18.M18Activity;
import com.zaldator.m18mada.R;
import com.zaldator.m18mobile.BusinessEntityPicker;
import com.zaldator.m18mobile.entity.BusinessEntity;
import com.zaldator.m18mobile.entity.Client;
import com.zaldator.m18mobile.fragment.SalesQuotationFragment;
import com.zaldator.m18mobile.BusinessEntityHelper;
import com.zaldator.m18mobile.SalesQuotationModel;
import com.zaldator.m18mobile.CollectionUtils;
import com.zaldator.m18mobile.ParcelUtils;
import com.zaldator.m18mobile.BusinessEntitySelectEvent;
import com.zaldator.m18mobile.SalesQuotationFragmentListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/m18/SalesQuotationActivity")
public class SalesQuotationActivity extends M18Activity {

    @Override
    public void bindConfig() {
        this.bindConfig(SalesQuotationModel.class);
    }

    @Override
    public void initData(Bundle args) {
        // Falls back to the sales quotation label resource when the launch arguments carry no
        // moduleName.
        moduleName = args.getString("moduleName"
                , getString(R.string.m18erptrdg_name_sales_quotation));

        if (getIntent().hasExtra("businessEntity")) {
            // Each extra is copied into the config only when it is present and non-null, so
            // otherwise the config keeps the value it already had. The parcelable is rebuilt
            // through the entity's own CREATOR.
            final Parcelable parcelBe = getIntent().getParcelableExtra("businessEntity");
            if (parcelBe != null) {
                getConfig().setBusinessEntity(ParcelUtils.fromParcelable(parcelBe, BusinessEntity.CREATOR));
            }
        }

        if (getIntent().hasExtra("client")) {
            final Parcelable parcelClient = getIntent().getParcelableExtra("client");
            if (parcelClient != null) {
                getConfig().setClient(ParcelUtils.fromParcelable(parcelClient, Client.CREATOR));
            }
        }
    }

    public SalesQuotationModel getConfig() {
        return this.getConfig(SalesQuotationModel.class);
    }

    @Override
    public void initBehavior(Bundle savedInstanceState) {
        // Registration happens here, before the base setup, so that onBeSearchEvent can receive
        // picker selections on the main thread.
        EventBus.getDefault().register(this);
        super.initBehavior(savedInstanceState);
    }

    @Override
    public void initView() {
        final SalesQuotationFragment fragment = new SalesQuotationFragment();
        final SalesQuotationFragmentListener presenter = new SalesQuotationFragmentListener(fragment);
        fragment.setPresenter(presenter);
        // An entity with a positive id, whether from the intent or set earlier, is enough to open
        // the quotation directly without any picker.
        if (getConfig().getBusinessEntity() != null && getConfig().getBusinessEntity().getId() > 0) {
            addFragment(fragment);
            return;
        }

        // With a single business entity available, skip the picker
        final List<Long> beIdList = BusinessEntityHelper.getBeIdList();
        // Example: ids [7] sets entity 7 and opens the quotation, while [3, 5] or an empty list
        // falls through to the picker.
        if (!CollectionUtils.isEmpty(beIdList) && beIdList.size() == 1) {
            BusinessEntity businessEntity = BusinessEntityHelper.getBusinessEntity(beIdList.get(0));
            getConfig().setBusinessEntity(businessEntity);
            addFragment(fragment);
        } else {
            final BusinessEntityPicker businessEntityPicker = new BusinessEntityPicker(getString(R.string.m18erptrdg_label_business_entity), beIdList);
            // hashCode() tags the picker's request so that onBeSearchEvent can ignore selection
            // events meant for other screens. The picker is also marked not cancelable.
            businessEntityPicker.setRequestCode(hashCode());
            businessEntityPicker.setCancelable(false);
            addFragment(businessEntityPicker.createFragment(fragment));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBeSearchEvent(BusinessEntitySelectEvent event) {
        // Events that carry another request code belong to a different picker and are dropped.
        if (event.getRequestCode() != hashCode()) {
            return;
        }
        getConfig().setBusinessEntity(event.getBusinessEntity());
    }
}
