/*
 * Checks how the utility classes fail and split. JsonUtils gives null for an object it can't parse
 * and an empty list for a bad array. For a single string it gives "" on unparsable input and null
 * for a missing key. With debug logging on, LogUtils cuts messages into 2000-character log lines
 * and logs nothing when debug logging is off.
 */
package com.fentavo.eyesofgod.util;

import com.fentavo.eyesofgod.AppConfig;
import com.fentavo.eyesofgod.AppTest;
import com.fentavo.eyesofgod.model.TokenInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Rules: JsonUtils answers null, "" or an empty list on bad JSON; LogUtils splits long messages into 2000-char lines. */
public class JsonAndLogUtilsTest extends AppTest {
    @Test
    public void jsonFailureAnswers() {
        assertEquals("u1", JsonUtils.fromJson("{\"token\":\"t\",\"userid\":\"u1\"}", TokenInfo.class).getUserid());
        assertNull(JsonUtils.fromJson("{bad", TokenInfo.class));
        assertEquals("1", JsonUtils.getJsonString("errorcode", "{\"errorcode\":1}"));
        assertEquals("", JsonUtils.getJsonString("errorcode", "not json"));
        assertEquals("", JsonUtils.getJsonString("errorcode", null));
        // A missing key in valid JSON gives null, unlike unparsable input, which gives "".
        assertNull(JsonUtils.getJsonString("missing", "{}"));
        assertEquals(2, JsonUtils.fromJsonList("[{\"token\":\"a\"},{\"token\":\"b\"}]", TokenInfo.class).size());
        List<TokenInfo> bad = JsonUtils.fromJsonList("[{", TokenInfo.class);
        assertTrue(bad.isEmpty());
    }

    @Test
    public void logChunks() {
        StringBuilder s = new StringBuilder();
        // 4500 characters cycling a to z, so rejoining the chunks proves that nothing was lost or
        // reordered.
        for (int i = 0; i < 4500; i++) {
            s.append((char) ('a' + i % 26));
        }
        // Debug logging is switched on only inside try, and finally turns it off again for the
        // tests that follow.
        AppConfig.debugLog = true;
        try {
            LogUtils.logInfo("chunks", s.toString());
            LogUtils.logInfo("whole", s.substring(0, 2000));
        } finally {
            AppConfig.debugLog = false;
        }
        List<ShadowLog.LogItem> lines = ShadowLog.getLogsForTag("chunks");
        // 4500 splits as 2000 + 2000 + 500, which makes three lines.
        assertEquals(3, lines.size());
        assertEquals(2000, lines.get(0).msg.length());
        assertEquals(2000, lines.get(1).msg.length());
        assertEquals(s.toString(), lines.get(0).msg + lines.get(1).msg + lines.get(2).msg);
        // Exactly 2000 characters stay one line, so the split happens only above the limit.
        assertEquals(1, ShadowLog.getLogsForTag("whole").size());
        // With debug logging off again, nothing is written for this tag.
        LogUtils.logInfo("off", "x");
        assertTrue(ShadowLog.getLogsForTag("off").isEmpty());
    }
}
