// Stand-in for the Tencent IM SDK (in-process IM for the one device).
package com.tencent;

import java.util.List;

public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> msgs);
}
