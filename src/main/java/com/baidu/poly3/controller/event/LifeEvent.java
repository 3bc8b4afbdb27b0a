/*
 * Value object naming one queued lifecycle action by its action string. Equality and hashCode
 * depend on action alone, so LifeEventController.removeEvent can delete a queued event by building
 * a fresh instance.
 */
package com.baidu.poly3.controller.event;

import android.text.TextUtils;

import com.baidu.poly3.constant.proguard.NoProguard;

import java.util.Objects;

public class LifeEvent implements NoProguard {
    public static final String CHECK_PAY_ORDER_RESULT = "CHECK_PAY_ORDER_RESULT";

    public LifeEvent(String action) {
        this.action = action;
    }

    public String getAction() {
        return this.action;
    }

    public String action;

    public int hashCode() {
        return Objects.hash(this.action);
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Requires the exact class, so subclasses never compare equal; TextUtils.equals also
        // counts two null actions as equal.
        if (obj == null || LifeEvent.class != obj.getClass()) {
            return false;
        }
        return TextUtils.equals(this.action, ((LifeEvent) obj).action);
    }
}
