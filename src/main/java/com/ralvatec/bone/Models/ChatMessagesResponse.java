package com.ralvatec.bone.Models;

import java.util.ArrayList;

/**
 * {"data": {"messages": [...]}}: one page of a room's messages, newest first.
 */
public class ChatMessagesResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private ArrayList<RoomMessage> messages = new ArrayList<>();

        public ArrayList<RoomMessage> getMessages() {
            return messages;
        }
    }
}
