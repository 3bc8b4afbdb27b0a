/*
 * Full-screen black cover with a centred white loading text, built in code to sit over the game
 * page while it loads.
 */
package com.zalnevex.hyrbird.game;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 游戏页面加载时盖在上面的遮罩
 */
public class LoadView extends TextView {

    public LoadView(Context context) {
        super(context);
        // These MATCH_PARENT params apply only when the view is added without params of its own.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setBackgroundColor(Color.BLACK);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setText("游戏加载中...");
        // 遮罩拦截点击
        setClickable(true);
    }
}
