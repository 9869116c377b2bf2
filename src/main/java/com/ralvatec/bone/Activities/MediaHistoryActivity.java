/*
 * Shows a grid of photos shared with one user or within one group, loaded from the server page by
 * page as the user scrolls. onCreate reads the target from the intent extras, binds the grid to an
 * adapter over photoList, starts the first request and installs a scroll listener that asks for
 * more. getMoreImages enqueues a request with this activity as its callback; onResponse appends
 * the page, records the server's total and advances loadCount. isLoading is set before a request
 * is enqueued and cleared in either callback, which keeps one request in flight at a time. Tapping
 * a photo opens its large image in GalleryViewActivity.
 */
package com.ralvatec.bone.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvatec.bone.API.APIBuilder;
import com.ralvatec.bone.API.API_Interface;
import com.ralvatec.bone.API.ErrorResponse;
import com.ralvatec.bone.API.MediaHistoryResponse;
import com.ralvatec.bone.Adapters.MediaHistoryAdapter;
import com.ralvatec.bone.Models.Photo;
import com.ralvatec.bone.Models.User;
import com.ralvatec.bone.R;
import com.ralvatec.bone.Utils.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MediaHistoryActivity extends AppCompatActivity implements Callback<MediaHistoryResponse> {

    @BindView(R.id.media_grid)
    GridView gridView;

    private MediaHistoryAdapter historyAdapter;
    /**
     * Id of the other user whose media is listed, 0 when the extra is absent; only used when
     * isGroup is false.
     */
    private int user_id;
    private boolean isGroup;
    private String groupId;

    /**
     * totalCount holds the total reported by the last successful response. loadCount counts
     * handled responses, and times 60 gives the offset of the next page: after two responses the
     * next request asks from offset 120.
     */
    int totalCount = 0, loadCount = 0;
    /**
     * The adapter is built on this same list, so appended pages appear once notifyDataSetChanged
     * runs.
     */
    private ArrayList<Photo> photoList = new ArrayList<>();
    private boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_history);
        ButterKnife.bind(this);

        user_id = getIntent().getIntExtra("user_id", 0);
        isGroup = getIntent().getBooleanExtra("isGroup", false);
        groupId = getIntent().getStringExtra("groupId");

        historyAdapter = new MediaHistoryAdapter(this, photoList);
        gridView.setAdapter(historyAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes photoList directly because the adapter shows exactly that list.
                Photo item = photoList.get(position);
                Intent intent = new Intent(MediaHistoryActivity.this, GalleryViewActivity.class);
                intent.putExtra("imageURL", item.getBigImageUrl());
                startActivity(intent);
            }
        });

        // Get images from server
        getMoreImages();

        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) { }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // True whenever the last item is visible, including when the grid is shorter than
                // the screen. onScroll fires many times, so getMoreImages' isLoading and count
                // checks stop duplicate requests.
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    getMoreImages();
                }
            }
        });
    }

    private void getMoreImages() {
        // The signed-in user's id and token authenticate both kinds of request.
        User authUser = Utils.getInstance().getCurrentUser();
        if (isLoading) {
            return;
        }
        API_Interface apiService = APIBuilder.Builder().create(API_Interface.class);
        // The first load always runs; later loads only while fewer photos are held than the server
        // total. With a total of 130 and 120 held, a request at offset 120 is sent, and once 130
        // are held nothing more is asked for.
        if (loadCount == 0 || photoList.size() < totalCount) {
            isLoading = true;

            if (isGroup) {
                apiService.getGroupMediaHistory(groupId, loadCount*60, authUser.getToken()).enqueue(this);
            } else {
                apiService.getIndividualMediaHistory(authUser.getId(), user_id, loadCount*60, authUser.getToken()).enqueue(this);
            }

        }
    }

    @Override
    public void onResponse(Call<MediaHistoryResponse> call, Response<MediaHistoryResponse> response) {
        if (response.isSuccessful()) {
            MediaHistoryResponse historyResponse = response.body();
            // Pages are appended in arrival order, so the grid keeps the server's ordering.
            photoList.addAll(historyResponse.getData().photos);
            totalCount = historyResponse.getData().total_count;
        } else { // error case
            // The error body is parsed as ErrorResponse JSON so the server's message can be
            // toasted. A body that can't be read, or is no such JSON, is only logged.
            ResponseBody errorBody = response.errorBody();
            String json = null;
            try {
                json = errorBody.string();
                Gson gson = new GsonBuilder().create();
                ErrorResponse mError = gson.fromJson(json, ErrorResponse.class);
                Utils.getInstance().showToast(this, mError.getMessage());
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
            }
        }
        // loadCount also advances after an error response, so the next request moves on to the
        // following offset.
        loadCount++;
        isLoading = false;
        historyAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Call<MediaHistoryResponse> call, Throwable t) {
        Utils.getInstance().showToast(this, "Please check your internet connection");
        // loadCount and totalCount stay as they were, so the next scroll to the bottom asks for
        // the same offset again.
        isLoading = false;
    }
}
