/*
 * Called when the player confirms exit in gameExit's dialog.
 */
package com.baidu.gamesdk;

/**
 * 玩家确认退出游戏时回调
 */
public interface OnGameExitListener {
    void onGameExit();
}
