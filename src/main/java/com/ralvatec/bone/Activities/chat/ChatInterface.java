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

/**
 * Contract between the chat screen and its presenter.
 */
public interface ChatInterface
{
    /**
     * Results and failures reach the screen through these callbacks. Errors arrive as a single
     * message string via onError.
     */
    interface View extends BaseView
    {
        @Override
        void onError(String message);
        void getGroupsSuccess(List<ChatRoomsResponse.Chatroom> rooms);
        void searchUsersSuccess(SearchUserResponse response);
        void getReferralSuccess(String referralCode);
        void getNewsGuysSuccess(SearchUserResponse response);
        void addUserToGroupSuccess();
        void getGroupDetailsSuccess(RoomDetailsResponse response);
        void getOtherUserSuccess(GetUserResponse response);
        void getMessagesSuccess(List<RoomMessage> messages);
        /**
         * The response comes with a room id, so the screen can tell which room the upload belongs
         * to.
         */
        void uploadImageSuccess(ChatPhotoResponse response, int roomId);
        void uploadAudioSuccess(ResponseBody responseBody);
        void addMessage(RoomMessage message);
        void appearOnlineSuccess();
        void appearOfflineSuccess();
        void lockAlbumSuccess(API_Response response);
        void unLockAlbumSuccess(API_Response response);
        void getRoomId(int roomId);
    }
    
    /**
     * Every request returns void, so each result can reach the caller only through a
     * ChatInterface.View callback.
     */
    interface Presenter
    {
        void getGroups();
        void search(String searchString);
        void getReferral(int userId);
        void getNewGuys();
        void addUserToGroup(int roomId, int receiverId);
        void removeUser();
        void getGroupDetails();
        void getUser(int userId, String status);
        void getMessages(int roomId, int page, String status);
        /**
         * isNewRoom and roomId travel together; roomId is passed even when isNewRoom is true.
         */
        void sendImage(MultipartBody.Part file, HashMap<String, RequestBody> params, boolean isNewRoom, int roomId);
        void uploadAudio(MultipartBody.Part file);
        void sendMessage(RoomMessage message);
        void appearOnline();
        void appearOffline();
        void lockAlbum();
        void unLockAlbum();
        void getRoomDetails(int roomId, String status);
        /**
         * position is passed through alongside the photo id.
         */
        void deletePhoto(long photoId, int position);
        void createChatRoom(HashMap body, String status);
        void getUserWithRoom(int userId, int roomId, String status);
    }
}
