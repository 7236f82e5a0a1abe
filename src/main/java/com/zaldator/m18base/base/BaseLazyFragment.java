package com.zaldator.m18base.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.zaldator.m18mobile.EventMessage;
import com.zaldator.m18mobile.EventBusHelper;
import com.zaldator.m18mobile.EventThreadMode;
import com.zaldator.m18mobile.KeyboardUtils;
import com.zaldator.m18mobile.LazyFragment;

import org.greenrobot.eventbus.Subscribe;

public abstract class BaseLazyFragment extends LazyFragment {

    @Override
    public void Q1() {
        super.Q1();
        KeyboardUtils.a(U());
    }

    @Override
    public void s1(@Nullable Bundle savedInstanceState) {
        super.s1(savedInstanceState);
        // Registration happens after super.s1 and unregistering after super.x1, the reverse of
        // BaseFragment.
        EventBusHelper.c().o(this);
    }

    @Override
    public void x1() {
        super.x1();
        EventBusHelper.c().q(this);
    }

    @Subscribe(threadMode = EventThreadMode.MAIN)
    public void onNullEvent(EventMessage event) {
    }

}
