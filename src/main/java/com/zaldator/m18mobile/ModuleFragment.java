package com.zaldator.m18mobile;

import androidx.annotation.IdRes;

import com.zaldator.m18base.base.BaseFragment;

/** A module screen's fragment, shown in an M18Activity's container. */
public abstract class ModuleFragment extends BaseFragment {

    @IdRes
    public int containerId;
    public String hostTag;

    /** Sets the container that the activity shows this fragment in. */
    public void setContainerId(@IdRes int containerId) {
        this.containerId = containerId;
    }

    /** Sets the tag of the fragment that opened this one; "" when the activity opened it. */
    public void setHostTag(String hostTag) {
        this.hostTag = hostTag;
    }
}
