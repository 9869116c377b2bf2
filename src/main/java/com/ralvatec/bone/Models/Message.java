/*
 * Chat message model stored in Realm, built either empty or from one server JSON object. The JSON
 * constructor branches on the required "type" string. Profile comment announcements, typing events
 * and administrative warnings fill only a few fields and never read "id". Every other type first
 * reads the shared sender, recipient and time keys, then a switch adds the payload and a fixed
 * summary text for that type. A "groupId" key then marks the message as a group message. Fields
 * that no branch sets keep their Java defaults, and the getters and setters expose every field
 * unchanged.
 */
package com.ralvatec.bone.Models;

import android.util.Log;

import com.ralvatec.bone.Utils.BoneConstants;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import org.json.JSONException;
import org.json.JSONObject;

public class Message extends RealmObject {

    /**
     * Realm primary key. The JSON constructor sets it to -1 when "id" is absent, and the three
     * special message types leave it at 0.
     */
    @PrimaryKey
    private long id;
    /**
     * No constructor sets this, so it stays 0 until setDeliveryStatus is called.
     */
    private int deliveryStatus;
    /**
     * The JSON constructor stores BoneConstants MESSAGE_TYPE_ values here; an unrecognised type
     * string matches no switch case and leaves it 0.
     */
    private int type; //0 is profileRatings, 2 is referral, 4 is bone match announcement, 5 is profile comment announcement
    private int fromId;
    private int toId;
    private int chatId;
    /**
     * Set to true only together with groupId, when the JSON has a "groupId" key.
     */
    private boolean isGroup;
    private String groupId;
    private Referral referral;
    /**
     * Filled only by the boneMatchAnnouncement case, field by field from the nested "match"
     * object.
     */
    private Referral match;
    private int rating;
    /**
     * Neither constructor fills groupMessage or fromUser; they are set only through their setters.
     */
    private Referral groupMessage;
    private String text;
    /**
     * Kept as the raw string from the JSON and never parsed.
     */
    private String time;
    /**
     * Set only for profileCommentAnnouncement, from the nested "announcement" object.
     */
    private RealmProfileComment pendingComment;
    private Photo photo;
    private String fromUsername;
    private String fromSmallImageUrl;
    private int fromOnlineStatus;
    /**
     * Latitude and longitude are kept as the strings the JSON holds, with no numeric check.
     */
    private String latitude;
    private String longitude;
    private String audioUrl;
    private String audioLocalPath;
    /**
     * Copy of the JSON "phototime" value; the same value also goes into the Photo timer.
     */
    private int photoTime;
    private int dataType;
    private Referral fromUser;
    /**
     * Int copy of the JSON "id", or -1 when that key is absent, like id.
     */
    private int externalId;
    private String destinationUrl;

    /**
     * Realm needs a public no-argument constructor. The zeros written here match the Java
     * defaults.
     */
    public Message()
    {
        fromId = 0;
        toId = 0;
        chatId = 0;
        isGroup = false;
        rating = 0;
        fromOnlineStatus = 0;
        photoTime = 0;
        dataType = 0;
        externalId = 0;
    }

    /**
     * Throws JSONException whenever a key that a branch reads without a has() check is missing;
     * for example a "text" message without "message" fails.
     */
    public Message(JSONObject jMessage) throws JSONException {
        fromId = 0;
        toId = 0;
        chatId = 0;
        isGroup = false;
        rating = 0;
        fromOnlineStatus = 0;
        photoTime = 0;
        dataType = 0;
        externalId = 0;
        // The type key is required; without it parsing stops before any branch runs.
        String messageType = jMessage.getString("type");
        // The sender is fixed to id 0, online, with a constant name. The recipient comes from
        // announcement.userId and the commenter name from announcement.fromUserReview.username.
        if (messageType.equals("profileCommentAnnouncement")) {
            JSONObject announcement = jMessage.getJSONObject("announcement");
            fromId = 0;
            toId = announcement.getInt("userId");
            fromUsername = "Bone App";
            fromOnlineStatus = 1;
            type = BoneConstants.MESSAGE_TYPE_PROFILE_COMMENT;
            time = jMessage.getString("time");
            text = "New Profile comment";
            RealmProfileComment profileComment = new RealmProfileComment();
            profileComment.setId(announcement.getInt("id"));
            profileComment.setFromUserId(announcement.getInt("reviewedById"));
            // The comment image URL is always empty here; nothing in the JSON supplies it.
            profileComment.setImageUrl("");
            profileComment.setComment(announcement.getString("review"));
            profileComment.setUsername(announcement.getJSONObject("fromUserReview").getString("username"));
            pendingComment = profileComment;
        }
        else if (messageType.equals("typing"))
        {
            // Typing events carry only the two ids and the type; text, time and id stay unset.
            fromId = jMessage.getInt("from");
            toId = jMessage.getInt("to");
            type = BoneConstants.MESSAGE_TYPE_TYPING;
        }
        else if (messageType.equals("AdministrativeWarning"))
        {
            // The warning is stored as an ordinary text message from sender id 0, with its body
            // taken from "msg".
            fromId = 0;
            fromOnlineStatus = 1;
            toId = jMessage.getInt("to");
            fromUsername = "Bone App";
            type = BoneConstants.MESSAGE_TYPE_TEXT;
            text = jMessage.getString("msg");
        }
        else
        {
            // Every key in this branch except those in the switch is optional and guarded by
            // has(), so missing keys leave the defaults.
            if (jMessage.has("id"))
            {
                this.id = jMessage.getLong("id");
            }
            else
                this.id = -1;

            if (jMessage.has("from"))
                fromId = jMessage.getInt("from");
            if (jMessage.has("to"))
                toId = jMessage.getInt("to");
            if (jMessage.has("time"))
                time = jMessage.getString("time");
            if (jMessage.has("id"))
                externalId = jMessage.getInt("id");
            else
                externalId = -1;

            // A missing online status counts as 1, the same value the special branches use for
            // their fixed sender.
            if (jMessage.has("fromOnlineStatus"))
            {
                fromOnlineStatus = jMessage.getInt("fromOnlineStatus");
            }
            else {
                fromOnlineStatus = 1;
            }
            if (jMessage.has("fromSmallImageUrl"))
            {
                fromSmallImageUrl = jMessage.getString("fromSmallImageUrl");
            }
            if (jMessage.has("fromUsername"))
            {
                fromUsername = jMessage.getString("fromUsername");
            }
            // Each case sets the type constant and a fixed text such as "Audio" or "Image"; only
            // "text" takes its text from the JSON.
            switch (messageType) {
                case "text":
                    text = jMessage.getString("message");
                    type = BoneConstants.MESSAGE_TYPE_TEXT;
                    break;
                case "audio":
                    type=BoneConstants.MESSAGE_TYPE_AUDIO;
                    text="Audio";
                    audioUrl = jMessage.getString("audioFileUrl");
                    break;
                case "location":
                    type=BoneConstants.MESSAGE_TYPE_LOCATION;
                    latitude = jMessage.getString("latitude");
                    longitude = jMessage.getString("longitude");
                    text="Location";
                    break;
                // The image payload needs "smallImageUrl" and "bigImageUrl". The Photo gets id 0
                // and, when "phototime" is present, that value as its timer.
                case "image": {
                    type = BoneConstants.MESSAGE_TYPE_IMAGE;
                    text = "Image";
                    if (jMessage.has("phototime"))
                        photoTime = jMessage.getInt("phototime");
                    Photo myPhoto = new Photo();
                    if (jMessage.has("phototime"))
                        myPhoto.setTimer(jMessage.getInt("phototime"));

                    myPhoto.setId(0);
                    myPhoto.setSmallImageUrl(jMessage.getString("smallImageUrl"));
                    myPhoto.setBigImageUrl(jMessage.getString("bigImageUrl"));
                    photo = myPhoto;
                    break;
                }
                case "referral": {
                    type = BoneConstants.MESSAGE_TYPE_REFERRAL;
                    Log.d("Message-----", "STRING----" + jMessage.getString("referral"));
                    // The referral value is read with getString and parsed again as a JSON object,
                    // so it must be a JSON object or a string holding one.
                    this.referral = new Referral(new JSONObject(jMessage.getString("referral")));
                    text = "Referral";
                    break;
                }
                case "boneMatchAnnouncement": {
                    // The match data is copied key by key: the double rating is narrowed to float,
                    // and the body type comes from the nested bodyType.name.
                    JSONObject rMatch = jMessage.getJSONObject("match");
                    Referral match = new Referral();
                    match.setId(rMatch.getInt("id"));
                    match.setUsername(rMatch.getString("username"));
                    match.setSmallImageUrl(rMatch.getString("smallImageUrl"));
                    match.setAge(rMatch.getInt("age"));
                    match.setHasPlace(rMatch.getBoolean("hasPlace"));
                    match.setRating((float) rMatch.getDouble("rating"));
                    match.setHeight(rMatch.getInt("height"));
                    match.setWeight(rMatch.getInt("weight"));
                    match.setBodyType(rMatch.getJSONObject("bodyType").getString("name"));
                    this.match = match;
                    // Overrides the from id and username read above, so a match announcement
                    // always shows the fixed sender.
                    fromUsername = "Bone App";
                    fromId = 0;
                    text = "Bone Match";
                    type = BoneConstants.MESSAGE_TYPE_BONE_MATCH;
                    break;
                }
                case "profileRating":
                    type = BoneConstants.MESSAGE_TYPE_RATING;
                    this.text = "Rating";
                    // Rating is read as an int; a missing "rating" key throws.
                    this.rating = jMessage.getInt("rating");
                    break;
            }

            // Checked after the switch, so any generic type, including an unrecognised one, can be
            // marked as a group message.
            if (jMessage.has("groupId")) {
                this.isGroup = true;
                this.groupId = jMessage.getString("groupId");
            }


        }
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getDeliveryStatus() {
        return deliveryStatus;
    }

    public void setDeliveryStatus(int deliveryStatus) {
        this.deliveryStatus = deliveryStatus;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getFromId() {
        return fromId;
    }

    public void setFromId(int fromId) {
        this.fromId = fromId;
    }

    public int getToId() {
        return toId;
    }

    public void setToId(int toId) {
        this.toId = toId;
    }

    public boolean isGroup() {
        return isGroup;
    }

    /**
     * Writes isGroup; the name differs from the field, but both refer to the same flag.
     */
    public void setGroup(boolean group) {
        isGroup = group;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public Referral getReferral() {
        return referral;
    }

    public void setReferral(Referral referral) {
        this.referral = referral;
    }

    public Referral getMatch() {
        return match;
    }

    public void setMatch(Referral match) {
        this.match = match;
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public Referral getGroupMessage() {
        return groupMessage;
    }

    public void setGroupMessage(Referral groupMessage) {
        this.groupMessage = groupMessage;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTime() {return time;}

    public void setTime(String time) {
        this.time = time;
    }

    public RealmProfileComment getPendingComment() {
        return pendingComment;
    }

    public void setPendingComment(RealmProfileComment pendingComment) {
        this.pendingComment = pendingComment;
    }

    public Photo getPhoto() {
        return photo;
    }

    public void setPhoto(Photo photo) {
        this.photo = photo;
    }

    public String getFromUsername() {
        return fromUsername;
    }

    public void setFromUsername(String fromUsername) {
        this.fromUsername = fromUsername;
    }

    public String getFromSmallImageUrl() {
        return fromSmallImageUrl;
    }

    public void setFromSmallImageUrl(String fromSmallImageUrl) {
        this.fromSmallImageUrl = fromSmallImageUrl;
    }

    public int getFromOnlineStatus() {
        return fromOnlineStatus;
    }

    public void setFromOnlineStatus(int fromOnlineStatus) {
        this.fromOnlineStatus = fromOnlineStatus;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    /**
     * Never set by the JSON constructor; it stays null until setAudioLocalPath is called.
     */
    public String getAudioLocalPath() {
        return audioLocalPath;
    }

    public void setAudioLocalPath(String audioLocalPath) {
        this.audioLocalPath = audioLocalPath;
    }

    public int getPhotoTime() {
        return photoTime;
    }

    public void setPhotoTime(int photoTime) {
        this.photoTime = photoTime;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public int getChatId() {
        return chatId;
    }

    public void setChatId(int chatId) {
        this.chatId = chatId;
    }

    public Referral getFromUser() {
        return fromUser;
    }

    public void setFromUser(Referral fromUser) {
        this.fromUser = fromUser;
    }

    /**
     * Returns -1 for a message parsed without an "id" key, and 0 for the special types.
     */
    public int getExternalId() {
        return externalId;
    }

    public void setExternalId(int externalId) {
        this.externalId = externalId;
    }

    public String getDestinationUrl() {
        return destinationUrl;
    }

    public void setDestinationUrl(String destinationUrl) {
        this.destinationUrl = destinationUrl;
    }
}
