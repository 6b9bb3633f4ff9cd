package com.fentavo.eyesofgod.login;

import android.content.Context;

import com.fentavo.eyesofgod.AppConfig2;
import com.fentavo.eyesofgod.AppTest;
import com.fentavo.eyesofgod.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** Rule: after the IM login the room action follows the id (<500 customer service, <5000 gold team, else user). */
public class ImLoginCallbackTest extends AppTest {
    @Test
    public void actionTypeFollowsTheId() {
        Context c = RuntimeEnvironment.getApplication();
        // Cases sit on both sides of each boundary: 499 and 500, 4999 and 5000.
        String[][] cases = {{"499", c.getString(R.string.add_member)}, {"500", c.getString(R.string.confirm_deal)},
                {"4999", c.getString(R.string.confirm_deal)}, {"5000", c.getString(R.string.pay_order)}};
        for (String[] k : cases) {
            imLogin(k[0]);
            // The id is the failure message, so a failing case names itself.
            assertEquals(k[0], k[1], AppConfig2.actionType);
        }
    }
}
