/*
 * Every hook is an empty default, so a plugin overrides only the lifecycle calls it needs and the
 * others do nothing.
 */
package org.cocos2dx.javascript.service;

import android.content.Context;
import android.content.Intent;

/**
 * Base of the game's plugins: AppActivity inits each one and passes its lifecycle on.
 */
public class SDKClass {
    public void init(Context context) {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onDestroy() {
    }
}
