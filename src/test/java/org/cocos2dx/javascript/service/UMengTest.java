package org.cocos2dx.javascript.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import support.Await;

@RunWith(RobolectricTestRunner.class)
public class UMengTest {
    @Before
    public void start() {
        // Runs AppActivity through create, start and resume before each test.
        Robolectric.buildActivity(AppActivity.class).setup();
    }

    /**
     * Log lines pile up across calls, so the newest one belongs to the call just made; an empty
     * log would throw IndexOutOfBoundsException.
     */
    private static String lastRecorded() {
        java.util.List<String> calls = Await.logs("UMGameAgent");
        return calls.get(calls.size() - 1);
    }

    @Test
    public void mapEventRecordsPairsAndAnOddCountThrows() {
        UMeng.onMapEvent("battle", "lv,3,mode,hard");
        // The map prints mode before lv, so this line depends on the map's iteration order, not on
        // the order of the pairs in the string.
        assertEquals("onEvent [battle, {mode=hard, lv=3}]", lastRecorded());
        // Three items leave the last key without a value, and UMeng throws rather than dropping
        // it.
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> UMeng.onMapEvent("battle", "lv,3,mode"));
    }

    @Test
    public void signInPassesTheProviderFirst() {
        UMeng.onProfileSignIn("user42", "wechat");
        // The arguments arrive as id then provider but are logged provider first, matching
        // UMGameAgent.onProfileSignIn(provider, id).
        assertEquals("onProfileSignIn [wechat, user42]", lastRecorded());
    }

    @Test
    public void firstLaunchEventsAreAllRecorded() {
        UMeng.setFirstLaunchEvent(null, "a,b");
        // The comma list is split into a two-item list, and the null first argument is passed
        // without failing.
        assertEquals("setFirstLaunchEvent [[a, b]]", lastRecorded());
    }

    @Test
    public void exchangeIsRecorded() {
        UMeng.onExchange(6.0, "CNY", 60.0, 2, 1001);
        // The integer order id reaches exchange, whose orderId parameter is a String, and is
        // logged as 1001.
        assertEquals("exchange [6.0, CNY, 60.0, 2, 1001]", lastRecorded());
    }
}
