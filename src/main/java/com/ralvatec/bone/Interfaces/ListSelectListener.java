/*
 * Single callback that hands the selected ChatRoomsResponse.Chatroom to its implementer.
 */
package com.ralvatec.bone.Interfaces;

import com.ralvatec.bone.Models.ChatRoomsResponse;

public interface ListSelectListener {
    void didSelectItem(ChatRoomsResponse.Chatroom chatRoomData);
}
