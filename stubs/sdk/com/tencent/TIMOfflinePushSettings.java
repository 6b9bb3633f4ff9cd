// Stand-in for the Tencent IM SDK (in-process IM for the one device).
package com.tencent;

import android.net.Uri;

public class TIMOfflinePushSettings {
    boolean enabled;
    Uri c2cSound;
    Uri groupSound;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setC2cMsgRemindSound(Uri sound) {
        c2cSound = sound;
    }

    public void setGroupMsgRemindSound(Uri sound) {
        groupSound = sound;
    }
}
