// Stand-in for the Tencent IM SDK (in-process IM for the one device).
package com.tencent;

/** A new contact: someone the user now has a one-to-one conversation with. */
public interface TIMFriendshipListener {
    void onContactAdded(String identifier);
}
