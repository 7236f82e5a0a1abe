package com.zaldator.m18mobile;

import androidx.collection.ArrayMap;

/** androidx.collection's ArrayMap under the name the parcel code gives its caches. */
public class ParamMap<K, V> extends ArrayMap<K, V> {
}
