// Stand-in for the Cocos2d-x engine's activity, which is not rebuilt here: no GL view, no JS
// engine; runOnGLThread runs each task in order on one thread of its own, as the GL thread would.
package org.cocos2dx.lib;

import android.app.Activity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Cocos2dxActivity extends Activity {
    /**
     * One static daemon thread serves every activity and is never shut down, unlike the engine,
     * where runOnGLThread queues onto the activity's GL view.
     */
    private static final ExecutorService glThread = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "GLThread");
        thread.setDaemon(true);
        return thread;
    });

    public void runOnGLThread(Runnable runnable) {
        glThread.execute(runnable);
    }
}
