/*
 * Binds business-entity search results into rows that show the entity's description with its code
 * and an icon built from the server address and the entity's photo code.
 */
package com.zaldator.m18mobile.adapter;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.zaldator.m18base.adpater.SearchAdapter;
import com.zaldator.m18mada.R;
import com.zaldator.m18mobile.SessionManager;
import com.zaldator.m18mobile.model.BeSearchBean;
import com.zaldator.m18mobile.ImageLoader;
import com.zaldator.m18mobile.ImageUrlBuilder;

import java.util.List;

public class BeSearchAdapter extends SearchAdapter<BeSearchBean> {

    public BeSearchAdapter(@Nullable List<BeSearchBean> data) {
        super(R.layout.m18_adapter_be_search, data);
    }

    @Override
    public void convert(BaseViewHolder helper, BeSearchBean item) {
        helper.setText(R.id.tv_be_desc, item.getDescAndCode());

        final AppCompatImageView imageView = helper.getView(R.id.iv_icon);
        // With no photo code the URL is an empty string rather than a built address. The business
        // drawable and the primary colour are passed to the loader along with it.
        final String url = !TextUtils.isEmpty(item.getPhotoCode())
            ? ImageUrlBuilder.build(SessionManager.Companion.getInstance().getServerAddress(), item.getPhotoCode())
            : "";
        ImageLoader.load(mContext, imageView, url
            , R.drawable.m18_ic_business
            , R.color.colorPrimary);
    }

    @Override
    public void setNewData(@Nullable @org.jetbrains.annotations.Nullable List<BeSearchBean> data) {
        // Only forwards to the base implementation.
        super.setNewData(data);
    }

}
