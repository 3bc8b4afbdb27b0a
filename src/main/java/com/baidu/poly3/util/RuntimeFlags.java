/*
 * Reads the cloud-control result for KEY_VMP_SWITCH and reports true only when it equals
 * VALUE_SWITCH_ON.
 */
package com.baidu.poly3.util;

import com.baidu.poly3.controller.CloudAndAbExperimentManager;

/**
 * 运行时开关，由云控 KEY_VMP_SWITCH 决定
 */
public class RuntimeFlags {

    public static boolean isEnabled() {
        return CloudAndAbExperimentManager.VALUE_SWITCH_ON.equals(
                CloudAndAbExperimentManager.getInstance().getCloudControlResult(CloudAndAbExperimentManager.KEY_VMP_SWITCH));
    }
}
