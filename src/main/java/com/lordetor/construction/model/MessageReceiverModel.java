/*
 * Pairs a receiver id with a display name; Serializable so it fits a Bundle or Intent extra, and
 * getters return null if unset.
 */
package com.lordetor.construction.model;

/**
 * 消息接收人实体
 */
public class MessageReceiverModel implements java.io.Serializable {
    private String ReceiverId;
    private String ReceiverName;

    public String getReceiverId() {
        return ReceiverId;
    }

    public void setReceiverId(String receiverId) {
        ReceiverId = receiverId;
    }

    public String getReceiverName() {
        return ReceiverName;
    }

    public void setReceiverName(String receiverName) {
        ReceiverName = receiverName;
    }
}
