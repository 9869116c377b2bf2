package com.ralvatec.bone.Models;

/**
 * {"data": {"chatroom": {...}}}: one room with its members.
 */
public class RoomDetailsResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private Chatroom chatroom;

        public Chatroom getChatroom() {
            return chatroom;
        }
    }
}
