/*
 * until polls a condition up to 1000 times, flushing the Robolectric main looper before each check
 * and sleeping 10 ms between checks. That gives roughly ten seconds before the test fails. logs
 * reads ShadowLog messages, and script combines both to wait for a bridge script.
 */
package support;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.robolectric.shadows.ShadowLog;

/** Waits for work of other threads (HTTP, the GL thread), running the main looper meanwhile. */
public class Await {
    public static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            // Idling first lets main-looper tasks posted from other threads run before the
            // condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            Thread.sleep(10);
        }
        fail("timed out");
    }

    /** The log lines of a tag so far; the stand-ins record their calls there. */
    public static List<String> logs(String tag) {
        // Only the message text is kept, in logging order, so callers compare exact strings or
        // take the last entries.
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /** Waits for the script to come back through the engine's bridge. */
    public static void script(String script) throws InterruptedException {
        // Matches the whole script text exactly; a matching line logged before this call also
        // satisfies the wait.
        until(() -> logs("Cocos2dxJavascriptJavaBridge").contains(script));
    }
}
