/*
 * Contract for lifecycle callbacks on the cashier's PayPanel, plus a pool of pending LifeEvents
 * that can be added, listed, cleared or removed by action.
 */
package com.baidu.poly3.controller.event;

import com.baidu.poly3.widget.PayPanel;

import java.util.List;

/**
 * 收银台页面的生命周期与待处理事件池
 */
public interface ILifeEvent {
    void addEvent(LifeEvent event);

    void clearEvent();

    List<LifeEvent> getEventPool();

    void onCreate();

    void onPause(PayPanel payPanel);

    void onResume(PayPanel payPanel);

    void onStart(PayPanel payPanel);

    void onStop(PayPanel payPanel);

    void removeEvent(String action);
}
