/*
 * Contract between the chat list screen and its presenter. View is what the presenter calls back
 * with results and errors, and showWait comes from BaseView. Presenter is what the screen calls to
 * create, delete and load rooms.
 */
package com.ralvatec.bone.Fragments;

import com.ralvatec.bone.Models.ChatRoomsResponse;
import com.ralvatec.bone.Models.CreateChatRoomResponse;
import com.ralvatec.bone.base.BaseView;

import java.util.List;

public interface ChatListInterface {
    interface View extends BaseView{

        void getChatsSuccess(List<ChatRoomsResponse.Chatroom> chatRooms);
        void createGroupSuccess(CreateChatRoomResponse createChatRoomResponse);
        void onError(String message);
    }

    interface Presenter{
        /**
         * userId holds the ids of the chosen members, and name becomes the room's name.
         */
        void createRoomSingle(String[] userId, String name);
        void deleteGroup(int groupId);
        void getChats();
    }
}
