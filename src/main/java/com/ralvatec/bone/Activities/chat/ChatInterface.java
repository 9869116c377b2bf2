/*
 * Defines the contract between the chat screen and its presenter. Presenter lists the requests the
 * screen can make, such as loading groups, messages and users, sending text, images and audio, and
 * changing online or album state. View, built on BaseView, receives the outcomes as success
 * callbacks with typed results, or as an error message. Neither interface holds any state.
 */
package com.ralvatec.bone.Activities.chat;

import com.ralvatec.bone.API.API_Response;
import com.ralvatec.bone.API.ChatPhotoResponse;
import com.ralvatec.bone.API.GetUserResponse;
import com.ralvatec.bone.API.SearchUserResponse;
import com.ralvatec.bone.Models.ChatRoomsResponse;
import com.ralvatec.bone.Models.RoomDetailsResponse;
import com.ralvatec.bone.Models.RoomMessage;
import com.ralvatec.bone.base.BaseView;

import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public interface ChatInterface
{
    interface View extends BaseView
    {
        /**
         * Redeclared from BaseView so error reporting is visibly part of this contract; one
         * implementation satisfies both.
         */
        @Override
        void onError(String message);
        /**
         * Success callbacks carry typed response objects, except getReferralSuccess, which
         * receives raw JSON as a String, and uploadAudioSuccess, which receives the unparsed
         * ResponseBody.
         */
        void getGroupsSuccess(List<ChatRoomsResponse.Chatroom> rooms);
        void searchUsersSuccess(SearchUserResponse response);
        void getReferralSuccess(String referralJSON);
        void getNewsGuysSuccess(SearchUserResponse response);
        void addUserToGroupSuccess();
        void getGroupDetailsSuccess(RoomDetailsResponse response);
        void getOtherUserSuccess(GetUserResponse response);
        void getMessagesSuccess(List<RoomMessage> messages);
        /**
         * The response comes with the photo's timer, so the screen can set it on the photo it
         * sends.
         */
        void uploadImageSuccess(ChatPhotoResponse response, int timer);
        void uploadAudioSuccess(ResponseBody responseBody);
        void addMessage(RoomMessage message);
        void appearOnlineSuccess();
        void appearOfflineSuccess();
        void lockAlbumSuccess(API_Response response);
        void unLockAlbumSuccess(API_Response response);
        /**
         * Unlike the success callbacks, this hands the screen a room id value.
         */
        void getRoomId(int roomId);
    }
    
    interface Presenter
    {
        void getGroups();
        void search(String searchString);
        void getReferral(int userId);
        void getNewGuys();
        void addUserToGroup(int userId, int roomId);
        void removeUser();
        void getGroupDetails();
        /**
         * Some requests take the token as an argument, while others, such as getGroups, take none.
         */
        void getUser(int userId, String token);
        void getMessages(int offset, int limit, String token);
        /**
         * isGroup and timer travel together; timer is passed even when isGroup is true.
         */
        void sendImage(MultipartBody.Part file, HashMap<String, RequestBody> params, boolean isGroup, int timer);
        void uploadAudio(MultipartBody.Part file);
        void sendMessage(RoomMessage message);
        void appearOnline();
        void appearOffline();
        void lockAlbum();
        void unLockAlbum();
        void getRoomDetails(int roomId, String token);
        void deletePhoto(long photoId, int position);
        void createChatRoom(HashMap body, String name);
        void getUserWithRoom(int userId, int roomId, String token);
    }
}
