package com.ralvatec.bone.Models;

import java.util.ArrayList;

/**
 * {"data": {"chatroom": [...]}}: the user's rooms. Each room has the JSON names of Chatroom plus
 * roomMessage (its last message, if any); each member those of GroupUsers plus onlineStatus.
 */
public class ChatRoomsResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private ArrayList<Chatroom> chatroom = new ArrayList<>();

        public ArrayList<Chatroom> getChatroom() {
            return chatroom;
        }
    }

    public static class Chatroom {
        private int id;
        private String name;
        private boolean isGroup;
        private ArrayList<GroupUsers> groupUsers = new ArrayList<>();
        private ArrayList<RoomMessage> roomMessage = new ArrayList<>();

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean isGroup() {
            return isGroup;
        }

        public ArrayList<GroupUsers> getGroupUsers() {
            return groupUsers;
        }

        public ArrayList<RoomMessage> getRoomMessage() {
            return roomMessage;
        }
    }

    public static class GroupUsers extends com.ralvatec.bone.Models.GroupUsers {
        private int onlineStatus;

        public int getOnlineStatus() {
            return onlineStatus;
        }
    }
}
