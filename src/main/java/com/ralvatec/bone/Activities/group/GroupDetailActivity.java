/*
 * Shows one chat group's members and lets the user open the group's media history, delete the
 * group or remove a member, while a GroupPresenter makes every network call. onCreate reads the
 * room id from the launching intent and sets up the member list. It then asks the presenter for
 * the room details, and the presenter answers through the GroupInterface.View callbacks below.
 * getRoomSuccess stores the response that the click handlers and removeUser later read the
 * chatroom id from. A deleted group ends the screen with RESULT_OK, and a failed details load
 * closes it.
 */
package com.ralvatec.bone.Activities.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvatec.bone.Activities.MediaHistoryActivity;
import com.ralvatec.bone.Adapters.GroupDetailsAdapter;
import com.ralvatec.bone.Models.RoomDetailsResponse;
import com.ralvatec.bone.R;
import com.ralvatec.bone.Utils.Utils;

public class GroupDetailActivity extends AppCompatActivity implements GroupDetailsAdapter.GroupDetailsInterface, GroupInterface.View {
    @BindView(R.id.group_detail_recyclerView)
    RecyclerView detailRecyclerView;
    @BindView(R.id.progress)
    FrameLayout progress;

    private GroupPresenter groupPresenter;
    private GroupDetailsAdapter groupDetailsAdapter;
    private int roomId;
    private RoomDetailsResponse roomDetailsResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_detail);
        ButterKnife.bind(this);
        // When the intent has no "roomId" this is -1. That value still goes to getGroupDetails,
        // and if that request fails, getRoomError closes the screen.
        roomId = getIntent().getIntExtra("roomId", -1);
        // Every request the presenter makes carries this user's token.
        groupPresenter = new GroupPresenter(Utils.getInstance().getCurrentUserSafe(this));
        // The view is attached before start and before any request, so the presenter's callbacks
        // have a screen to report to.
        groupPresenter.setView(this);
        groupPresenter.start();
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        detailRecyclerView.setLayoutManager(layoutManager);
        detailRecyclerView.setItemAnimator(new DefaultItemAnimator());
        groupDetailsAdapter = new GroupDetailsAdapter(this, this);
        detailRecyclerView.setAdapter(groupDetailsAdapter);
        // The request comes after the adapter is attached, because getRoomSuccess writes straight
        // into groupDetailsAdapter.
        groupPresenter.getGroupDetails(roomId);

    }

    @OnClick(R.id.group_detail_media_history_btn)
    public void mediaHistoryClick(){
        if (roomDetailsResponse == null) return;
        Intent intent = new Intent(this, MediaHistoryActivity.class);
        intent.putExtra("isGroup", true);
        // roomDetailsResponse is assigned only in getRoomSuccess. This handler, deleteClick and
        // removeUser all read the chatroom id from it, so the buttons do nothing until it is there.
        intent.putExtra("groupId", String.valueOf(roomDetailsResponse.getData().getChatroom().getId()));
        startActivity(intent);
    }

    @OnClick(R.id.delete_group_btn)
    public void deleteClick(){
        if (roomDetailsResponse == null) return;
        groupPresenter.deleteGroup(roomDetailsResponse.getData().getChatroom().getId());
    }

    @Override
    public void removeUser(int userId) {
        // Called from the member list. It reads the chatroom id from the stored response, so it
        // relies on getRoomSuccess having run first.
        groupPresenter.removeUser(roomDetailsResponse.getData().getChatroom().getId(), userId);
    }

    @Override
    public void showWait(boolean show) {
        progress.setVisibility(show ? View.VISIBLE: View.GONE);
    }

    @Override
    public void onError(String error) {
        Utils.getInstance().showToast(this, error);
    }

    @Override
    public void removeUserSuccess(int userId) {
        // The row is dropped only after the server confirms the removal, so a failed request
        // leaves the list unchanged.
        groupDetailsAdapter.removeUser(userId);
    }

    @Override
    public void deleteGroupSuccess() {
        // RESULT_OK tells the launching screen that the group no longer exists.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void getRoomSuccess(RoomDetailsResponse response) {
        roomDetailsResponse = response;
        // The adapter gets the member list together with the chatroom's creator value.
        groupDetailsAdapter.addGroup(roomDetailsResponse.getData().getChatroom().getGroupUsers(), roomDetailsResponse.getData().getChatroom().getCreated_by());
    }

    @Override
    public void getRoomError() {
        // The presenter has already shown the error message through onError before this closes the
        // screen.
        finish();
    }

    /**
     * Requests still running end with the screen: the details are asked for only once, in
     * onCreate, so a screen that is only stopped keeps them coming.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        groupPresenter.stop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // start also runs here each time the screen becomes visible, after the call in onCreate;
        // stop runs only in onDestroy.
        groupPresenter.start();
    }
}
