/*
 * Shows the current user's block list. onCreate starts the request, then sets up a vertical
 * RecyclerView whose BlockUserListAdapter holds a list that is empty at first. The activity is its
 * own Retrofit callback. onResponse closes the spinner and, on success, swaps in the server's
 * blocklist and refreshes the adapter; every failure path shows a toast. The hud field is shared
 * by the request and both callbacks.
 */
package com.ralvatec.bone.Activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvatec.bone.API.APIBuilder;
import com.ralvatec.bone.API.API_Interface;
import com.ralvatec.bone.API.BlockListResponse;
import com.ralvatec.bone.API.ErrorResponse;
import com.ralvatec.bone.Adapters.BlockUserListAdapter;
import com.ralvatec.bone.Models.User;
import com.ralvatec.bone.R;
import com.ralvatec.bone.Utils.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BlockListActivity extends AppCompatActivity implements Callback<BlockListResponse> {
    @BindView(R.id.blocking_list_recyclerView)
    RecyclerView blocking_list_recyclerView;

    private BlockUserListAdapter blockUserListAdapter;
    /**
     * Starts empty so the adapter has a list before the server replies; onResponse replaces this
     * reference.
     */
    private ArrayList<BlockListResponse.BlockUser> blockUsers = new ArrayList<>();

    private KProgressHUD hud;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_block_list);
        ButterKnife.bind(this);

        // Only enqueues the call. onResponse uses blockUserListAdapter, so the adapter set up
        // below must exist before the callback runs.
        getBlockingList();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        blocking_list_recyclerView.setLayoutManager(layoutManager);
        blocking_list_recyclerView.setItemAnimator(new DefaultItemAnimator());
        blockUserListAdapter = new BlockUserListAdapter(this, blockUsers);
        blocking_list_recyclerView.setAdapter(blockUserListAdapter);
    }

    private void getBlockingList() {
        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        hud.show();

        API_Interface apii = APIBuilder.Builder().create(API_Interface.class);
        User currentUser = Utils.getInstance().getCurrentUser();
        // Needs a cached current user; its id and token are sent to the block list endpoint.
        Call<BlockListResponse> call = apii.getBlocklist(currentUser .getId(), currentUser.getToken());
        call.enqueue(this);
    }

    @Override
    public void onResponse(Call<BlockListResponse> call, Response<BlockListResponse> response) {
        // Dismissed first so that every outcome below closes the spinner.
        hud.dismiss();

        if (response.isSuccessful()) {
            BlockListResponse result = response.body();
            // A 2xx reply can still carry a failure flag. In that case its message is shown as a
            // toast and the list stays unchanged.
            if (result.isSuccess()) {
                blockUsers = result.getData().blocklist;
                // Reassigning blockUsers does not change the list the adapter was built with, so
                // setList hands over the new list before the refresh.
                blockUserListAdapter.setList(blockUsers);
                blockUserListAdapter.notifyDataSetChanged();
            } else {
                Utils.getInstance().showToast(this, result.getMessage());
            }

        } else {
            // Non-2xx reply: the error body is parsed as ErrorResponse, its message is shown, and
            // the screen closes. If the body can't be read or parsed, the screen stays open
            // with no message.
            ResponseBody errorBody = response.errorBody();
            Gson gson = new GsonBuilder().create();
            try {
                String errorMsg = errorBody.string();
                ErrorResponse errorResponse = gson.fromJson(errorMsg, ErrorResponse.class);
                Utils.getInstance().showToast(this, errorResponse.getMessage());
              finish();
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onFailure(Call<BlockListResponse> call, Throwable t) {
        hud.dismiss();
        Utils.getInstance().showToast(BlockListActivity.this, "Please check your internet connection");
    }
}
