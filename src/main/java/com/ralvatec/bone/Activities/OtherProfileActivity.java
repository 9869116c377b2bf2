/*
 * Loads another user's profile with a Retrofit call started in onCreate, then fills the screen
 * from the reply in setData. setData runs again after each successful watch or bone toggle, so the
 * icons follow the local state. mUserData is the shared state: the fetch callback sets it, the
 * action handlers read it, and the watch and bone callbacks change flags on its userToUser object
 * in place. Each network action creates a fresh progress HUD in the hud field and dismisses it in
 * its callbacks. Rating is a chain: it first creates or fetches the one-to-one chat room, then
 * posts the star rating, then sends a rating message into that room over the socket. Blocking goes
 * through a confirmation dialog, then notifies the socket and local broadcast receivers, may show
 * an interstitial ad and closes the screen.
 */
package com.ralvatec.bone.Activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GestureDetectorCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvatec.bone.API.APIBuilder;
import com.ralvatec.bone.API.API_Interface;
import com.ralvatec.bone.API.API_Response;
import com.ralvatec.bone.API.ErrorResponse;
import com.ralvatec.bone.API.GetUserResponse;
import com.ralvatec.bone.API.LeaveReviewResponse;
import com.ralvatec.bone.API.SocketIOManager;
import com.ralvatec.bone.Activities.chat.ChatActivity;
import com.ralvatec.bone.Adapters.CommentsAdapter;
import com.ralvatec.bone.Adapters.GalleryListAdapter;
import com.ralvatec.bone.Custom.LockableScrollView;
import com.ralvatec.bone.Models.ProfileComment;
import com.ralvatec.bone.Models.Rating;
import com.ralvatec.bone.Models.RoomMessage;
import com.ralvatec.bone.Models.User;
import com.ralvatec.bone.Models.UserToUser;
import com.ralvatec.bone.R;
import com.ralvatec.bone.Utils.BoneConstants;
import com.ralvatec.bone.Utils.ImageUtils;
import com.ralvatec.bone.Utils.Utils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.willy.ratingbar.BaseRatingBar;
import com.willy.ratingbar.ScaleRatingBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows another user's profile. The user id comes from the "user_id" extra. The activity is its
 * own Retrofit callback for the profile fetch and listens to the sliding panel to lock or unlock
 * scrolling. mUserData stays null until the fetch succeeds, and the click handlers do nothing
 * until then.
 */
public class OtherProfileActivity extends AppCompatActivity implements Callback<GetUserResponse>, SlidingUpPanelLayout.PanelSlideListener{

    private GestureDetectorCompat mDetector;

    @BindView(R.id.profile_user_status_img) ImageView userStatus;
    @BindView(R.id.profile_user_name_text) TextView userNameText;

    @BindView(R.id.profile_image_view) ImageView profileImageView;
    @BindView(R.id.profile_distance_text) TextView distanceText;
    @BindView(R.id.profile_weight_text) TextView weightText;
    @BindView(R.id.profile_height_text) TextView heightText;
    @BindView(R.id.profile_body_type_text) TextView bodyTypeText;
    @BindView(R.id.profile_sexual_status_text) TextView sexualStatusText;
    @BindView(R.id.profile_role_text) TextView roleText;
    @BindView(R.id.profile_can_host_text) TextView canHostText;
    @BindView(R.id.profile_tribes_text) TextView tribesText;
    @BindView(R.id.profile_tribes_layout) LinearLayout tribesLayout;
    @BindView(R.id.profile_lookingfor_text) TextView lookingForText;
    @BindView(R.id.profile_lookingfor_layout) LinearLayout lookingforLayout;
    @BindView(R.id.profile_about_text) TextView aboutText;
    @BindView(R.id.profile_gallery_recyclerView) RecyclerView galleryRecyclerView;
    @BindView(R.id.comment_recycler_view) RecyclerView commentRecyclerView;


    /**
     * Built again on every setData call, so each redraw replaces the gallery adapter.
     */
    private GalleryListAdapter galleryListAdapter;

    /**
     * Shared by every request: each action stores a newly created HUD here, and callbacks dismiss
     * whatever HUD the field holds when they run, which is the most recently created one.
     */
    KProgressHUD hud;
    /**
     * Signed-in user from Utils; its id and token are sent with every request this screen makes.
     */
    User currentUser;
    /**
     * Set only in onResponse, and only when the call succeeded and carried a non-null user;
     * setData and all handlers read the profile, the distance, the rating and the relationship
     * flags from it.
     */
    GetUserResponse.ResponseData mUserData;

    @BindView(R.id.profile_rating_bar) ScaleRatingBar profileRatingBar;
    /**
     * Star bar where the viewer picks a rating; its change listener copies the value into
     * confirmRatingBar and reveals the confirm layout, while the request itself waits for
     * rateConfirmClick.
     */
    @BindView(R.id.leave_rating_bar) BaseRatingBar leaveRatingBar;
    @BindView(R.id.profile_scrollView) LockableScrollView profileScrollView;
    @BindView(R.id.profile_review_text) TextView profileReviewText;
    /**
     * Confirmation panel with a close button and a confirm button; it is shown only after a rating
     * is picked.
     */
    @BindView(R.id.rate_confirm_layout) LinearLayout rateConfirmLayout;
    @BindView(R.id.confirm_rating_bar) BaseRatingBar confirmRatingBar;
    @BindView(R.id.profile_comment_mark_layout) LinearLayout commentMarkLayout;

    @BindView(R.id.profile_watch_image) ImageView watchImageView;
    @BindView(R.id.profile_edit_btn) Button boneButton;

    @BindView(R.id.other_profile_chat_btn) Button chatButton;
    @BindView(R.id.other_profile_report_btn) Button reportButton;
    @BindView(R.id.profile_block_image) ImageView blockImageView;

    @BindView(R.id.txt_hiv_status)
    TextView txt_hiv_status;

    /**
     * Created in setData over the profile's review list; the review callback hands it the grown
     * list after an accepted review.
     */
    private CommentsAdapter mCommentsAdapter;

    @BindView(R.id.adView)
    AdView mAdView;

    /**
     * Loaded in onCreate and reloaded after each close, so a ready ad can be shown at once when a
     * block succeeds.
     */
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_profile);
        ButterKnife.bind(this);

        // A missing extra gives 0, and 0 is still sent to getUser as the target id.
        int userId = getIntent().getIntExtra("user_id", 0);
        // Neutral icon until setData knows whether the viewer is already boning this user.
        boneButton.setBackgroundResource(R.drawable.boneprofile);
        // Both layouts start hidden; the rating confirm panel appears only once leaveRatingBar
        // changes.
        rateConfirmLayout.setVisibility(View.GONE);
        commentMarkLayout.setVisibility(View.GONE);

        AdRequest adRequest = new AdRequest.Builder().build();

        mAdView.loadAd(adRequest);

        // The interstitial is requested ahead of time because blockUser shows it only if it has
        // already loaded.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.ADMOB_INTERSTITIAL_ID));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Code to be executed when the interstitial ad is closed.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });

        SlidingUpPanelLayout slidingUpPanelLayout = findViewById(R.id.sliding_layout);
        // Registering this activity routes panel state changes to onPanelStateChanged, which
        // switches the scroll lock and the chat and report buttons.
        slidingUpPanelLayout.addPanelSlideListener(this);

        // Covers the initial profile fetch; onResponse or onFailure dismisses it.
        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        hud.show();

        API_Interface apii = APIBuilder.Builder().create(API_Interface.class);
        currentUser = Utils.getInstance().getCurrentUser();
        // Passing this as the callback sends the result to this activity's own onResponse and
        // onFailure, which Retrofit on Android calls on the main thread.
        apii.getUser(currentUser.getId(), userId, currentUser.getToken()).enqueue(this);

        profileReviewText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Acts only on the keyboard's send action and only after the profile has loaded,
                // because the request needs the target's id from mUserData.
                if(actionId== EditorInfo.IME_ACTION_SEND && mUserData != null){

                    // Hides the soft keyboard from whichever view holds focus; with no focused
                    // view this step is skipped.
                    View view = OtherProfileActivity.this.getCurrentFocus();
                    if (view != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }

                    String comment = profileReviewText.getText().toString();

                    // The limit is inclusive: 50 characters are sent and 51 give the toast below.
                    // An empty field also passes this check and is posted.
                    if (comment.length() <= 50) {
                        // The field is cleared before the request, so its text is not restored if
                        // posting fails.
                        profileReviewText.setText("");

                        hud = KProgressHUD.create(OtherProfileActivity.this)
                                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                        hud.show();

                        API_Interface api_interface = APIBuilder.Builder().create(API_Interface.class);
                        // Arguments are the reviewer's id, the reviewed user's id, the comment
                        // text and the reviewer's token.
                        api_interface.leaveReview(
                                currentUser.getId(),
                                mUserData.user.getId(),
                                comment,
                                currentUser.getToken()
                        ).enqueue(new Callback<LeaveReviewResponse>() {
                            @Override
                            public void onResponse(Call<LeaveReviewResponse> call, Response<LeaveReviewResponse> response) {
                                hud.dismiss();

                                if (response.isSuccessful()) {
                                    LeaveReviewResponse result = response.body();
                                    if (result.isSuccess()) {


                                        LeaveReviewResponse.ResponseData responseData = result.getData();

                                        // An accepted review is added to the local list at once;
                                        // any other review waits for the profile owner's approval
                                        // and only a toast is shown.
                                        if(responseData.review.isAccepted()){
                                            // This is the list the adapter was built on. The new
                                            // review is attached to its author and appended in
                                            // place, then handed back to the adapter and redrawn.
                                            ArrayList<ProfileComment> comments = mUserData.user.getReviews();

                                            responseData.review.setFromUserReview(responseData.fromUser);

                                            comments.add(responseData.review);
                                            mCommentsAdapter.setList(comments);
                                            mCommentsAdapter.notifyDataSetChanged();
                                            // The list height is fixed per review, so it must be
                                            // recomputed after the count grows.
                                            changeCommentHeight();

                                        }else {
                                            Utils.getInstance().showToast(OtherProfileActivity.this, "Your review has been sent to the user for approval!");
                                        }

                                    } else {
                                        Utils.getInstance().showToast(OtherProfileActivity.this, result.getMessage());
                                    }
                                } else {
                                    // A non-2xx reply carries an ErrorResponse JSON body. Reading
                                    // it can throw IOException and parsing can throw a Gson
                                    // RuntimeException; both are only logged, so no toast appears
                                    // then.
                                    ResponseBody errorBody = response.errorBody();
                                    try {
                                        String responseStr = errorBody.string();
                                        Gson gson = new GsonBuilder().create();
                                        ErrorResponse errorResponse = gson.fromJson(responseStr, ErrorResponse.class);

                                        Utils.getInstance().showToast(OtherProfileActivity.this, errorResponse.getMessage());
                                    } catch (IOException | RuntimeException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<LeaveReviewResponse> call, Throwable t) {
                                hud.dismiss();
                                Utils.getInstance().showToast(OtherProfileActivity.this,"Please check your internet connection");
                            }
                        });
                    } else {
                        Utils.getInstance().showToast(OtherProfileActivity.this, "Your comment exceeds the 50 character limit!");
                    }
                }

                // Returns true for every editor action, so the field consumes the action even when
                // nothing was sent.
                return true;
            }
        });
    }

    /**
     * Fills every view from mUserData, which must already be set. It runs after the fetch and
     * again after each watch or bone toggle, so it reinstalls listeners and rebuilds both adapters
     * each time.
     */
    private void setData() {

        // 0 offline, 1 online, 2 away
        int onlineStatus = R.drawable.status_offline;
        // Any status other than 1 or 2 falls through and keeps the offline icon.
        switch (mUserData.user.getOnlineStatus()) {
            case 1:
                onlineStatus = R.drawable.status_online;
                break;
            case 2:
                onlineStatus = R.drawable.status_away;
                break;
        }
        userStatus.setImageResource(onlineStatus);
        profileRatingBar.setRating(mUserData.user.getRating());

        // ratedValue is the viewer's earlier rating of this user; only a positive value is shown,
        // so 0 leaves the bar as it is.
        if (mUserData.ratedValue > 0) {
            leaveRatingBar.setRating(mUserData.ratedValue);
        }

        // Picking stars only previews them in the confirm panel; nothing is sent until the confirm
        // button is pressed.
        leaveRatingBar.setOnRatingChangeListener((ratingBar, rating) -> {
            confirmRatingBar.setRating(rating);
            rateConfirmLayout.setVisibility(View.VISIBLE);
        });

        // A null userToUser counts as not watching and, below, as not boning.
        if (mUserData.userToUser != null && mUserData.userToUser.isWatching()) {
            watchImageView.setImageResource(R.drawable.eyeon);
        } else {
            watchImageView.setImageResource(R.drawable.eyeoff);
        }

        if (mUserData.userToUser != null && mUserData.userToUser.isBoning()) {
            boneButton.setBackgroundResource(R.drawable.boneprofileon);
        } else {
            boneButton.setBackgroundResource(R.drawable.boneprofile);
        }

        ImageUtils.loadImage(profileImageView, mUserData.user.getCroppedImageUrl());
        // Tapping the cropped thumbnail opens the large image in GalleryViewActivity.
        profileImageView.setOnClickListener(view -> {
            Intent intent = new Intent(OtherProfileActivity.this, GalleryViewActivity.class);

            intent.putExtra("imageURL", mUserData.user.getBigImageUrl());
            startActivity(intent);
        });

        // The status line is shown only when a status exists and its id is above 1; ids 0 and 1
        // hide it.
        if (mUserData.user.getHivStatus() != null && mUserData.user.getHivStatus().getId() > 1) {
            txt_hiv_status.setVisibility(View.VISIBLE);
            txt_hiv_status.setText(getString(R.string.label_hiv_status_date, mUserData.user.getHivStatus().getName()));

            // only show the test date if it is set and not the string "do not show"
            if (mUserData.user.getLastTestDate() != null && !mUserData.user.getLastTestDate().toLowerCase().equals("do not show")) {
                // The date is appended after a pipe with five spaces on each side, giving "<status
                // text>     |     <date>".
                txt_hiv_status.append("     ");

                txt_hiv_status.append("|");
                txt_hiv_status.append("     ");

                txt_hiv_status.append(mUserData.user.getLastTestDate());
            }

        } else {
            txt_hiv_status.setVisibility(View.GONE);
        }

        String displayName = mUserData.user.getUsername();
        // Age is appended only when the user allows it. For example, username "user1" with age 30
        // shows "user1, 30", and without permission just "user1".
        if (mUserData.user.isShowAge()) {
            displayName += ", " + String.valueOf(mUserData.user.getAge());
        }
        userNameText.setText(displayName);

        // Distance is converted by Utils into the viewer's preferred unit and is hidden entirely
        // when the user hides it.
        if (mUserData.user.isShowDistance()) {
            distanceText.setVisibility(View.VISIBLE);
            distanceText.setText(Utils.getInstance().displayPreferredMetricSystem(this, BoneConstants.UNIT_DISTANCE, mUserData.distance));
        } else {
            distanceText.setVisibility(View.GONE);
        }

        // Weight and height are also passed through Utils so they show in the viewer's preferred
        // units.
        weightText.setText(Utils.getInstance().displayPreferredMetricSystem(this, BoneConstants.UNIT_WEIGHT, Double.valueOf(mUserData.user.getWeight())));
        heightText.setText(Utils.getInstance().displayPreferredMetricSystem(this, BoneConstants.UNIT_HEIGHT, Double.valueOf(mUserData.user.getHeight())));

        bodyTypeText.setText(mUserData.user.getBodyType().getName());
        sexualStatusText.setText(mUserData.user.getSexualStatus().getName());
        roleText.setText(mUserData.user.getRole().getAbbreviatedName());
        // INVISIBLE keeps the label's space in the layout, while the other optional rows here use
        // GONE.
        if (mUserData.user.isHasPlace()) {
            canHostText.setVisibility(View.VISIBLE);
        } else {
            canHostText.setVisibility(View.INVISIBLE);
        }

        // The delimiter starts empty and becomes " | " after the first name, so there is no
        // leading separator. For example, names A, B and C join to "A | B | C". The layout is
        // hidden when the result is empty, which covers both a null list and an empty one.
        String tribes = "";
        if (mUserData.user.getTribes() != null) {
            String delimeter = "";
            for (int i = 0; i < mUserData.user.getTribes().size(); i++) {
                tribes += delimeter + mUserData.user.getTribes().get(i).getName();
                delimeter = " | ";
            }
            tribesText.setText(tribes);
            tribesText.setSelected(true);
        }
        if (!tribes.equals("")) {
            tribesLayout.setVisibility(View.VISIBLE);
        } else {
            tribesLayout.setVisibility(View.GONE);
        }

        // Built the same way as the tribes row: " | "-joined names, and the row is hidden when
        // nothing was joined.
        String lookingfor = "";
        if (mUserData.user.getLookingFors() != null) {
            String delimeter = "";
            for (int i = 0; i < mUserData.user.getLookingFors().size(); i++) {
                lookingfor += delimeter + mUserData.user.getLookingFors().get(i).getName();
                delimeter = " | ";
            }
            lookingForText.setText(lookingfor);
            lookingForText.setSelected(true);
        }
        if (!lookingfor.equals("")) {
            lookingforLayout.setVisibility(View.VISIBLE);
        } else {
            lookingforLayout.setVisibility(View.GONE);
        }

        aboutText.setText(mUserData.user.getAbout());

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        galleryRecyclerView.setLayoutManager(mLayoutManager);
        galleryRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Without lock status from the server the album is treated as locked. The adapter also
        // receives userToUser to decide what the viewer may see.
        boolean isAlbumViewable = false;
        if (mUserData.albumLockStatus != null) {
            isAlbumViewable = mUserData.albumLockStatus.isAlbumIsUnlocked();
        }
        galleryListAdapter = new GalleryListAdapter(this, mUserData.user.getGallery(), isAlbumViewable, mUserData.userToUser);
        galleryRecyclerView.setAdapter(galleryListAdapter);

        // Vertical list of reviews; its height is set by changeCommentHeight, not by its content.
        LinearLayoutManager commentLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        commentRecyclerView.setLayoutManager(commentLayoutManager);
        commentRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mCommentsAdapter = new CommentsAdapter(this, mUserData.user.getReviews());
        commentRecyclerView.setAdapter(mCommentsAdapter);

        changeCommentHeight();
    }

    /**
     * Gives the review list a fixed height of 50dp per review, converted to pixels by screen
     * density. For example, 4 reviews at density 2.0 give 4 × 50 × 2.0 = 400 px, and no reviews
     * give a height of 0.
     */
    private void changeCommentHeight() {
        float scale = getResources().getDisplayMetrics().density;

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)commentRecyclerView.getLayoutParams();
        // 50dp per comment
        layoutParams.height = (int)(mUserData.user.getReviews().size() * 50 * scale);

        commentRecyclerView.setLayoutParams(layoutParams);
    }

    /**
     * Toggles watching. It calls unwatch when the local flag says watching and watch otherwise,
     * and on success flips the local flag rather than reading new state from the server.
     */
    @OnClick(R.id.profile_watch_image)
    public void watchImageClick() {
        if (mUserData == null) return;
        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        hud.show();

        API_Interface apii = APIBuilder.Builder().create(API_Interface.class);
        Call<API_Response> call;
        if (mUserData.userToUser != null && mUserData.userToUser.isWatching()) {
            call = apii.unwatchUser(currentUser.getId(), mUserData.user.getId(), currentUser.getToken());
        } else {
            call = apii.watchUser(currentUser.getId(), mUserData.user.getId(), currentUser.getToken());
        }
        call.enqueue(new Callback<API_Response>() {
            @Override
            public void onResponse(Call<API_Response> call, Response<API_Response> response) {
                hud.dismiss();
                if (response.isSuccessful()) {
                    API_Response result = response.body();
                    if (result.isSuccess()) {
                        // A missing relationship object is created before flipping, so its
                        // isWatching default decides the new value.
                        if (mUserData.userToUser == null) {
                            mUserData.userToUser = new UserToUser();
                        }

                        mUserData.userToUser.setWatching(!mUserData.userToUser.isWatching());
                        // Redraws the whole profile so the eye icon matches the flipped flag.
                        setData();
                    } else {
                        Utils.getInstance().showToast(OtherProfileActivity.this, result.getMessage());
                    }
                } else {
                    ResponseBody errorBody = response.errorBody();
                    try {
                        String responseStr = errorBody.string();
                        Gson gson = new GsonBuilder().create();
                        ErrorResponse errorResponse = gson.fromJson(responseStr, ErrorResponse.class);
                        Utils.getInstance().showToast(OtherProfileActivity.this, errorResponse.getMessage());
                        // The screen closes only when the error body was parsed; if parsing
                        // throws, it stays open.
                        finish();
                    } catch (IOException | RuntimeException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<API_Response> call, Throwable t) {
                hud.dismiss();
                Utils.getInstance().showToast(OtherProfileActivity.this, "Please check your internet connection");
            }
        });
    }

    /**
     * Toggles boning. It sends unbone when the local flag is set and bone otherwise. These calls
     * return a raw ResponseBody, so any 2xx status counts as success without a success flag being
     * checked.
     */
    @OnClick(R.id.profile_edit_btn)
    public void boneButtonClick() {
        if (mUserData == null) return;

        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        hud.show();

        API_Interface apii = APIBuilder.Builder().create(API_Interface.class);
        if (mUserData.userToUser != null && mUserData.userToUser.isBoning()) {
            apii.unboneUser(currentUser.getId(), mUserData.user.getId(), currentUser.getToken()).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    hud.dismiss();
                    if (response.isSuccessful()) {
                            if (mUserData.userToUser == null) {
                                mUserData.userToUser = new UserToUser();
                            }

                            // Unboning sets the flag to false explicitly instead of flipping it.
                            mUserData.userToUser.setBoning(false);
                            setData();
                    } else {
                        ResponseBody errorBody = response.errorBody();
                        try {
                            String responseStr = errorBody.string();
                            Gson gson = new GsonBuilder().create();
                            ErrorResponse errorResponse = gson.fromJson(responseStr, ErrorResponse.class);
                            Utils.getInstance().showToast(OtherProfileActivity.this, errorResponse.getMessage());
                            finish();
                        } catch (IOException | RuntimeException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    hud.dismiss();
                    Utils.getInstance().showToast(OtherProfileActivity.this,"Please check your internet connection");
                }
            });
        } else {
            apii.boneUser(currentUser.getId(), mUserData.user.getId(), currentUser.getToken()).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    hud.dismiss();
                    if (response.isSuccessful()) {

                        if (mUserData.userToUser == null) {
                            mUserData.userToUser = new UserToUser();
                        }

                        mUserData.userToUser.setBoning(true);
                        // Local state and icon are updated before the body is read, so a malformed
                        // body never undoes the toggle.
                        setData();

                        try {
                            // The raw body can be read only once, so it is read here as a string
                            // and parsed with org.json.
                            String body = response.body().string();

                            JSONObject jsonObject = new JSONObject(body);
                            // These early returns only leave the callback; the toggle above has
                            // already been applied.
                            if (!jsonObject.has("data")) return;

                            jsonObject = jsonObject.getJSONObject("data");
                            if (!jsonObject.has("match")) return;

                            boolean isMatched = jsonObject.getBoolean("match");
                            // A "match" of true in the data object opens the match screen with the
                            // other user's small image; false or a missing key does nothing more.
                            if (isMatched) {
                                Intent intent = new Intent(OtherProfileActivity.this, BoneMatchActivity.class);
                                intent.putExtra("other_image", mUserData.user.getSmallImageUrl());
                                startActivity(intent);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    } else {
                        ResponseBody errorBody = response.errorBody();
                        try {
                            String responseStr = errorBody.string();
                            Gson gson = new GsonBuilder().create();
                            ErrorResponse errorResponse = gson.fromJson(responseStr, ErrorResponse.class);
                            Utils.getInstance().showToast(OtherProfileActivity.this, errorResponse.getMessage());
                            finish();
                        } catch (IOException | RuntimeException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    hud.dismiss();
                    Utils.getInstance().showToast(OtherProfileActivity.this,"Please check your internet connection");
                }
            });
        }
    }

    /**
     * Asks for confirmation in a dialog before blocking; only the block button goes on to
     * blockUser.
     */
    @OnClick(R.id.profile_block_image)
    public void blockClick() {
        if (mUserData == null) return;

        float scale = getResources().getDisplayMetrics().density;

        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.blcok_confirm_dialog);

        // Copies the dialog window's current attributes, then fixes the width at 250dp. For
        // example, at density 3.0 that is 750 px; the height wraps its content.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = (int)(250 * scale);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialog.getWindow().setAttributes(layoutParams);

        TextView confirmTextView = dialog.findViewById(R.id.confirm_text);
        confirmTextView.setText("You are about to block " + mUserData.user.getUsername() + " you need to know that all messages and images in the chat will be deleted and can’t be backep up");

        Button blockButton = dialog.findViewById(R.id.block_btn);
        Button cancelButton = dialog.findViewById(R.id.cancel_btn);

        blockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                blockUser();

            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * Sends the block request for the loaded profile. On success it tells the socket server and
     * local receivers, then closes this screen.
     */
    private void blockUser () {
        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        hud.show();

        API_Interface apii = APIBuilder.Builder().create(API_Interface.class);
        apii.blockUser(currentUser.getId(), mUserData.user.getId(), currentUser.getToken()).enqueue(new Callback<API_Response>() {
            @Override
            public void onResponse(Call<API_Response> call, Response<API_Response> response) {
                hud.dismiss();
                if (response.isSuccessful()) {
                    API_Response result = response.body();
                    if (result.isSuccess()) {
                        Utils.getInstance().showToast(getApplicationContext(), "User blocked");

                        // Emits a "block" update for the blocked user's id with an empty list over
                        // the socket.
                        SocketIOManager.getInstance(getApplicationContext())
                                .emitUpdateUnavailableIdsList(
                                        "block",
                                        mUserData.user.getId(),
                                        new ArrayList<>());

                        // Local broadcast so any registered receiver in the app can react to the
                        // block.
                        LocalBroadcastManager.getInstance(OtherProfileActivity.this).sendBroadcast(new Intent(BoneConstants.BROADCAST_BLOCKED_USER));

                        // The ad is shown only if it has finished loading; either way the screen
                        // then finishes.
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        } else {
                            Log.d("TAG", "The interstitial wasn't loaded yet.");
                        }

                        finish();

                    } else {
                        Utils.getInstance().showToast(OtherProfileActivity.this, result.getMessage());
                    }
                } else {
                    ResponseBody errorBody = response.errorBody();
                    try {
                        String responseStr = errorBody.string();
                        Gson gson = new GsonBuilder().create();
                        ErrorResponse errorResponse = gson.fromJson(responseStr, ErrorResponse.class);
                        Utils.getInstance().showToast(OtherProfileActivity.this, errorResponse.getMessage());
                        finish();
                    } catch (IOException | RuntimeException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<API_Response> call, Throwable t) {
                hud.dismiss();
                Utils.getInstance().showToast(OtherProfileActivity.this,"Please check your internet connection");
            }
        });
    }

    /**
     * Opens the chat with this user and passes whether they accept incoming calls under the "call"
     * extra.
     */
    @OnClick(R.id.other_profile_chat_btn)
    public void chatButtonClick() {
        if (mUserData == null) return;
        Intent intent = new Intent(OtherProfileActivity.this, ChatActivity.class);
        intent.putExtra("userId", mUserData.user.getId());
        intent.putExtra("call", mUserData.user.isIncomingCalls());
        startActivity(intent);
    }

    /**
     * Opens the report screen for this user's id.
     */
    @OnClick(R.id.other_profile_report_btn)
    public void reportButtonClick() {
        if (mUserData == null) return;
        Intent intent = new Intent(OtherProfileActivity.this, ReportProfileActivity.class);
        intent.putExtra("userId", mUserData.user.getId());
        startActivity(intent);
    }

    /**
     * Resets both star bars to 0 and hides the confirm panel, so nothing is sent.
     */
    @OnClick(R.id.rate_confirm_close_btn)
    public void rateConfirmCloseClick() {
        leaveRatingBar.setRating(0f);
        confirmRatingBar.setRating(0f);
        rateConfirmLayout.setVisibility(View.GONE);
    }

    /**
     * Runs a chain: create or fetch the private chat room, rate the user, then post a rating
     * message into that room. The Rx subscription result is not kept, which is why the CheckResult
     * lint warning is suppressed.
     */
    @SuppressLint("CheckResult")
    @OnClick(R.id.rate_confirm_btn)
    public void rateConfirmClick() {
        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        hud.show();

        API_Interface apii = APIBuilder.Builder().create(API_Interface.class);


        HashMap<String, Object> body = new HashMap<>();
        // Both member ids are sent as strings, and the request is marked as a one-to-one room.
        body.put("group_user", new String[]{"" + currentUser.getId(), "" + mUserData.user.getId()});
        body.put("isGroup", false);

        // Ordering the ids makes the key the same from either side. For example, ids 42 and 7
        // always give "7_42".
        String members = Math.min(currentUser.getId(), mUserData.user.getId()) + "_" + Math.max(currentUser.getId(), mUserData.user.getId());

        // The room request runs on the io scheduler, and its result is handled on the main thread
        // so the views can be touched there.
        apii.createRoomSingle(body, currentUser.getId(), members, currentUser.getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        createChatRoomResponse -> {
                            int reviewerId = currentUser.getId();
                            // The float rating is truncated to an int, so a bar value of 3.5 would
                            // be sent as 3.
                            int starRate = (int) confirmRatingBar.getRating();

                            apii.rateUser(reviewerId, mUserData.user.getId(), starRate, currentUser.getToken()).enqueue(new Callback<API_Response>() {
                                @Override
                                public void onResponse(Call<API_Response> call, Response<API_Response> response) {
                                    hud.dismiss();
                                    if (response.isSuccessful()) {
                                        API_Response result = response.body();
                                        if (result.isSuccess()) {
                                            rateConfirmLayout.setVisibility(View.GONE);

                                            RoomMessage roomMessage = new RoomMessage();
                                            // The room id comes from the room response captured by
                                            // this lambda, so the message goes to the room created
                                            // or fetched above.
                                            roomMessage.setRoomId(createChatRoomResponse.getData().getChatroom().getId());
                                            roomMessage.setToUserId(mUserData.user.getId());
                                            roomMessage.setFromUserId(currentUser.getId());
                                            // The local message id is the current time in
                                            // milliseconds.
                                            roomMessage.setId(System.currentTimeMillis());
                                            Rating rating = new Rating((int) confirmRatingBar.getRating());
                                            JSONObject jsonObject = new JSONObject();
                                            try {
                                                jsonObject.put("text", "Rating");
                                                // "data" holds the Rating as a JSON string nested
                                                // inside the message JSON, not as a nested object.
                                                jsonObject.put("data", new Gson().toJson(rating));
                                                jsonObject.put("time", Utils.getInstance().getNowFormattedTime());
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            roomMessage.setMessageContent(jsonObject.toString());
                                            roomMessage.setMessageType(BoneConstants.MESSAGE_TYPE_RATING);

                                            // The rating message is only emitted over the socket
                                            // after the server has accepted the rating.
                                            SocketIOManager.getInstance(getApplicationContext()).emitSendMessage(roomMessage);
                                        } else {
                                            Utils.getInstance().showToast(OtherProfileActivity.this, result.getMessage());
                                        }
                                    } else {
                                        ResponseBody errorBody = response.errorBody();
                                        try {
                                            String responseStr = errorBody.string();
                                            Gson gson = new GsonBuilder().create();
                                            ErrorResponse errorResponse = gson.fromJson(responseStr, ErrorResponse.class);
                                            Utils.getInstance().showToast(OtherProfileActivity.this, errorResponse.getMessage());
                                            finish();
                                        } catch (IOException | RuntimeException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<API_Response> call, Throwable t) {
                                    hud.dismiss();
                                    Utils.getInstance().showToast(OtherProfileActivity.this,"Please check your internet connection");
                                }
                            });

                        }, throwable -> {
                            hud.dismiss();
                            Utils.getInstance().showToast(OtherProfileActivity.this, throwable.getMessage());
                        });
        
    }

    /**
     * Handles the profile fetch. Only a successful reply with a non-null user stores mUserData and
     * draws the screen; a failure flag or a missing user shows a toast and leaves the screen open
     * with mUserData still null.
     */
    @Override
    public void onResponse(Call<GetUserResponse> call, Response<GetUserResponse> response) {
        hud.dismiss();
        if (response.isSuccessful()) {
            GetUserResponse result = response.body();
            if (result.isSuccess() && result.getData().user != null) {
                mUserData = result.getData();
                setData();
            } else {
                Utils.getInstance().showToast(OtherProfileActivity.this, result.getMessage());
            }
        } else {
            ResponseBody errorBody = response.errorBody();
            try {
                String responseStr = errorBody.string();
                Gson gson = new GsonBuilder().create();
                ErrorResponse errorResponse = gson.fromJson(responseStr, ErrorResponse.class);
                Utils.getInstance().showToast(OtherProfileActivity.this, errorResponse.getMessage());
                // As in the other handlers, the screen closes only if the error body was read and
                // parsed.
                finish();
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Any transport failure on the initial fetch closes the screen after the toast.
     */
    @Override
    public void onFailure(Call<GetUserResponse> call, Throwable t) {
        hud.dismiss();
        Utils.getInstance().showToast(OtherProfileActivity.this,"Please check your internet connection");
        finish();
    }

    /**
     * Double-tap handler that opens the large profile image; it reads mUserData, so it must only
     * receive events after the profile has loaded.
     */
    class ProfileImageGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true from onDown lets the gesture detector keep receiving the rest of the
            // gesture, which it needs to recognise a double tap.
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            Intent intent = new Intent(OtherProfileActivity.this, GalleryViewActivity.class);

            intent.putExtra("imageURL", mUserData.user.getBigImageUrl());
            startActivity(intent);
            return true;
        }
    }

    /**
     * No work per slide offset; only the final panel states matter.
     */
    @Override
    public void onPanelSlide(View panel, float slideOffset) {

    }

    @Override
    public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
        // When collapsed, the content is scrolled to the top before scrolling is locked, so it
        // sits at the top while locked. Any other state unlocks scrolling and hides the chat and
        // report buttons.
        if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
            chatButton.setVisibility(View.VISIBLE);
            reportButton.setVisibility(View.VISIBLE);

            profileScrollView.fullScroll(ScrollView.FOCUS_UP);
            profileScrollView.setScrollingEnabled(false);

        } else {
            profileScrollView.setScrollingEnabled(true);
            chatButton.setVisibility(View.GONE);
            reportButton.setVisibility(View.GONE);
        }
    }
}
