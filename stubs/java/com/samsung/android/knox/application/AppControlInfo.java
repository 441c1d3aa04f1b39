package com.samsung.android.knox.application;

import java.util.List;

/**
 * Stand-in for Samsung Knox SDK's AppControlInfo (a device API, not the real product): one admin's
 * entries of an application list.
 */
public class AppControlInfo {

    public String adminPackageName;
    public List<String> entries;
}
