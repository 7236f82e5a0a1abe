package com.zaldator.m18core.bean;

/** The user's business entities that UserInfoCache keeps as JSON. */
public class UserBusinessEntities {
}
