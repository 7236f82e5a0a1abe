/*
 * Provides the LazyFragment base. It registers with the default EventBus after creation,
 * unregisters after destruction, and hides the host activity's keyboard when stopped.
 */
package com.zaldator.m18base.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.zaldator.m18mobile.EventMessage;
import com.zaldator.m18mobile.KeyboardUtils;
import com.zaldator.m18mobile.LazyFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseLazyFragment extends LazyFragment {

    @Override
    public void onStop() {
        super.onStop();
        KeyboardUtils.hideSoftInput(getActivity());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens after super.onCreate and unregistering after super.onDestroy, the reverse of
        // BaseFragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * An empty subscriber, so that EventBus accepts the register call in onCreate.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNullEvent(EventMessage event) {
    }

}
