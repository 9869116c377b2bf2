/*
 * Collects app-wide constants in one class: integer request codes, broadcast action names,
 * message-type and row-type codes, preference key names, unit-setting strings, and delivery-status
 * and conversation-type codes. Everything is static, so code reads these values directly without
 * creating an instance.
 */
package com.ralvatec.bone.Utils;

public class BoneConstants {

    /**
     * Request codes here run in steps of 100 from 100 to 1400 and each is distinct, so a handler
     * that branches on the returned code can tell the screens apart; a new code must not reuse an
     * existing value.
     */
    public static final int CHECK_PASSCODE_REQUEST_CODE = 1100;
    public static final int SET_PASSCODE_REQUEST_CODE = 1000;
    public static final int FILTER_REQUEST_CODE = 900;
    public static final int UPLOAD_GALLERY_REQUEST_CODE = 800;
    public static final int SELECT_PHOTO_REQUEST_CODE = 700;
    public static final int TAKE_PHOTO_REQUEST_CODE = 600;
    public static final int EDIT_PROFILE_ACTIVITY_REQUEST_CODE = 500;
    public static final int EDIT_LOOKINGFOR_ACTIVITY_REQUEST_CODE = 400;
    public static final int EDIT_TRIBES_ACTIVITY_REQUEST_CODE = 300;
    public static final int EDIT_ABOUT_ACTIVITY_REQUEST_CODE = 200;
    public static final int EDIT_USERNAME_ACTIVITY_REQUEST_CODE = 100;
    /**
     * Broadcast names are plain strings, so a sender and its receiver must use the same constant
     * for the broadcast to reach its listener.
     */
    public static String BROADCAST_ONLINE_UPDATES = "BroadcastOnlineUpdates";
    public static String BROADCAST_STATUS_UPDATES = "BroadcastStatusUpdates";
    public static String BROADCAST_PRIVATE_MESSAGE_RECEIVED = "BroadcastPrivateMessageReceived";
    public static String BROADCAST_PRIVATE_MESSAGE_SEND = "BroadcastPrivateMessageSend";
    public static String BROADCAST_PRIVATE_MESSAGE_SENT = "BroadcastPrivateMessageSent";
    public static String BROADCAST_MESSAGE_UPDATE = "BroadcastMessageUpdate";
    public static String BROADCAST_PRIVATE_MESSAGE_DELIVERED = "BroadcastPrivateMessageDelivered";
    public static String BROADCAST_PRIVATE_MESSAGE_READ = "BroadcastPrivateMessageRead";
    public static String BROADCAST_KICKED_FROM_GROUP = "BroadcastKickedFromGroup";
    public static String BROADCAST_GROUP_CHAT_CREATED = "BroadcastGroupChatCreated";
    public static String BROADCAST_GROUP_MESSAGE_RECEIVED = "BroadcastGroupChatMessageReceived";
    public static String BROADCAST_DOWNLOADED_AUDIO = "BroadcastDownloadedAudio";
    public static String BROADCAST_ON_TYPING = "BroadcastOnTyping";
    public static String BROADCAST_TYPING_STOPPED = "BroadcastTypingStopped";
    public static String BROADCAST_CALL_REJECTED = "BroadcastCallRejected";
    public static String BROADCAST_BLOCKED_USER = "BroadcastBlockedUser";

    /**
     * MESSAGE_TYPE_IMAGE here and MESSAGE_TYPE_GROUP_CHAT below both equal 11, so a switch cannot
     * list them as separate cases, and a stored 11 alone does not say which of the two was meant.
     */
    public static final int MESSAGE_TYPE_TEXT = 10, MESSAGE_TYPE_IMAGE = 11, MESSAGE_DATA_TYPE_OPPONENT = 1, MESSAGE_DATA_TYPE_MINE = 0;
    public static final int MESSAGE_TYPE_AUDIO = 913, MESSAGE_TYPE_LOCATION = 910, MESSAGE_TYPE_TYPING = 900, MESSAGE_TYPE_RATING = 0;
    public static final int MESSAGE_TYPE_REFERRAL = 2, MESSAGE_TYPE_BONE_MATCH = 4, MESSAGE_TYPE_GROUP_MESSAGE = 3;
    public static final int MESSAGE_TYPE_GROUP_CHAT = 11, MESSAGE_TYPE_PROFILE_COMMENT = 5;
    public static String PREFERENCE_NAME = "Bone_Preference";
    public static String kUser = "kUser";
    public static String kModifiables = "kModifiables";
    public static final String PUSH_FOREGROUND_ACTION = "push_foreground_click";

    /**
     * Row types pair each content kind as mine then other: the even values 0, 2, 4 and 6 are the
     * user's own rows and the odd values are the other party's, so adding 1 turns a 'my' type into
     * its 'other' counterpart.
     */
    public static final int TYPE_MY_MESSAGE = 0, TYPE_OTHER_MESSAGE = 1, TYPE_MY_IMAGE = 2, TYPE_OTHER_IMAGE = 3;
    public static final int TYPE_MY_LOCATION = 4, TYPE_OTHER_LOCATION = 5, TYPE_MY_AUDIO = 6, TYPE_OTHER_AUDIO = 7;

    public static String kPasscode = "kPasscode";
    public static String kDeactivatedDelete = "kDeactivatedDelete";
    public static String kIsDeletedAccount = "kIsDeletedAccount";

    public static final int SEND_CHAT_GALLERY_REQUEST_CODE = 1200;
    public static final int GROUP_DETAIL_REQUEST_CODE = 1300;
    public static final int CROP_IMAGE_REQUEST_CODE = 1400;
    public static String UNIT_TYPE_METRIC = "unittypemetric";
    public static String UNIT_TYPE_IMPERIAL = "unittypeimperial";
    public static String UNIT_TYPE = "unittype";
    public static String UNIT_HEIGHT = "height";
    public static String UNIT_WEIGHT = "weight";
    public static String UNIT_DISTANCE = "distance";

    /**
     * Delivery statuses rise in order from -1 failed through 0 pending, 1 sent and 2 delivered to
     * 3 read, so a later stage has the larger number; the two conversation types, 2 for individual
     * and 1 for group, share this declaration.
     */
    public static final int CONVERSATION_TYPE_INDIVIDUAL = 2, MESSAGE_DELIVERY_STATUS_FAILED = -1, MESSAGE_DELIVERY_STATUS_PENDING = 0,
            MESSAGE_DELIVERY_STATUS_SENT = 1, MESSAGE_DELIVERY_STATUS_DELIVERED = 2, MESSAGE_DELIVERY_STATUS_READ = 3, CONVERSATION_TYPE_GROUP = 1;
}
