package com.huawei.hms.push;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/** Stand-in of the HMS push host (see HmsMessageService): a push with its data map. */
public class RemoteMessage {
    private final Map<String, String> data;
    private final String from, to, messageId, messageType;
    private final long sentTime;
    private final int ttl;

    public RemoteMessage(Map<String, String> data, String from, String to, String messageId, String messageType, long sentTime, int ttl) {
        this.data = new HashMap<>(data);
        this.from = from;
        this.to = to;
        this.messageId = messageId;
        this.messageType = messageType;
        this.sentTime = sentTime;
        this.ttl = ttl;
    }

    public String getData() {
        return new Gson().toJson(data);
    }

    /**
     * Returns the stored map itself; HMS's getNotification and getToken are absent in this stub.
     */
    public Map<String, String> getDataOfMap() {
        return data;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getMessageType() {
        return messageType;
    }

    public long getSentTime() {
        return sentTime;
    }

    public int getTtl() {
        return ttl;
    }
}
