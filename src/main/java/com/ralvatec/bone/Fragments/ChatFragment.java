/*
 * Shows the current user's chat rooms in a vertical list and reloads them through
 * ChatListPresenter each time the fragment resumes, and whenever one of five local broadcasts
 * arrives while it is resumed. The fragment is the presenter's view: the presenter calls back
 * showWait, onError and getChatsSuccess, and getChatsSuccess hands a sorted list to
 * ChatListAdapter. onViewCreated must run before onResume, because it creates the presenter and
 * the adapter that the later calls use. Tapping a room opens ChatActivity. The new-group button
 * starts NewGroupActivity for a result, and its ids and name go to the presenter, which creates
 * the room and reloads the list.
 */
package com.ralvatec.bone.Fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvatec.bone.Activities.NewGroupActivity;
import com.ralvatec.bone.Activities.chat.ChatActivity;
import com.ralvatec.bone.Adapters.ChatListAdapter;
import com.ralvatec.bone.Models.ChatRoomsResponse;
import com.ralvatec.bone.Models.CreateChatRoomResponse;
import com.ralvatec.bone.Models.User;
import com.ralvatec.bone.R;
import com.ralvatec.bone.Utils.BoneConstants;
import com.ralvatec.bone.Utils.Utils;

import java.util.List;

public class ChatFragment extends Fragment implements ChatListAdapter.ChatListInterface, ChatListInterface.View {

    /**
     * Request code that links the launch in newGroupClick to the check in onActivityResult.
     * Results that carry any other request code are ignored.
     */
    private static final int REQUEST_NEW_GROUP = 111;
    private ChatListAdapter mChatListAdapter;
    @BindView(R.id.chat_list_recyclerView) RecyclerView chatListRecyclerView;
    @BindView(R.id.progress) FrameLayout progress;
    private OnFragmentInteractionListener mListener;
    private ChatListPresenter chatListPresenter;
    /**
     * Id of the current user, set in onViewCreated. onRoomClick uses it to find the other member
     * of a one-to-one room.
     */
    private int myId;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat, container, false);
        // Fills the @BindView fields and attaches the new-group click handler. Both fields stay
        // null until this runs, so initRecycler must come after it.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        User user = Utils.getInstance().getCurrentUserSafe(getContext());
        myId = user.getId();
        // The presenter keeps this user and takes the id and token for every API call from it.
        chatListPresenter = new ChatListPresenter(user);
        // The view must be set before start or getChats runs, since the presenter reports wait
        // state, errors and results only to this view.
        chatListPresenter.setView(this);
        initRecycler();
    }


    private void initRecycler(){
        LinearLayoutManager llm = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        chatListRecyclerView.setLayoutManager(llm);
        chatListRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter also receives the current user's id, read again through Utils rather than
        // taken from myId.
        mChatListAdapter = new ChatListAdapter(getContext(), this, Utils.getInstance().getCurrentUserSafe(getContext()).getId());
        chatListRecyclerView.setAdapter(mChatListAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter is started first, then the receivers are registered, then a reload runs.
        // Broadcasts sent while paused are missed, but this reload picks up any change they
        // announced.
        chatListPresenter.start();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiver,
                new IntentFilter(BoneConstants.BROADCAST_PRIVATE_MESSAGE_RECEIVED));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiver,
                new IntentFilter(BoneConstants.BROADCAST_GROUP_CHAT_CREATED));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiver,
                new IntentFilter(BoneConstants.BROADCAST_GROUP_MESSAGE_RECEIVED));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiver,
                new IntentFilter(BoneConstants.BROADCAST_KICKED_FROM_GROUP));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiver,
                new IntentFilter(BoneConstants.BROADCAST_BLOCKED_USER));
        loadChatList();
    }

    /**
     * All five actions are handled the same way, with a full reload of the list. The intent's
     * contents are never read.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadChatList();
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // A single unregister call removes the receiver from all five filters registered in
        // onResume.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
    }

    @OnClick(R.id.chats_new_group_btn)
    public void newGroupClick(){
        Intent intent = new Intent(getContext(), NewGroupActivity.class);
        startActivityForResult(intent, REQUEST_NEW_GROUP);
    }

    private void loadChatList(){
        chatListPresenter.getChats();
    }

    @Override
    public void deleteRoom(ChatRoomsResponse.Chatroom chatroom) {
        // Only the room id is passed. The presenter deletes the room, fetches the list again and
        // delivers it through getChatsSuccess.
        chatListPresenter.deleteGroup(chatroom.getId());
    }

    @Override
    public void onRoomClick(ChatRoomsResponse.Chatroom chatroom) {
        Intent intent = new Intent(getContext(), ChatActivity.class);
        // For a one-to-one room the other member's id goes in as "userId". A group room gets only
        // "roomId" and "isGroup".
        if(!chatroom.isGroup()) {
            ChatRoomsResponse.GroupUsers selectedUser = null;

            // Keeps the last member whose id differs from myId. With members 5 and 9 and myId 5,
            // the result is 9. If every member matches myId, no "userId" extra is added.
            for(ChatRoomsResponse.GroupUsers users : chatroom.getGroupUsers()){
                if(users.getUser_id() != myId) selectedUser = users;
            }

            if(selectedUser != null) intent.putExtra("userId", selectedUser.getUser_id());
        }
        intent.putExtra("roomId", chatroom.getId());
        intent.putExtra("isGroup", chatroom.isGroup());
        startActivity(intent);
    }

    @Override
    public void showWait(boolean wait) {
        // GONE removes the progress frame from layout when it is hidden, instead of leaving an
        // empty space.
        progress.setVisibility(wait ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onError(String message) {
        Utils.getInstance().showToast(getContext(), message);
    }

    @Override
    public void getChatsSuccess(List<ChatRoomsResponse.Chatroom> chatRooms) {
        // Every successful load, create or delete passes the whole sorted list here.
        mChatListAdapter.addAll(chatRooms);
    }

    @Override
    public void createGroupSuccess(CreateChatRoomResponse createChatRoomResponse) {
    }

    @Override
    public void onStop() {
        super.onStop();
        // Disposes the presenter's pending requests, so no callback reaches the view after it
        // stops. The next onResume starts fresh requests.
        chatListPresenter.stop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A room is created only for a RESULT_OK from the new-group screen. The result carries the
        // member ids as a String array under "ids" and the room name under "name".
        if(requestCode == REQUEST_NEW_GROUP && resultCode == Activity.RESULT_OK){
            String[] ids = data.getStringArrayExtra("ids");
            String name = data.getStringExtra("name");
            chatListPresenter.createRoomSingle(ids, name);
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
