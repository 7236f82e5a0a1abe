package com.zaldator.m18core.bean;

/** The M18 information that UserInfoCache keeps as JSON. */
public class M18Info {
}
