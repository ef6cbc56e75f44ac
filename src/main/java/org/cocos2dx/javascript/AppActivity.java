/*
 * Holds one instance of each plugin for the activity's life. Each lifecycle callback calls them in
 * a fixed order: CustomNative, UMeng, YoMob. Every callback except onDestroy runs the activity's
 * super first, so plugins see an activity that has already started, paused or resumed.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Bundle;

import org.cocos2dx.javascript.service.CustomNative;
import org.cocos2dx.javascript.service.SDKClass;
import org.cocos2dx.javascript.service.UMeng;
import org.cocos2dx.javascript.service.YoMob;
import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity: it inits the plugins and passes the activity's lifecycle on to them.
 */
public class AppActivity extends Cocos2dxActivity {
    private final SDKClass[] plugins = { new CustomNative(), new UMeng(), new YoMob() };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity itself is passed as the Context, so a plugin can keep it to start
        // activities or show dialogs.
        for (SDKClass plugin : plugins)
            plugin.init(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        for (SDKClass plugin : plugins)
            plugin.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (SDKClass plugin : plugins)
            plugin.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (SDKClass plugin : plugins)
            plugin.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (SDKClass plugin : plugins)
            plugin.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (SDKClass plugin : plugins)
            plugin.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Plugins are told before super.onDestroy, so they run while the activity has not yet been
        // torn down.
        for (SDKClass plugin : plugins)
            plugin.onDestroy();
        super.onDestroy();
    }
}
