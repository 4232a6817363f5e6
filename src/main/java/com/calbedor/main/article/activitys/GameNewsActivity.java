/*
 * Keeps a process-wide count of live game news screens, incremented after creation and decremented
 * before destruction, so isAlive reports whether any instance still exists.
 */
package com.calbedor.main.article.activitys;

import android.os.Bundle;

import com.calbedor.mainlib.core.BaseFragmentActivity;

/**
 * 游戏资讯频道页。首页频道与文章页只需知道它是否还在(文章页返回时回到它)。
 */
public class GameNewsActivity extends BaseFragmentActivity {

    /**
     * Static and shared by all instances, so two stacked copies count as 2 and one finishing
     * leaves isAlive true.
     */
    private static int sAliveCount = 0;

    public static boolean isAlive() {
        return sAliveCount > 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sAliveCount++;
    }

    @Override
    protected void onDestroy() {
        sAliveCount--;
        super.onDestroy();
    }
}
