// Stand-in for Twilio Video's com.twilio.video.Video: connects to rooms kept in this process; rooms of the same name share participants. No media flows.
package com.twilio.video;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Video {

    private static final Map<String, List<Room>> rooms = new HashMap<>();
    private static final Handler main = new Handler(Looper.getMainLooper());

    private Video() {
    }

    /**
     * Joins the room named in the options. The listener hears, on the main thread, that this room
     * connected (or failed, without a room name), and then who else joins or leaves it.
     */
    public static Room connect(Context context, ConnectOptions options, Room.Listener listener) {
        Room room = new Room(options, listener);
        main.post(() -> {
            if (room.left) {
                return;
            }
            if (options.roomName == null || options.roomName.isEmpty()) {
                listener.onConnectFailure(room, new TwilioException("A room name is needed"));
                return;
            }
            List<Room> same = rooms.get(options.roomName);
            if (same == null) {
                same = new ArrayList<>();
                rooms.put(options.roomName, same);
            }
            room.connected = true;
            same.add(room);
            listener.onConnected(room);
            for (Room other : same) {
                if (other != room) {
                    other.listener.onParticipantConnected(other, room.asParticipant());
                }
            }
        });
        return room;
    }

    static List<RemoteParticipant> othersIn(Room room) {
        List<RemoteParticipant> others = new ArrayList<>();
        if (room.connected) {
            for (Room other : rooms.get(room.options.roomName)) {
                if (other != room) {
                    others.add(other.asParticipant());
                }
            }
        }
        return others;
    }

    static void leave(Room room) {
        room.left = true;
        if (!room.connected) {
            return;
        }
        room.connected = false;
        List<Room> same = rooms.get(room.options.roomName);
        same.remove(room);
        if (same.isEmpty()) {
            rooms.remove(room.options.roomName);
        }
        main.post(() -> {
            room.listener.onDisconnected(room, null);
            for (Room other : same) {
                other.listener.onParticipantDisconnected(other, room.asParticipant());
            }
        });
    }
}
