/*
 * Tracks touch gestures. recordTouch stores the latest down and up times and screen positions, and
 * counts how many releases moved more than 10 pixels and for how long. buildReport turns that
 * state into a JSON string, together with a checksum over the input text derived from the same
 * values. The counters keep growing across gestures, and firstTouchTime is set only once.
 * buildReport reflects the most recent down and up recorded.
 */
package com.baidu.poly3.touch;

import android.text.TextUtils;
import android.view.MotionEvent;

import org.json.JSONObject;

/**
 * 触摸统计
 */
public class TouchStatistics {

    /** 按下的时间点 */
    public long downTime;
    /** 抬起的时间点 */
    public long upTime;
    /** 按下位置 */
    public int[] downPosition = new int[2];
    /** 抬起位置 */
    public int[] upPosition = new int[2];
    /** 移动距离有效的抬起次数 */
    public long moveCount;
    /** 移动的有效时长（移动距离大于一定像素） */
    public long moveDuration;
    /** 记录第一次点击的时间 */
    public long firstTouchTime = 0;

    public String buildReport(String inputText) {
        JSONObject touchInfoJson = new JSONObject();
        try {
            // abs keeps the duration non-negative even when the stored up is older than the latest
            // down, as when a new press has begun.
            long pressDuration = Math.abs(upTime - this.downTime);
            // The checksum reuses the press duration, the down X position and the up time, so it
            // changes whenever any of these or the text changes.
            touchInfoJson.put("", computeTextChecksum(inputText, pressDuration, downPosition[0], upTime));
            touchInfoJson.put("", pressDuration);
            touchInfoJson.put("", downPosition[0]);
            touchInfoJson.put("", downPosition[1]);
            touchInfoJson.put("", moveCount);
            touchInfoJson.put("", moveDuration);
            touchInfoJson.put("", Math.abs(System.currentTimeMillis() - upTime));
            touchInfoJson.put("", upPosition[0]);
            touchInfoJson.put("", upPosition[1]);
            touchInfoJson.put("", upTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return touchInfoJson.toString();

    }

    /**
     * 根据按下时长、按下横坐标和抬起时间，对文本中选出的字符求和
     */
    public int computeTextChecksum(String text, long pressDuration, int downPosX, long currTouchTime) {
        // Sums the chars at a sequence of positions. The step count is pressDuration*currTouchTime
        // mod 99 plus 9, which gives 9 to 107 steps when the product is non-negative. Step i reads
        // position downPosX*i mod length. For example, duration 100 and time 1000 give 100000 mod
        // 99 = 10, so 19 steps; with text length 3 and downPosX 5, the positions run 0, 2, 1, 0
        // and so on.
        int checksum = 0;
        // Empty or null text returns 0, which also avoids a modulo by a zero length below.
        if (TextUtils.isEmpty(text)) {
            return checksum;
        }
        int length = text.length();
        long startIndex = pressDuration * currTouchTime % 99 + 9;
        for (int index = 0; index < startIndex; index++) {
            int indexNum = downPosX * index % length;
            char c = text.charAt(indexNum);
            checksum += c;
        }
        return checksum;
    }

    /**
     * 记录触摸点
     *
     * @param event 触摸事件
     */
    public void recordTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downTime = System.currentTimeMillis();
                // Only the first down event sets firstTouchTime, and this class never resets it.
                if (firstTouchTime == 0) {
                    firstTouchTime = downTime;
                }
                downPosition[0] = (int) event.getRawX();
                downPosition[1] = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                upTime = System.currentTimeMillis();
                upPosition[0] = (int) event.getRawX();
                upPosition[1] = (int) event.getRawY();
                // The larger of the horizontal and vertical displacements decides whether the
                // release counts as a move.
                int maxMove =
                        Math.max(Math.abs(upPosition[0] - downPosition[0]), Math.abs(upPosition[1] - downPosition[1]));
                // 移动超过10像素才计入
                if (maxMove > 10) {
                    moveCount++;
                    long touchTime = upTime - this.downTime;
                    // A negative time difference is clamped to 0, so moveDuration never decreases.
                    if (touchTime <= 0) {
                        touchTime = 0;
                    }
                    moveDuration += touchTime;
                }
                break;
        }
    }
}
