/*
 * Callback told whether fullscreen has just been turned on or off.
 */
package com.calbedor.main.article.inteface;

public interface ToggledFullscreenCallback {
    void toggledFullscreen( boolean fullscreen );
}
