/*
 * Connects the app to its chat server over Socket.IO and turns server events into app-side
 * effects: local broadcasts, started activities, changes to the stored user's unavailable-id list,
 * or Realm chat updates. One shared manager owns the socket. Each incoming event has a listener
 * field, and establishConnection registers them all before opening the socket. On every socket
 * connect, the manager logs in with the stored user's id and password and asks for status. The
 * emit methods build JSONObject payloads or Gson strings for outgoing events. closeConnection
 * disconnects and drops both the socket and the shared instance, so later use must go through
 * getInstance again.
 */
package com.ralvatec.bone.API;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ralvatec.bone.Activities.BlockAlertActivity;
import com.ralvatec.bone.Activities.CallAlertActivity;
import com.ralvatec.bone.R;
import com.ralvatec.bone.Models.Chat;
import com.ralvatec.bone.Models.FromUserInfo;
import com.ralvatec.bone.Models.OnlineUpdate;
import com.ralvatec.bone.Models.RoomMessage;
import com.ralvatec.bone.Models.User;
import com.ralvatec.bone.Models.VideoCallModel;
import com.ralvatec.bone.Utils.BoneConstants;
import com.ralvatec.bone.Utils.Utils;
import com.google.gson.Gson;

import io.realm.Realm;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;
import io.socket.engineio.client.EngineIOException;

import java.net.URISyntaxException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps one socket and the context that every listener uses for broadcasts and activity starts.
 * The listeners are fields so that the same objects can be attached to the socket in
 * establishConnection.
 */
public class SocketIOManager {

    /**
     * Constants
     */
    private static final String TAG = "SOCKET_IO_MANAGER-----";

    /**
     * Static Variables and Attributes
     */
    private static SocketIOManager instance;
    /**
     * Created in the constructor with forceNew and reconnection turned off. It stays null if the
     * server URL cannot be parsed, and closeConnection sets it to null.
     */
    private Socket mSocket;
    /**
     * The context handed to the first getInstance call; it is reused by every listener, by
     * saveCurrentUser and by getCurrentUserSafe.
     */
    private Context mContext;
    /**
     * Fires on each EVENT_CONNECT. Logging in here rather than in connect() means the login emit
     * goes out only once the transport is actually up.
     */
    private Emitter.Listener onConnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.d(TAG, "Connect..........................................");

            // Returns without emitting if there is no stored user with an id of at least 1, which
            // leaves the socket connected but not logged in.
            emitLoginSignup();
        }
    };
    private Emitter.Listener onDisconnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.d(TAG, "Disconnect..........................................");
        }
    };
    private Emitter.Listener onTimeout = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.d(TAG, "Time out..........................................");
        }
    };
    private Emitter.Listener onConnectError = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // Assumes the first argument is an EngineIOException; the message and toString are
            // logged together for diagnosis.
            EngineIOException exception = (EngineIOException) args[0];
            Log.d(TAG, "Connect Error.........................................." + exception.getMessage() + " " + exception.toString());
        }
    };
    /**
     * Forwards typing notices to screens listening for BROADCAST_ON_TYPING. Receivers get the
     * payload's toUserId value under the extra name fromId, together with roomId.
     */
    private Emitter.Listener onTyping = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.d(TAG, "Typing..........................................");

            JSONObject obj = (JSONObject) args[0];

            // If either key is missing or not numeric, the stack trace is printed and no broadcast
            // is sent.
            try {
                int fromId = obj.getInt("toUserId");
                int roomId = obj.getInt("roomId");

                Intent intent = new Intent(BoneConstants.BROADCAST_ON_TYPING);
                intent.putExtra("fromId", fromId);
                intent.putExtra("roomId", roomId);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Same parsing and extras as onTyping, but sent under BROADCAST_TYPING_STOPPED so receivers
     * can clear the indicator.
     */
    private Emitter.Listener onTypingStopped = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.d(TAG, "Typing..........................................");

            JSONObject obj = (JSONObject) args[0];

            try {
                int fromId = obj.getInt("toUserId");
                int roomId = obj.getInt("roomId");

                Intent intent = new Intent(BoneConstants.BROADCAST_TYPING_STOPPED);
                intent.putExtra("fromId", fromId);
                intent.putExtra("roomId", roomId);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Gson parses the payload's string form into a RoomMessage. This listener has no try block, so
     * a parse failure is not caught here and neither the broadcast nor the acknowledgement
     * happens.
     */
    private Emitter.Listener onPrivateMessageReceived = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            RoomMessage message = new Gson().fromJson(args[0].toString(), RoomMessage.class);

            Intent intent = new Intent(BoneConstants.BROADCAST_PRIVATE_MESSAGE_RECEIVED);
            intent.putExtra("message", message);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

            // Acknowledges receipt to the server straight after the local broadcast. For example,
            // message id 42 in room 7 emits messageStatusUpdate with messageId 42, roomId 7 and
            // the delivered status constant.
            emitPrivateMessageUpdate(message.getId(), message.getRoomId(), BoneConstants.MESSAGE_DELIVERY_STATUS_DELIVERED);
        }
    };
    /**
     * Gson fills the message fields, and sender details are read separately from
     * fromSmallImageUrl, fromOnlineStatus and fromUserName. If any of these is missing, the catch
     * block swallows the error and nothing is broadcast.
     */
    private Emitter.Listener onGroupChatMessage = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            try {
                JSONObject obj = (JSONObject) args[0];
                RoomMessage message = new Gson().fromJson(args[0].toString(), RoomMessage.class);

                FromUserInfo fromUserInfo = new FromUserInfo();
                fromUserInfo.setSmallImageUrl(obj.getString("fromSmallImageUrl"));
                fromUserInfo.setOnlineStatus(obj.getInt("fromOnlineStatus"));
                fromUserInfo.setUsername(obj.getString("fromUserName"));

                message.setFromUserInfo(fromUserInfo);

                Intent intent = new Intent(BoneConstants.BROADCAST_GROUP_MESSAGE_RECEIVED);
                intent.putExtra("message", message);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };
    /**
     * Passes the server's delivery confirmation on as a parsed RoomMessage, with no
     * acknowledgement back.
     */
    private Emitter.Listener onPrivateMessageDelivered = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            RoomMessage message = new Gson().fromJson(args[0].toString(), RoomMessage.class);
            Intent intent = new Intent(BoneConstants.BROADCAST_PRIVATE_MESSAGE_DELIVERED);
            intent.putExtra("message", message);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        }
    };
    /**
     * Same as the delivered case, but for read receipts under BROADCAST_PRIVATE_MESSAGE_READ.
     */
    private Emitter.Listener onPrivateMessageRead = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            RoomMessage message = new Gson().fromJson(args[0].toString(), RoomMessage.class);
            Intent intent = new Intent(BoneConstants.BROADCAST_PRIVATE_MESSAGE_READ);
            intent.putExtra("message", message);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        }
    };

    /**
     * Confirms to local screens that the server accepted a private message the user sent.
     */
    private Emitter.Listener onPrivateMessageSent = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            RoomMessage message = new Gson().fromJson(args[0].toString(), RoomMessage.class);
            Intent intent = new Intent(BoneConstants.BROADCAST_PRIVATE_MESSAGE_SENT);
            intent.putExtra("message", message);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        }
    };
    /**
     * Registered for messageDelete so the event has a handler, but the payload is ignored;
     * deletions are sent out through emitDeleteMessage.
     */
    private Emitter.Listener onMessageDelete = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            /**
             * We will do nothing here
             *
             */
        }
    };

    /**
     * A server-sent setUserOffline tears down the socket and the shared instance through
     * closeConnection.
     */
    private Emitter.Listener onOffline = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            closeConnection();
        }
    };
    /**
     * Parses like onGroupChatMessage but broadcasts under BROADCAST_PRIVATE_MESSAGE_SENT, so
     * receivers of that action get confirmations for both private and group messages.
     */
    private Emitter.Listener onGroupeMessageSent = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            try {
                JSONObject obj = (JSONObject) args[0];
                RoomMessage message = new Gson().fromJson(args[0].toString(), RoomMessage.class);

                FromUserInfo fromUserInfo = new FromUserInfo();
                fromUserInfo.setSmallImageUrl(obj.getString("fromSmallImageUrl"));
                fromUserInfo.setOnlineStatus(obj.getInt("fromOnlineStatus"));
                fromUserInfo.setUsername(obj.getString("fromUserName"));

                message.setFromUserInfo(fromUserInfo);

                Intent intent = new Intent(BoneConstants.BROADCAST_PRIVATE_MESSAGE_SENT);
                intent.putExtra("message", message);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };
    /**
     * Reads the same three keys that emitPrivateMessageUpdate sends; messageId is taken as a long,
     * while roomId and deliveryStatus are ints.
     */
    private Emitter.Listener messageStatusUpdate = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            try {
                JSONObject obj = (JSONObject) args[0];

                Intent intent = new Intent(BoneConstants.BROADCAST_MESSAGE_UPDATE);
                intent.putExtra("messageId", obj.getLong("messageId"));
                intent.putExtra("roomId", obj.getInt("roomId"));
                intent.putExtra("deliveryStatus", obj.getInt("deliveryStatus"));
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Builds a VideoCallModel from the keys that emitCallUser writes and opens CallAlertActivity
     * directly. FLAG_ACTIVITY_NEW_TASK is required because mContext may be a non-activity context.
     */
    private Emitter.Listener onVideoCall = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.d(TAG, "videoCall..........................................");

            JSONObject obj = (JSONObject) args[0];

            try {
                VideoCallModel video = new VideoCallModel();
                video.setFromId(obj.getInt("fromId"));
                video.setCallType(obj.getInt("callType"));
                video.setRoom(obj.getString("room"));
                video.setFromUserName(obj.getString("fromUsername"));
                video.setFromSmallImage(obj.getString("fromSmallImage"));

                Intent popup = new Intent(mContext, CallAlertActivity.class);
                popup.putExtra("videoCall", video);
                popup.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(popup);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };
    /**
     * Broadcasts with no extras; nothing from the payload is read.
     */
    private Emitter.Listener onRejectCall = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.d(TAG, "rejectCall..........................................");

            Intent intent = new Intent(BoneConstants.BROADCAST_CALL_REJECTED);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        }
    };
	
	/**
	 * Registered for multiplePrivateMessagesDelivered but takes no action.
	 */
	private Emitter.Listener onMultiplePrivateMessagesDelivered = new Emitter.Listener() {
		@Override
		public void call(Object... args) {
			/**
			* Nothing happens
			*
			*/
		}
	};
	
	/**
	 * Registered for multiplePrivateMessagesRead but takes no action.
	 */
	private Emitter.Listener onMultiplePrivateMessagesRead = new Emitter.Listener() {
		@Override
		public void call(Object... args) {
			/**
			* Nothing happens
			*
			*/
		}
	};
	/**
	 * Registered for multipleMessages but takes no action.
	 */
	private Emitter.Listener onMultipleMessages = new Emitter.Listener() {
		@Override
		public void call(Object... args) {
			/**
			* Nothing happens
			*
			*/
		}
	};
    /**
     * Applies one block or unblock change from the server to the stored user. It is skipped when
     * no user with an id of at least 1 is stored. A type other than block or unblock leaves the
     * list as it is, but the user is still saved and the broadcast still goes out.
     */
    private Emitter.Listener onUpdateUnavailableIdsList = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.d(TAG, "updateUnavailableIdsList..........................................");

            final User user = Utils.getInstance().getCurrentUser();
            if (user == null || user.getId() < 1) {
                return;
            }

            JSONObject obj = (JSONObject) args[0];

            try {
                String type = obj.getString("type");
                int blockId = obj.getInt("fromId");

                if (type.equals("block")) {
                    user.getUnavailableIds().add(blockId);
                } else if (type.equals("unblock")) {
                    // Boxing with Integer.valueOf makes the call remove the matching value rather
                    // than the element at that position in a List.
                    user.getUnavailableIds().remove(Integer.valueOf(blockId));
                }

                // Writes the changed user back through Utils before screens are told to refresh
                // their blocked state.
                Utils.getInstance().saveCurrentUser(mContext);

                Intent intent = new Intent(BoneConstants.BROADCAST_BLOCKED_USER);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Replaces the whole unavailable-id list with the ids array from the payload. An empty array
     * results in an empty list, not an unchanged one.
     */
    private Emitter.Listener onInitializeUnavailableIdsList = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.d(TAG, "initializeUnavailableIdsList..........................................");

            final User user = Utils.getInstance().getCurrentUser();
            if (user == null || user.getId() < 1) {
                return;
            }

            JSONObject obj = (JSONObject) args[0];

            try {
                JSONArray ids = obj.getJSONArray("ids");

                ArrayList<Integer> unavailableIds = new ArrayList<>();
                for (int i = 0; i < ids.length(); i++) {
                    unavailableIds.add(ids.getInt(i));

                }

                user.setUnavailableIds(unavailableIds);
                Utils.getInstance().saveCurrentUser(mContext);

                Intent intent = new Intent(BoneConstants.BROADCAST_BLOCKED_USER);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Attached to both groupChatCreated and groupChatAddUser, so either event triggers the same
     * refresh broadcast.
     */
    private Emitter.Listener onGroupChatCreated = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // No need to parse any data, just notify the listeners.
            Intent intent = new Intent(BoneConstants.BROADCAST_GROUP_CHAT_CREATED);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        }
    };
    /**
     * The room id is read from the payload key id and sent out as roomId.
     */
    private Emitter.Listener onKickedFromGroup = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            JSONObject obj = (JSONObject) args[0];
            try {
                int roomId = obj.getInt("id");

                Intent intent = new Intent(BoneConstants.BROADCAST_KICKED_FROM_GROUP);
                intent.putExtra("roomId", roomId);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Opens BlockAlertActivity with FLAG_ACTIVITY_CLEAR_TASK, which removes the task's existing
     * activities so that the block screen is all that remains.
     */
    private Emitter.Listener onAdminBlock = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.d(TAG, "AdminBlock..........................................");

            JSONObject obj = (JSONObject) args[0];

            Intent popup = new Intent(mContext, BlockAlertActivity.class);
            // The msg extra is added only when present; if reading it fails, the block screen
            // still opens without it.
            if (obj.has("msg")) {
                try {
                    popup.putExtra("msg", obj.getString("msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            popup.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            mContext.startActivity(popup);
        }
    };
    /**
     * Registered for AdministrativeWarning but takes no action.
     */
    private Emitter.Listener onAdministrativeWarning = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
			/**
             * Nothing happens
             *
             */
        }
    };
    /**
     * Each entry in statuses becomes an OnlineUpdate filled from whichever keys it carries, and
     * the matching stored Chat is updated. One broadcast then carries all updates. A payload
     * without statuses returns early and sends no broadcast.
     */
    private Emitter.Listener onGetChatsOnlineStatus = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.d(TAG, "getChatsOnlineStatus..........................................");

            JSONObject obj = (JSONObject) args[0];

            if (!obj.has("statuses")) {
                return;
            }

            try {
                ArrayList<OnlineUpdate> updates = new ArrayList<>();
                JSONArray statuses = obj.getJSONArray("statuses");

                for (int i = 0; i < statuses.length(); i++) {
                    JSONObject status = statuses.getJSONObject(i);

                    OnlineUpdate onlineUpdate = new OnlineUpdate();

                    if (status.has("id")) {
                        onlineUpdate.setId(status.getInt("id"));
                    }
                    if (status.has("onlineStatus")) {
                        onlineUpdate.setOnlineStatus(status.getInt("onlineStatus"));
                    }
                    if (status.has("smallImageUrl")) {
                        onlineUpdate.setSmallImageUrl(status.getString("smallImageUrl"));
                    }
                    if (status.has("username")) {
                        onlineUpdate.setUsername(status.getString("username"));
                    }
                    updates.add(onlineUpdate);

                    /* Update the Chat object on the database and broadcast view change */
                    Realm realm = Realm.getDefaultInstance();
                    // A Realm instance is opened and closed for each entry, and only the first
                    // Chat whose userId equals the entry's id is changed.
                    Chat chat = realm.where(Chat.class).equalTo("userId", onlineUpdate.getId()).findFirst();
                    if (chat != null) {

                        // Realm only allows changes to managed objects inside a transaction. Keys
                        // absent from the entry are written as whatever an unset OnlineUpdate
                        // returns.
                        realm.beginTransaction();

                        chat.setOnlineStatus(onlineUpdate.getOnlineStatus());
                        chat.setImageUrl(onlineUpdate.getSmallImageUrl());
                        chat.setUsername(onlineUpdate.getUsername());

                        realm.commitTransaction();
                    }
                    realm.close();
                }

                Intent intent = new Intent(BoneConstants.BROADCAST_ONLINE_UPDATES);
                // The full list goes out in one extra even if some entries matched no stored chat.
                intent.putExtra("onlineUpdates", updates);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };
    private Emitter.Listener onGetStatus = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.d(TAG, "onGetStatus..........................................");
            Log.d(TAG, "onGetStatus.........." + args.toString() + "...........");

            // The payload values are cast straight to int, so the server must send them as
            // integers.
            JSONObject obj = (JSONObject) args[0];

            Intent intent = new Intent(BoneConstants.BROADCAST_STATUS_UPDATES);
            try {
                if (obj.has("userId")) {
                    intent.putExtra("userId", ((int) obj.get("userId")));
                }
                if (obj.has("status")) {
                    intent.putExtra("status", ((int) obj.get("status")));
                }

            } catch (JSONException ex) {
                ex.printStackTrace();
            }

            // Sent even when neither userId nor status was present, in which case the intent has
            // no extras.
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        }
    };

    /**
     * Lazily creates the shared manager. Only the first caller's context is kept; later arguments
     * are ignored until closeConnection clears the instance.
     */
    public static SocketIOManager getInstance(Context context) {
        if (instance == null) {
            instance = new SocketIOManager(context);
        }
        return instance;
    }

    public boolean isConnected() {
        return mSocket.connected();
    }

    /**
     * forceNew makes IO.socket return a new connection instead of a shared one. Because
     * reconnection is false, the library does not retry after a drop, and connect() has to be
     * called again. mContext is assigned only after the URL parses, so on URISyntaxException both
     * fields stay null.
     */
    public SocketIOManager(Context context) {
        try {
            IO.Options options = new IO.Options();
            options.forceNew = true;
            options.reconnection = false;
            mSocket = IO.socket(context.getString(R.string.server_url), options);
            mContext = context;
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when there is no stored user. With a user and a live socket it only logs in
     * again; otherwise it rebuilds the listeners and opens the socket.
     */
    public void connect() {
        User user = Utils.getInstance().getCurrentUserSafe(mContext);
        if (user != null && mSocket.connected()) {
            // Back in the foreground on a live connection: log in again instead of reconnecting.
            emitLoginSignup();
        } else if (user != null) {
            // off() clears every listener first so that establishConnection does not attach each
            // handler a second time, which would make every event fire twice.
            mSocket.off();
            establishConnection();
        }
    }

    /**
     * All handlers are attached before connect(), so the EVENT_CONNECT listener is already in
     * place when the connection completes and login can run.
     */
    private void establishConnection() {
        mSocket.on(Socket.EVENT_CONNECT, onConnect);
        mSocket.on("typing", onTyping);
        mSocket.on("typingStopped", onTypingStopped);
        mSocket.on("privateMessage", onPrivateMessageReceived);
        mSocket.on("groupChatMessage", onGroupChatMessage);
        mSocket.on("privateMessageDelivered", onPrivateMessageDelivered);
        mSocket.on("privateMessageRead", onPrivateMessageRead);
        mSocket.on("privateMessageSent", onPrivateMessageSent);
        mSocket.on("groupChatMessageSent", onGroupeMessageSent);
        mSocket.on("messageStatusUpdate", messageStatusUpdate);
        mSocket.on("videoCall", onVideoCall);
        mSocket.on("rejectCall", onRejectCall);
		mSocket.on("multiplePrivateMessagesDelivered", onMultiplePrivateMessagesDelivered);
		mSocket.on("multiplePrivateMessagesRead", onMultiplePrivateMessagesRead);
		mSocket.on("multipleMessages", onMultipleMessages);
        mSocket.on("updateUnavailableIdsList", onUpdateUnavailableIdsList);
        mSocket.on("initializeUnavailableIdsList", onInitializeUnavailableIdsList);
        mSocket.on("groupChatCreated", onGroupChatCreated);
        mSocket.on("groupChatAddUser", onGroupChatCreated);
        mSocket.on("kickedFromGroup", onKickedFromGroup);
        mSocket.on("getChatsOnlineStatus", onGetChatsOnlineStatus);
        mSocket.on("AdministrativeWarning", onAdministrativeWarning);
        mSocket.on("AdminBlock", onAdminBlock);
        mSocket.on("getStatus", onGetStatus);
        mSocket.on("messageDelete", onMessageDelete);
        mSocket.on("setUserOffline", onOffline);
        mSocket.on(Socket.EVENT_CONNECT_TIMEOUT, onTimeout);
        mSocket.on(Socket.EVENT_CONNECT_ERROR, onConnectError);
        mSocket.on(Socket.EVENT_DISCONNECT, onDisconnect);
        mSocket.connect();
    }

    /**
     * Sends the user ids to query, plus the caller's id as fromId. The reply is handled by the
     * listener registered under the same event name, which updates Realm and broadcasts the
     * results.
     */
    public void emitGetChatsOnlineStatus(int id, ArrayList<Integer> userIds) {
        try {
            JSONObject params = new JSONObject();
            JSONArray ids = new JSONArray(userIds);
            params.put("userIds", ids);
            params.put("fromId", id);

            mSocket.emit("getChatsOnlineStatus", params);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends the room and message ids under messageDelete; local removal is not handled here.
     */
    public void emitDeleteMessage(int roomId, long messageId) {
        try {
            JSONObject object = new JSONObject();
            object.put("roomId", roomId);
            object.put("messageId", messageId);

            mSocket.emit("messageDelete", object);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends the whole message as a Gson JSON string rather than a JSONObject.
     */
    public void emitSendMessage(RoomMessage message) {
        String json = new Gson().toJson(message);
        mSocket.emit("privateMessage", json);
    }

    /**
     * Same serialisation as emitSendMessage, but under the groupChatMessage event.
     */
    public void emitSendGroupMessage(RoomMessage message) {
        String json = new Gson().toJson(message);
        mSocket.emit("groupChatMessage", json);
    }

    /**
     * Sends only the bare user id, and only when a user with an id of at least 1 is stored.
     */
    public void emitUserAway() {
        User user = Utils.getInstance().getCurrentUser();
        if (user == null || user.getId() < 1) {
            return;
        }

        mSocket.emit("setUserAway", user.getId());
    }

    /**
     * Same guard and payload as emitUserAway, but under setUserOffline.
     */
    public void emitUserOffline() {
        User user = Utils.getInstance().getCurrentUser();
        if (user == null || user.getId() < 1) {
            return;
        }

        mSocket.emit("setUserOffline", user.getId());
    }

    /**
     * Sends two events in order: loginsignup with the id and stored password, then getStatus with
     * only the id. The reply to getStatus is handled by onGetStatus.
     */
    private void emitLoginSignup() {
        User user = Utils.getInstance().getCurrentUser();
        if (user == null || user.getId() < 1) {
            return;
        }
        Log.d(TAG, "------------------------ Login Signup");

        JSONObject userId = new JSONObject();
        JSONObject userNamePassword = new JSONObject();

        try {
            userId.put("userId", user.getId());
            userNamePassword.put("userId", user.getId());
            userNamePassword.put("password", user.getPassword());

            mSocket.emit("loginsignup", userNamePassword);
            mSocket.emit("getStatus", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * roomId is written as a string here, while incoming typing payloads are read with getInt.
     */
    public void emitTyping(int toId, String roomId) {
        try {
            JSONObject object = new JSONObject();
            object.put("roomId", roomId);
            object.put("toUserId", toId);
            mSocket.emit("typing", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same payload as emitTyping, but under typingStopped.
     */
    public void emitTypingStopped(int toId, String roomId) {
        try {
            JSONObject object = new JSONObject();
            object.put("roomId", roomId);
            object.put("toUserId", toId);
            mSocket.emit("typingStopped", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by onPrivateMessageReceived with the delivered status and can also be used for other
     * statuses; the keys match those read by the messageStatusUpdate listener.
     */
    public void emitPrivateMessageUpdate(long messageId, int roomId, int deliveryStatus) {
        try {
            JSONObject object = new JSONObject();
            object.put("messageId", messageId);
            object.put("roomId", roomId);
            object.put("deliveryStatus", deliveryStatus);

            mSocket.emit("messageStatusUpdate", object);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Updates and saves the local list before emitting, so the local state changes even when no
     * reply comes back. The payload carries both the single id and the full blockIds array.
     */
    public void emitUpdateUnavailableIdsList(String type, int blockId, ArrayList<Integer> blockIds) {
        try {
            final User user = Utils.getInstance().getCurrentUser();
            if (user == null || user.getId() < 1) {
                return;
            }

            JSONObject object = new JSONObject();
            object.put("id", blockId);
            object.put("ids", new JSONArray(blockIds));
            object.put("fromId", user.getId());
            object.put("type", type);

            if (type.equals("block")) {
                user.getUnavailableIds().add(blockId);
            } else if (type.equals("unblock")) {
                // An unblock with a blockId of 0 or less clears the whole list. For example, type
                // unblock with blockId 0 empties it and sends id 0.
                if (blockId > 0) {
                    user.getUnavailableIds().remove(Integer.valueOf(blockId));
                } else {
                    user.getUnavailableIds().clear();
                }
            }

            Utils.getInstance().saveCurrentUser(mContext);

            mSocket.emit("updateUnavailableIdsList", object);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a call by sending the keys that onVideoCall reads on the other side; callType is
     * fixed at 2.
     */
    public void emitCallUser(int callId, String room) {
        try {
            final User user = Utils.getInstance().getCurrentUser();
            if (user == null || user.getId() < 1) {
                return;
            }

            JSONObject object = new JSONObject();
            object.put("fromId", user.getId());
            object.put("fromUsername", user.getUsername());

            // A missing image URL is sent as an empty string, so fromSmallImage is present in
            // every payload.
            if (user.getSmallImageUrl() != null) {
                object.put("fromSmallImage", user.getSmallImageUrl());
            } else {
                object.put("fromSmallImage", "");
            }

            object.put("toId", callId);
            object.put("callType", 2);
            object.put("room", room);

            mSocket.emit("videoCall", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the same payload shape as emitCallUser, but under rejectCall.
     */
    public void emitRejectCall(int callId, String room) {
        try {
            final User user = Utils.getInstance().getCurrentUser();
            if (user == null || user.getId() < 1) {
                return;
            }

            JSONObject object = new JSONObject();
            object.put("fromId", user.getId());
            object.put("fromUsername", user.getUsername());

            if (user.getSmallImageUrl() != null) {
                object.put("fromSmallImage", user.getSmallImageUrl());
            } else {
                object.put("fromSmallImage", "");
			}
				
            object.put("toId", callId);
            object.put("callType", 2);
            object.put("room", room);

            mSocket.emit("rejectCall", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * After this both fields are null, so this object can no longer send or check its connection.
     * Callers must get a new manager through getInstance and call connect() again.
     */
    public void closeConnection() {
        mSocket.disconnect();
        mSocket = null;
        instance = null;
    }

}
