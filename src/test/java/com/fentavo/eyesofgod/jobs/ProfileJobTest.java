/*
 * Checks the profile tab for a logged-in user: the shown name, the agreement screen, and copying
 * the service QQ to the clipboard with a toast. It then confirms logout, which must reset the name
 * to a guest, clear the token in memory and prefs, empty the home list's user and end the IM
 * login. `homeUser` reads the home fragment's private user id by reflection, so the test can wait
 * for the home list to reload for the logged-in user.
 */
package com.fentavo.eyesofgod.jobs;

import android.app.Dialog;
import android.app.Fragment;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.fentavo.eyesofgod.AppConfig2;
import com.fentavo.eyesofgod.AppTest;
import com.fentavo.eyesofgod.R;
import com.fentavo.eyesofgod.activity.biggod.MainActivity;
import com.fentavo.eyesofgod.fragment.tab.HomeFragment;
import com.fentavo.eyesofgod.login.ArgeementActivity;
import com.fentavo.eyesofgod.util.PrefsHelper;
import com.tencent.TIMManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The profile tab shows the user, the agreement and the service QQ, and logs out. */
public class ProfileJobTest extends AppTest {
    /** The user the home list was last loaded for. */
    private static String homeUser(MainActivity main) {
        // Returns the private `userId` of the first `HomeFragment` attached to the activity, or
        // null when there is none. Reflection errors are rethrown unchecked so the test fails at
        // once.
        try {
            Field f = HomeFragment.class.getDeclaredField("userId");
            f.setAccessible(true);
            for (Fragment fr : main.getFragmentManager().getFragments()) {
                if (fr instanceof HomeFragment) {
                    return (String) f.get(fr);
                }
            }
            return null;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Name, agreement page, copied QQ, then logout back to a guest home and no IM. */
    @Test
    public void profileAndLogout() {
        MainActivity main = start(MainActivity.class, new Intent());
        login(main, "13800005000", "old5000");
        // Login reloads the home list asynchronously, so the test waits until it belongs to user
        // 5000.
        waitFor(() -> "5000".equals(homeUser(main)));
        assertEquals("5000", TIMManager.getInstance().getLoginUser());
        click(main, R.id.tabMineLayout);
        TextView name = main.findViewById(R.id.id_person_tv_name);
        assertEquals("老玩家", name.getText().toString());

        click(main, R.id.id_person_agreement_layout);
        assertEquals(ArgeementActivity.class.getName(), next().getComponent().getClassName());

        click(main, R.id.id_person_contact_layout);
        // The button with the cancel id in the contact dialog does the copy, which fills the
        // clipboard and shows a toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_cancel).performClick();
        idle();
        ClipboardManager cm = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("123456789", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("QQ复制成功", ShadowToast.getTextOfLatestToast());

        click(main, R.id.id_person_tv_logout);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The button with the cancel id on the logout dialog confirms the logout.
        confirm.findViewById(R.id.button_cancel).performClick();
        idle();
        assertEquals("游客", name.getText().toString());
        assertNull(AppConfig2.token);
        assertEquals("", PrefsHelper.getInstance(main).getToken());
        // After logout the home user is an empty string, not null; null would mean no home
        // fragment was found.
        assertEquals("", homeUser(main));
        assertNull(TIMManager.getInstance().getLoginUser());
    }
}
