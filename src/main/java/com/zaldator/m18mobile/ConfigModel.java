package com.zaldator.m18mobile;

import androidx.lifecycle.ViewModel;

/** A screen's configuration and data; one instance lives as long as its activity. */
public abstract class ConfigModel extends ViewModel {
}
