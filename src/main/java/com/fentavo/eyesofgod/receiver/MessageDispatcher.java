/*
 * Parses a pushed JSON string and, when its "msgType" is "adviceAndDriver", posts a
 * CachedJsonEvent that carries the "resultData" string on the default EventBus. Messages of any
 * other type are parsed and then dropped.
 */
package com.fentavo.eyesofgod.receiver;

import event.CachedJsonEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析推送的不同消息，利用eventbus，透传给对应的接收者
 */

public class MessageDispatcher {

    private static MessageDispatcher instance;

    private EventBus eventBus;

    public static MessageDispatcher getInstance() {
        if (instance == null) {
            synchronized (MessageDispatcher.class) {
                instance = new MessageDispatcher();
            }
        }
        return instance;
    }

    public void dispatch(String jsonBody) {
        try {
            eventBus = EventBus.getDefault();
            JSONObject jsonObject = new JSONObject(jsonBody);
            // getString throws JSONException when a key is absent, just as the constructor does
            // for malformed JSON, so any such message is caught below and nothing is posted.
            String msgType = jsonObject.getString("msgType");    //消息类型
            String dataJson = jsonObject.getString("resultData");   //json数据


            if ("adviceAndDriver".equals(msgType)) {
                eventBus.post(new CachedJsonEvent(dataJson));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
