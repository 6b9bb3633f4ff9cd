package com.fentavo.eyesofgod.adapter.group;

import com.fentavo.eyesofgod.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;

/** Rule of the owner hand-over: a failing change is tried three times in all, then the shared counter starts over. */
public class ModifyOwnerCallbackTest extends AppTest {
    /**
     * This counts every failure logged during the test, so the total grows: 3 after one call, 6
     * after two.
     */
    static long failures() {
        return ShadowLog.getLogsForTag("GodGroupAdapter").stream().filter(l -> l.msg.startsWith("modify group owner failed")).count();
    }

    @Test
    public void triesThreeTimesThenResets() {
        GroupAdapter adapter = new GroupAdapter(RuntimeEnvironment.getApplication());
        // There is no group with this id, so every try fails.
        adapter.modifyOwner("@nogroup", "5000");
        idle();
        assertEquals(3, failures());
        // After three failed tries the counter reads 2. The next call still gets three tries, so
        // the counter starts over.
        assertEquals(2, adapter.retryCount);
        adapter.modifyOwner("@nogroup", "5000");
        idle();
        assertEquals(6, failures());
    }
}
