// Stand-in for the Tencent IM SDK (in-process IM for the one device).
package com.tencent;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Callbacks and listeners run on the main thread, after the call returns. */
public class TIMManager {
    static final String SYSTEM = "@TIM#SYSTEM";
    private static final TIMManager instance = new TIMManager();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, Map<String, TIMConversation>> store = new HashMap<>(); // per user
    private final List<TIMMessageListener> messageListeners = new ArrayList<>();
    private TIMUserStatusListener userStatusListener;
    private TIMConnListener connListener;
    private TIMOfflinePushListener offlinePushListener;
    private TIMOfflinePushSettings pushSettings;
    private TIMGroupEventListener groupEventListener;
    private TIMFriendshipListener friendshipListener;
    private TIMLogLevel logLevel = TIMLogLevel.DEBUG;
    private String loginUser;
    private boolean connected = true;

    public static TIMManager getInstance() {
        return instance;
    }

    public void setLogLevel(TIMLogLevel level) {
        logLevel = level;
    }

    /**
     * The appId is ignored, and any non-empty user sig is accepted without a server check, unlike
     * the Tencent IM SDK, which verifies the signature for the app before logging in.
     */
    public void login(int appId, TIMUser user, String userSig, TIMCallBack cb) {
        log("login " + user.getIdentifier());
        if (user.getIdentifier() == null || user.getIdentifier().isEmpty() || userSig == null || userSig.isEmpty()) {
            fail(cb, 70003, "invalid identifier or user sig");
            return;
        }
        loginUser = user.getIdentifier();
        ok(cb);
    }

    public void logout(TIMCallBack cb) {
        loginUser = null;
        if (cb != null) ok(cb);
    }

    public String getLoginUser() {
        return loginUser;
    }

    public void addMessageListener(TIMMessageListener listener) {
        messageListeners.add(listener);
    }

    public void setUserStatusListener(TIMUserStatusListener listener) {
        userStatusListener = listener;
    }

    public void setConnectionListener(TIMConnListener listener) {
        connListener = listener;
    }

    public void setOfflinePushListener(TIMOfflinePushListener listener) {
        offlinePushListener = listener;
    }

    public void configOfflinePushSettings(TIMOfflinePushSettings settings) {
        pushSettings = settings;
    }

    public void setGroupEventListener(TIMGroupEventListener listener) {
        groupEventListener = listener;
    }

    public void setFriendshipListener(TIMFriendshipListener listener) {
        friendshipListener = listener;
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return conv(loginUser, type, peer);
    }

    public List<TIMConversation> getConversionList() {
        Map<String, TIMConversation> m = store.get(loginUser);
        return m == null ? new ArrayList<TIMConversation>() : new ArrayList<>(m.values());
    }

    public boolean deleteConversation(TIMConversationType type, String peer) {
        Map<String, TIMConversation> m = store.get(loginUser);
        return m != null && m.remove(type + peer) != null;
    }

    /** A message from another user: into group groupId (null: to the logged-in user alone). */
    public void deliver(String from, String groupId, TIMMessage msg) {
        log("deliver from " + from + " to " + groupId);
        msg.sender = from;
        msg.status = TIMMessageStatus.SendSucc;
        msg.time = System.currentTimeMillis() / 1000;
        if (groupId == null) {
            if (loginUser != null) receive(loginUser, TIMConversationType.C2C, from, msg);
        } else {
            for (String user : TIMGroupManager.getInstance().membersOf(groupId, from, loginUser)) {
                if (!user.equals(from)) receive(user, TIMConversationType.Group, groupId, msg);
            }
        }
        if (loginUser == null && offlinePushListener != null && (pushSettings == null || pushSettings.enabled)) {
            final TIMOfflinePushNotification n = new TIMOfflinePushNotification(msg, groupId == null ? from
                    : TIMGroupManager.getInstance().groupName(groupId), pushSettings == null ? null
                    : groupId == null ? pushSettings.c2cSound : pushSettings.groupSound);
            main.post(() -> offlinePushListener.handleNotification(n));
        }
    }

    /** The account logged in elsewhere: this device is logged out. */
    public void forceOffline() {
        loginUser = null;
        if (userStatusListener != null) main.post(userStatusListener::onForceOffline);
    }

    public void expireUserSig() {
        loginUser = null;
        if (userStatusListener != null) main.post(userStatusListener::onUserSigExpired);
    }

    /** Network up or down; while down every send fails with 6200. */
    public void setConnected(boolean on) {
        connected = on;
        if (connListener == null) return;
        if (on) main.post(connListener::onConnected);
        else main.post(() -> connListener.onDisconnected(6200, "network unavailable"));
    }

    void send(TIMConversation c, TIMMessage msg, TIMValueCallBack<TIMMessage> cb, boolean keep) {
        log("send to " + c.getPeer());
        msg.sender = loginUser;
        msg.conversation = c;
        msg.time = System.currentTimeMillis() / 1000;
        boolean group = c.getType() == TIMConversationType.Group;
        int code = loginUser == null ? 6013 : !connected ? 6200
                : group && !TIMGroupManager.getInstance().isMember(c.getPeer(), loginUser) ? 10007 : 0;
        msg.status = code == 0 ? TIMMessageStatus.SendSucc : TIMMessageStatus.SendFail;
        if (keep) {
            c.msgs.remove(msg);
            c.msgs.add(msg);
            if (code == 0 && group) {
                for (String user : TIMGroupManager.getInstance().membersOf(c.getPeer(), null, null)) {
                    if (!user.equals(loginUser)) receive(user, TIMConversationType.Group, c.getPeer(), msg);
                }
            } else if (code == 0) {
                receive(c.getPeer(), TIMConversationType.C2C, loginUser, msg);
            }
        }
        if (code == 0) ok(cb, msg);
        else fail(cb, code, code == 6013 ? "not logged in" : code == 6200 ? "network unavailable" : "not a group member");
    }

    void receive(String user, TIMConversationType type, String peer, final TIMMessage msg) {
        TIMConversation c = conv(user, type, peer);
        c.msgs.add(msg);
        c.unread++;
        if (user.equals(loginUser)) {
            msg.conversation = c;
            for (final TIMMessageListener l : new ArrayList<>(messageListeners)) {
                main.post(() -> l.onNewMessages(Collections.singletonList(msg)));
            }
        }
    }

    void groupChanged(final TIMGroupTipsElem elem) {
        if (groupEventListener != null) main.post(() -> groupEventListener.onGroupTipsEvent(elem));
    }

    private TIMConversation conv(String user, TIMConversationType type, final String peer) {
        Map<String, TIMConversation> m = store.get(user);
        if (m == null) store.put(user, m = new LinkedHashMap<>());
        TIMConversation c = m.get(type + peer);
        if (c == null) {
            m.put(type + peer, c = new TIMConversation(type, peer));
            if (type == TIMConversationType.C2C && user != null && user.equals(loginUser) && friendshipListener != null) {
                main.post(() -> friendshipListener.onContactAdded(peer));
            }
        }
        return c;
    }

    void log(String s) {
        if (logLevel.ordinal() >= TIMLogLevel.DEBUG.ordinal()) Log.d("TIM", s);
    }

    void ok(final TIMCallBack cb) {
        main.post(cb::onSuccess);
    }

    <T> void ok(final TIMValueCallBack<T> cb, final T value) {
        main.post(() -> cb.onSuccess(value));
    }

    void fail(final TIMCallBack cb, final int code, final String desc) {
        log("error " + code + " " + desc);
        main.post(() -> cb.onError(code, desc));
    }

    <T> void fail(final TIMValueCallBack<T> cb, final int code, final String desc) {
        log("error " + code + " " + desc);
        main.post(() -> cb.onError(code, desc));
    }
}
