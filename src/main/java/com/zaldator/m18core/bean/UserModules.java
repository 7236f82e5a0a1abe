package com.zaldator.m18core.bean;

/** The user's modules that UserInfoCache keeps as JSON. */
public class UserModules {
}
