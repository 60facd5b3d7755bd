/*
 * Stand-in for the cocos2d-x engine's GL view: a plain view that logs its touch setting, since
 * the renderer is not rebuilt.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class Cocos2dxGLSurfaceView extends View {
    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
    }

    public void setMultipleTouchEnabled(boolean enabled) {
        // Only logs, so touch handling is not changed.
        Log.i("cocos2d-x", "setMultipleTouchEnabled " + enabled);
    }
}
