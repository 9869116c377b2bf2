package com.ralvatec.bone.Models;

/**
 * The room created (or the existing one-to-one room found), in the form of RoomDetailsResponse.
 */
public class CreateChatRoomResponse extends RoomDetailsResponse {
}
