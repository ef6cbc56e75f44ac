/*
 * Starts AppActivity so its plugins init, then calls three plugin entry points by reflection as
 * the scripts would. It prints the script lines and analytics events they log.
 */
package org.cocos2dx.javascript;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import support.Await;

/** The game's example, run by: mvn -B test -Dtest=GameExample */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
    /** Calls a plugin's static method the way the engine's reflection bridge does for the scripts. */
    private static void callStaticMethod(String className, String methodName, Object... args) throws Exception {
        // Takes the first declared method with that name and number of arguments, ignoring
        // parameter types. When none matches, it returns without calling anything.
        for (Method method : Class.forName(className).getDeclaredMethods()) {
            if (method.getName().equals(methodName) && method.getParameterCount() == args.length) {
                method.setAccessible(true);
                method.invoke(null, args);
                return;
            }
        }
    }

    @Test
    public void startGame() throws Exception {
        Robolectric.buildActivity(AppActivity.class).setup();
        callStaticMethod("org.cocos2dx.javascript.service.CustomNative", "goAppShop", "com.example.game", "");
        // The int argument is boxed to Integer, and invoke unboxes it for the int parameter.
        callStaticMethod("org.cocos2dx.javascript.service.YoMob", "showAds", 2, "");
        callStaticMethod("org.cocos2dx.javascript.service.UMeng", "startLevel", "level-1");

        // Await polls until six lines are logged under the bridge's tag before they are printed.
        Await.until(() -> Await.logs("Cocos2dxJavascriptJavaBridge").size() == 6);
        for (String script : Await.logs("Cocos2dxJavascriptJavaBridge"))
            System.out.println("script: " + script);
        System.out.println("analytics: " + Await.logs("UMGameAgent"));
    }
}
