package com.zaldator.m18mobile;

import android.os.Bundle;

/**
 * What a login screen asks of its presenter when it is created.
 */
public interface ViewCallbacks {
    void restoreRegDeviceState(Bundle bundle);
}
