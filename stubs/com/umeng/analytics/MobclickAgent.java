// Stand-in for UMeng analytics (not served with the members the game calls); see UMGameAgent.
package com.umeng.analytics;

/**
 * This stub holds only PageMode with AUTO, unlike UMeng's MobclickAgent, which also has static
 * calls such as onResume and onEvent.
 */
public class MobclickAgent {
    public enum PageMode {
        AUTO
    }
}
