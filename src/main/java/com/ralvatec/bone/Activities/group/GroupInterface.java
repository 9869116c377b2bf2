/*
 * Contract between the group detail screen and its presenter. The Presenter side starts the
 * remove, delete and load requests, and the View side receives each result or error.
 */
package com.ralvatec.bone.Activities.group;

import com.ralvatec.bone.Models.RoomDetailsResponse;
import com.ralvatec.bone.base.BaseView;

public interface GroupInterface {
    interface View extends BaseView {
        void removeUserSuccess(int userId);
        void deleteGroupSuccess();
        void getRoomSuccess(RoomDetailsResponse response);
        void getRoomError();
        void onError(String error);
    }

    interface Presenter {
        void removeUser(int roomId, int userId);
        void deleteGroup(int roomId);
        void getGroupDetails(int chatRoomId);
    }
}
