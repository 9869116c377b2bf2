/*
 * Realm-persisted record of one chat, either with a user or a group, holding display details,
 * flags and its list of messages. Every field is reached through a plain getter and setter pair.
 * The constructor fills in defaults so a freshly created Chat already has an id, a timestamp and
 * an empty message list.
 */
package com.ralvatec.bone.Models;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.util.Date;
import java.util.UUID;

/**
 * Extending RealmObject lets Realm store instances; changing fields on a stored instance has to
 * happen inside a Realm write transaction.
 */
public class Chat extends RealmObject {

    /**
     * Set to a random UUID string by the constructor, so two new Chats never share an id unless
     * setId overwrites one.
     */
    private String id;
    private int userId;
    private String username;
    private String message;
    private int onlineStatus;
    private String imageUrl;
    private boolean unreadMessage;
    private boolean group;
    private boolean appearOffline;
    private String groupId;
    /**
     * Messages belonging to this chat, stored by Realm as a linked list of Message objects.
     */
    private RealmList<Message> messages;
    private Date dateTime;
    private int mUserId;
    /**
     * Realm requires a public no-argument constructor and calls it when creating instances, so
     * these defaults apply there as well.
     */
    public Chat() {
        this.id = UUID.randomUUID().toString();
        this.userId = 0;
        this.onlineStatus = 0;
        // A new chat starts marked as unread.
        this.unreadMessage = true;
        this.group = false;
        this.appearOffline = false;
        // Timestamp defaults to the moment of construction.
        this.dateTime = new Date();
        this.mUserId = 0;
        // Starts as an empty list so getMessages returns a usable list until setMessages replaces
        // it, possibly with null.
        this.messages = new RealmList<>();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(int onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public boolean isUnreadMessage() {
        return unreadMessage;
    }

    public void setUnreadMessage(boolean unreadMessage) {
        this.unreadMessage = unreadMessage;
    }

    public boolean isGroup() {
        return group;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }

    public boolean isAppearOffline() {
        return appearOffline;
    }

    public void setAppearOffline(boolean appearOffline) {
        this.appearOffline = appearOffline;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public Date getDateTime() {
        return dateTime;
    }

    public void setDateTime(Date dateTime) {
        this.dateTime = dateTime;
    }

    public int getmUserId() {
        return mUserId;
    }

    public void setmUserId(int mUserId) {
        this.mUserId = mUserId;
    }

    public RealmList<Message> getMessages() {
        return messages;
    }

    public void setMessages(RealmList<Message> messages) {
        this.messages = messages;
    }
}
