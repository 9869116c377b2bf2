/*
 * Shows the signed-in user's own profile and refreshes it each time the fragment resumes.
 * onCreateView binds the views, hides the review and rating sections, starts an ad load and
 * registers for sliding panel events. onResume hands the current user to setData, which fills
 * every text and image field and rebuilds the gallery and comment lists with fresh adapters. Panel
 * state changes lock and unlock the scroll view, and the edit and settings buttons open their own
 * activities.
 */
package com.ralvatec.bone.Fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.GestureDetectorCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvatec.bone.Activities.EditProfileActivity;
import com.ralvatec.bone.Activities.GalleryViewActivity;
import com.ralvatec.bone.Activities.SettingsActivity;
import com.ralvatec.bone.Adapters.CommentsAdapter;
import com.ralvatec.bone.Adapters.GalleryListAdapter;
import com.ralvatec.bone.Custom.LockableScrollView;
import com.ralvatec.bone.Models.GalleryPhoto;
import com.ralvatec.bone.Models.User;
import com.ralvatec.bone.R;
import com.ralvatec.bone.Utils.BoneConstants;
import com.ralvatec.bone.Utils.ImageUtils;
import com.ralvatec.bone.Utils.Utils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.willy.ratingbar.ScaleRatingBar;

import java.util.ArrayList;

public class ProfileFragment extends Fragment implements SlidingUpPanelLayout.PanelSlideListener {

    private GestureDetectorCompat mDetector;
    private OnFragmentInteractionListener mListener;

    //Gallery
    private GalleryListAdapter galleryListAdapter;
    private CommentsAdapter mCommentsAdapter;

    @BindView(R.id.profile_gallery_recyclerView)
    RecyclerView galleryRecyclerView;
    @BindView(R.id.profile_image_view)
    ImageView profileImageView;

    @BindView(R.id.profile_scrollView)
    LockableScrollView profileScrollView;
    @BindView(R.id.comment_recycler_view)
    RecyclerView commentRecyclerView;

    @BindView(R.id.sliding_layout)
    SlidingUpPanelLayout slidingUpPanelLayout;

    @BindView(R.id.profile_user_status_img)
    ImageView userStatus;
    @BindView(R.id.profile_user_name_text)
    TextView userNameText;
    @BindView(R.id.profile_about_text)
    TextView aboutText;
    @BindView(R.id.profile_distance_text)
    TextView distanceText;
    @BindView(R.id.profile_weight_text)
    TextView weightText;
    @BindView(R.id.profile_height_text)
    TextView heightText;
    @BindView(R.id.profile_body_type_text)
    TextView bodyTypeText;
    @BindView(R.id.profile_sexual_status_text)
    TextView sexualStatusText;
    @BindView(R.id.profile_role_text)
    TextView roleText;
    @BindView(R.id.profile_can_host_text)
    TextView canHostText;
    @BindView(R.id.profile_tribes_text)
    TextView tribesText;
    @BindView(R.id.profile_lookingfor_text)
    TextView lookingForText;


    @BindView(R.id.profile_review_text_layout)
    LinearLayout profileReviewTextLayout;
    @BindView(R.id.leave_rating_layout)
    LinearLayout leaveRatingLayout;
    @BindView(R.id.profile_rating_bar)
    ScaleRatingBar profileRatingBar;
    @BindView(R.id.profile_tribes_layout)
    LinearLayout tribesLayout;
    @BindView(R.id.profile_lookingfor_layout)
    LinearLayout lookingforLayout;

    //Ads
    @BindView(R.id.adView)
    AdView mAdView;

    /**
     * Full-size image address shown on tap or double tap; it is null until setData first runs.
     */
    private String bigImageURL = null;

    public ProfileFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads whatever user Utils currently holds on every resume, including on return from
        // the edit or settings screens.
        setUser(Utils.getInstance().getCurrentUser());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        ButterKnife.bind(this, view);

        // These two sections start hidden, and nothing in this class makes them visible again.
        profileReviewTextLayout.setVisibility(View.GONE);
        leaveRatingLayout.setVisibility(View.GONE);

        //AD
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Registering here is what delivers onPanelStateChanged to this fragment.
        slidingUpPanelLayout.addPanelSlideListener(this);

        profileScrollView.setSmoothScrollingEnabled(true);
        return view;
    }

    /**
     * Double-tap handler for the profile image that opens the full-size image viewer.
     */
    class ProfileImageGestureListener extends GestureDetector.SimpleOnGestureListener{

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true from onDown makes the gesture detector keep following the touch,
            // which a double tap needs in order to be detected.
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // The tap is consumed but ignored until a big image address is known.
            if (bigImageURL == null) return true;
            Intent intent = new Intent(ProfileFragment.this.getContext(), GalleryViewActivity.class);
            intent.putExtra("imageURL", bigImageURL);
            startActivity(intent);

            return true;
        }
    }

    @OnClick(R.id.profile_edit_btn)
    public void onEditButtonClick(){
        startActivityForResult(new Intent(getActivity(), EditProfileActivity.class), BoneConstants.EDIT_PROFILE_ACTIVITY_REQUEST_CODE);
    }

    @OnClick(R.id.profile_settings_btn)
    public void profileSettingsButtonClick(){
        startActivity(new Intent(getActivity(), SettingsActivity.class));
    }

    /**
     * The user must not be null, and its body type, sexual status, role, gallery and reviews are
     * all dereferenced without checks.
     */
    public void setUser(User user) {
        setData(user);
    }

    private void setData(User user) {

        int resourceID;
        // The status code picks the icon: 1 is online, 2 is away, and any other value, 0 included,
        // is offline.
        switch (user.getOnlineStatus()) {
            case 1:
                resourceID = R.drawable.status_online;
                break;
            case 2:
                resourceID = R.drawable.status_away;
                break;
            default:
                resourceID = R.drawable.status_offline;
                break;
        }
        userStatus.setImageResource(resourceID);

        //Set Rating
        profileRatingBar.setRating(user.getRating());

        // Only the cropped image is loaded here; the full-size address is kept for the viewer.
        ImageUtils.loadImage(profileImageView, user.getCroppedImageUrl());
        bigImageURL = user.getBigImageUrl();
        // The click listener reads the field when tapped, so it always uses the address from the
        // latest setData call.
        profileImageView.setOnClickListener(view -> {
            Intent intent = new Intent(ProfileFragment.this.getContext(), GalleryViewActivity.class);
            intent.putExtra("imageURL", bigImageURL);
            startActivity(intent);
        });

        distanceText.setVisibility(View.GONE);

        String name = user.getUsername();
        // With age shown, the label becomes the username followed by a comma and the age, for
        // example ", 30" appended to the name.
        if (user.isShowAge()) {
            name += ", " + String.valueOf(user.getAge());
        }
        userNameText.setText(name);

        // Weight and height are converted through Utils into the preferred unit system for
        // display.
        weightText.setText(Utils.getInstance().displayPreferredMetricSystem(getActivity(), BoneConstants.UNIT_WEIGHT, Double.valueOf(user.getWeight())));
        heightText.setText(Utils.getInstance().displayPreferredMetricSystem(getActivity(), BoneConstants.UNIT_HEIGHT, Double.valueOf(user.getHeight())));
        bodyTypeText.setText(user.getBodyType().getName());
        sexualStatusText.setText(user.getSexualStatus().getName());
        roleText.setText(user.getRole().getAbbreviatedName());
        // INVISIBLE keeps the label's space in the layout, so the surrounding views do not shift
        // when hosting changes.
        if (user.isHasPlace()){
            canHostText.setVisibility(View.VISIBLE);
        }else{
            canHostText.setVisibility(View.INVISIBLE);
        }

        //Tribes
        String tribeStr = "";
        // Names are joined with " | ", so tribes A, B and C give "A | B | C"; selected state is
        // what lets a marquee-ellipsized TextView scroll.
        if (user.getTribes() != null){
            String tribesSeparator = "";
            for (int i = 0; i < user.getTribes().size(); i ++){
                tribeStr += tribesSeparator + user.getTribes().get(i).getName();
                tribesSeparator = " | ";
            }
            tribesText.setText(tribeStr);
            tribesText.setSelected(true);
        }
        // A null list, an empty list or names that join to an empty string all hide the section; a
        // null list also leaves the previous text in place.
        if (!tribeStr.equals("")){
            tribesLayout.setVisibility(View.VISIBLE);
        }else{
            tribesLayout.setVisibility(View.GONE);
        }

        //Lookingfor
        String lookingforStr = "";
        if (user.getLookingFors() != null){
            String separator = "";
            for (int i = 0; i < user.getLookingFors().size(); i ++){
                lookingforStr += separator + user.getLookingFors().get(i).getName();
                separator = " | ";
            }
            lookingForText.setText(lookingforStr);
            lookingForText.setSelected(true);
        }
        // Looking-for entries follow the same join and visibility rules as the tribes above.
        if (!lookingforStr.equals("")){
            lookingforLayout.setVisibility(View.VISIBLE);
        }else{
            lookingforLayout.setVisibility(View.GONE);
        }
        aboutText.setText(user.getAbout());

        //Gallery
        LinearLayoutManager layoutManager;
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        galleryRecyclerView.setLayoutManager(layoutManager);
        galleryRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The gallery is copied first, so inserting the edit tile at index 0 leaves the user's own
        // list unchanged. As a result, photo i appears at adapter position i + 1.
        ArrayList<GalleryPhoto> photolist = new ArrayList<>(user.getGallery());
        GalleryPhoto add = new GalleryPhoto();
        add.setEditItem(true);
        photolist.add(0, add);
        galleryListAdapter = new GalleryListAdapter(getActivity(), photolist);
        galleryRecyclerView.setAdapter(galleryListAdapter);


        //Comments
        RecyclerView.LayoutManager layoutManager_ = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        commentRecyclerView.setLayoutManager(layoutManager_);
        commentRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // A new adapter is created on every setData call, so each resume rebuilds both lists from
        // scratch.
        mCommentsAdapter = new CommentsAdapter(getActivity(), user.getReviews());
        commentRecyclerView.setAdapter(mCommentsAdapter);


        final float scale = getResources().getDisplayMetrics().density;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) commentRecyclerView.getLayoutParams();
        // The list is sized at 50 dp per review instead of wrapping its content; for example, 3
        // reviews at density 2.0 give 300 pixels, and no reviews give a height of 0. The cast
        // requires the list's parent to be a LinearLayout.
        params.height = (int) (user.getReviews().size() * 50 * scale);
        commentRecyclerView.setLayoutParams(params);

    }


    @Override
    public void onPanelSlide(View panel, float slideOffset) {
    }


    @Override
    public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState,
                                    SlidingUpPanelLayout.PanelState newState) {

        // When the panel collapses, the profile jumps to the top and scrolling is locked; any
        // other panel state unlocks it.
        if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED){
            profileScrollView.fullScroll(View.FOCUS_UP);
            profileScrollView.setScrollingEnabled(false);
        }else{
            profileScrollView.setScrollingEnabled(true);
        }

    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
