/*
 * A process-wide store of string key/value pairs for experiments and cloud control switches,
 * reached through a lazily created singleton. Each map is created on its first add, and a later
 * put with the same key overwrites the old value. The getters return an empty string when the map
 * does not exist or the key is absent.
 */
package com.baidu.poly3.controller;

import android.util.ArrayMap;

import com.baidu.poly3.constant.proguard.NoProguard;

/**
 * 云控实验的信息
 */
public class CloudAndAbExperimentManager implements NoProguard {

    //云控开关是否打开, 0的时候, 即可认为云控是关闭的
    public static final String KEY_VMP_SWITCH = "KEY_VMP_SWITCH";
    /**
     * These are the expected values under KEY_VMP_SWITCH. A missing key makes
     * getCloudControlResult return "", which matches neither of them.
     */
    public static final String VALUE_SWITCH_ON = "1";
    public static final String VALUE_SWITCH_OFF = "0";

    public volatile ArrayMap<String, String> abExperiments;

    public volatile ArrayMap<String, String> cloudControls;//云控信息

    public static volatile CloudAndAbExperimentManager instance;

    /**
     * Double-checked locking: because the field is volatile, later calls can skip the lock once
     * the instance has been published.
     */
    public static CloudAndAbExperimentManager getInstance() {
        if (instance == null) {
            synchronized (CloudAndAbExperimentManager.class) {
                if (instance == null) {
                    instance = new CloudAndAbExperimentManager();
                }
            }
        }
        return instance;
    }

    public void addAbExperiment(String key, String value) {
        if (abExperiments == null) {
            abExperiments = new ArrayMap<>();
        }
        abExperiments.put(key, value);
    }

    public void addCloudControl(String key, String value) {
        if (cloudControls == null) {
            cloudControls = new ArrayMap<>();
        }
        cloudControls.put(key, value);
    }

    public String getAbExperimentResult(String key) {
        if (abExperiments != null && abExperiments.containsKey(key)) {
            return abExperiments.get(key);
        }
        return "";
    }

    public String getCloudControlResult(String key) {
        if (cloudControls != null && cloudControls.containsKey(key)) {
            return cloudControls.get(key);
        }
        return "";
    }
}
