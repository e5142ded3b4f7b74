package com.branoro.service.db.entity;

/**
 * One tracking event waiting in the local cache: its MOP topic and its JSON payload. The id is
 * the row id once stored (0 before).
 */
public class UserBehavior {

    private long id;
    private String topic;
    private String msgJson;

    public UserBehavior() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getMsgJson() {
        return msgJson;
    }

    public void setMsgJson(String msgJson) {
        this.msgJson = msgJson;
    }
}
