/*
 * Lets the signed-in user edit their profile. It shows the current values of the cached user and
 * collects changes in a UserPostParam, where a null field means the stored value is kept. All
 * changes go out in one editProfile request when save is pressed. Text and list editors run as
 * child activities whose answers return through onActivityResult, while number and choice fields
 * use dialogs. A new profile photo goes from camera or gallery through CropImageActivity to a
 * multipart upload that runs apart from save. A successful save replaces the cached user, keeping
 * its token, password and unit system, and finishes with RESULT_OK.
 */
package com.ralvatec.bone.Activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ralvatec.bone.API.APIBuilder;
import com.ralvatec.bone.API.API_Interface;
import com.ralvatec.bone.API.ErrorResponse;
import com.ralvatec.bone.API.ProfilePictureResponse;
import com.ralvatec.bone.API.UserPostParam;
import com.ralvatec.bone.API.UserResponse;
import com.ralvatec.bone.Adapters.GalleryListAdapter;
import com.ralvatec.bone.Models.BodyType;
import com.ralvatec.bone.Models.GalleryPhoto;
import com.ralvatec.bone.Models.LookingFor;
import com.ralvatec.bone.Models.Role;
import com.ralvatec.bone.Models.SexualStatus;
import com.ralvatec.bone.Models.Tribe;
import com.ralvatec.bone.Models.User;
import com.ralvatec.bone.R;
import com.ralvatec.bone.Utils.BoneConstants;
import com.ralvatec.bone.Utils.DateUtils;
import com.ralvatec.bone.Utils.ImageUtils;
import com.ralvatec.bone.Utils.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implementing Callback<UserResponse> makes the activity itself the callback for the save request,
 * so its results arrive in onResponse and onFailure at the bottom of this class.
 */
public class EditProfileActivity extends AppCompatActivity implements Callback<UserResponse> {
    @BindView(R.id.edit_profile_image)
    ImageView profileImageView;

    @BindView(R.id.edit_profile_username_text)
    TextView userNameText;

    @BindView(R.id.edit_profile_about_text)
    TextView aboutText;

    @BindView(R.id.edit_profile_age_text)
    TextView ageText;

    @BindView(R.id.edit_profile_show_age_text)
    TextView showAgeText;

    @BindView(R.id.edit_profile_show_age_image)
    ImageView showAgeImage;

    @BindView(R.id.edit_profile_height_text)
    TextView heightText;

    @BindView(R.id.edit_profile_weight_text)
    TextView weightText;

    @BindView(R.id.edit_profile_role_text)
    TextView roleText;

    @BindView(R.id.edit_profile_body_type_text)
    TextView bodyTypeText;

    @BindView(R.id.edit_profile_sexual_status_text)
    TextView sexualStatusText;

    @BindView(R.id.edit_profile_place_text)
    TextView placeText;

    @BindView(R.id.edit_profile_place_image)
    ImageView placeImage;

    @BindView(R.id.edit_profile_gallery_recyclerView)
    RecyclerView galleryRecyclerView;

    /**
     * Built once in initData. After that, onResume gives it a fresh list each time the screen
     * comes back, so the shown gallery follows the current user's gallery.
     */
    private GalleryListAdapter galleryListAdapter;

    /**
     * Holds the pending edits. A null field means not changed yet. Each editor reads its start
     * value here first and falls back to the current user, so reopening an editor shows the
     * unsaved choice. Nothing is sent until profileSaveButtonClick.
     */
    private UserPostParam params = new UserPostParam();

    /**
     * Path of the photo as it moves through capture or pick, crop and upload. createImageFile or
     * the gallery Uri sets it, and then the path returned by the crop screen replaces it.
     */
    private String mCurrentPhotoPath;

    /**
     * Shown state of the two ON/OFF toggles. initData seeds them from the user and each tap flips
     * them. params only gets a value for them after the first tap.
     */
    private boolean isShowAge;
    private boolean hasPlace;

    /**
     * Both stay null until their child activity returns RESULT_OK. While null, the editors start
     * from the user's stored lists and save leaves the matching id array in params untouched.
     */
    private ArrayList<Tribe> tribes;
    private ArrayList<LookingFor> lookingFors;

    @BindView(R.id.edit_profile_hiv_status_text)
    TextView edit_profile_hiv_status_text;

    /**
     * One-based status id, used as index + 1 into R.array.hiv_status. It stays 0 when the user has
     * no status, and then the chooser gets a preselected index of -1.
     */
    private int hivStatus;

    @BindView(R.id.edit_profile_last_tested_text)
    TextView edit_profile_last_tested_text;

    /**
     * Holds the text of the chosen test-date option, as shown in the label and sent in params.
     */
    private String lastTestDate;

    /**
     * Holds only the most recently shown progress HUD. Save and photo upload each create a new
     * one, and their callbacks dismiss whatever this field refers to when they run.
     */
    KProgressHUD hud;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);

        // If any one of the three permissions is missing, all three are requested together with
        // request code 1. The request is asynchronous, so setup below goes on without waiting for
        // the answer.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }

        // Views must be bound before initData, which writes into the bound views.
        ButterKnife.bind(this);

        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();

        User user = Utils.getInstance().getCurrentUser();
        // onResume also runs right after onCreate, so the adapter from initData already exists
        // here. Copying the list lets the placeholder be inserted without touching the user's own
        // gallery list.
        ArrayList<GalleryPhoto> gallery = new ArrayList<>(user.getGallery());

        GalleryPhoto addGalleryPhoto = new GalleryPhoto();
        addGalleryPhoto.setEditItem(true);

        // The placeholder marked as the edit item sits at index 0, so the real photos start at
        // index 1.
        gallery.add(0, addGalleryPhoto);

        galleryListAdapter.setList(gallery);
        galleryListAdapter.notifyDataSetChanged();
    }

    private void initData() {
        User user = Utils.getInstance().getCurrentUser();

        ImageUtils.loadImage(profileImageView, user.getSmallImageUrl());
        userNameText.setText(user.getUsername());
        aboutText.setText(user.getAbout());
        ageText.setText(String.valueOf(user.getAge()));
        isShowAge = user.isShowAge();
        showAgeText.setText(user.isShowAge() ? "ON" : "OFF");
        showAgeText.setTextColor(user.isShowAge() ? getResources().getColor(R.color.colorRed) : Color.WHITE);
        showAgeImage.setImageResource(user.isShowAge() ? R.drawable.boneoncb : R.drawable.boneoffcb);

        // Status ids are one-based: id 2 reads entry index 1 of hiv_status. With no status, the
        // label keeps its layout text and hivStatus stays 0.
        if (user.getHivStatus() != null) {
            hivStatus = user.getHivStatus().getId();
            edit_profile_hiv_status_text.setText(getResources().getStringArray(R.array.hiv_status)[hivStatus - 1]);
        }

        if (user.getLastTestDate() != null) {
            edit_profile_last_tested_text.setText(user.getLastTestDate());
        }

        heightText.setText(String.valueOf(user.getHeight()));
        weightText.setText(String.valueOf(user.getWeight()));
        roleText.setText(user.getRole().getName());
        bodyTypeText.setText(user.getBodyType().getName());
        sexualStatusText.setText(user.getSexualStatus().getName());

        hasPlace = user.isHasPlace();
        placeText.setText(user.isHasPlace() ? "ON" : "OFF");
        placeText.setTextColor(user.isHasPlace() ? getResources().getColor(R.color.colorRed) : Color.WHITE);
        placeImage.setImageResource(user.isHasPlace() ? R.drawable.boneoncb : R.drawable.boneoffcb);

        // Horizontal, non-reversed list for the gallery strip.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        galleryRecyclerView.setLayoutManager(layoutManager);
        galleryRecyclerView.setItemAnimator(new DefaultItemAnimator());

        ArrayList<GalleryPhoto> gallery = new ArrayList<>(user.getGallery());

        GalleryPhoto addGalleryPhoto = new GalleryPhoto();
        addGalleryPhoto.setEditItem(true);

        // Same placeholder-first layout as in onResume, so the first draw matches later refreshes.
        gallery.add(0, addGalleryPhoto);

        galleryListAdapter = new GalleryListAdapter(this, gallery);
        galleryRecyclerView.setAdapter(galleryListAdapter);
    }

    @OnClick(R.id.edit_profile_image)
    public void profileImageClick() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String[] items = new String[] {"Camera", "Gallery"};
        builder.setTitle("Upload photo")
                .setItems(items, (dialogInterface, i) -> {
                    // Item 0 is Camera and item 1 is Gallery, so any index above 0 means gallery.
                    if (i > 0) {
                        selectImageFromGallery();
                    } else {
                        takePhotoFromCamera();
                    }
                }).create();
        builder.show();
    }

    @OnClick(R.id.edit_profile_username_text)
    public void userNameClick() {
        String username = params.username;
        // A name edited but not yet saved takes priority over the stored one. The editor sends its
        // answer back as the "result" extra.
        if (username == null) username = Utils.getInstance().getCurrentUser().getUsername();
        Intent intent = new Intent(this, EditUserNameActivity.class);
        intent.putExtra("username", username);
        startActivityForResult(intent, BoneConstants.EDIT_USERNAME_ACTIVITY_REQUEST_CODE);
    }

    @OnClick(R.id.edit_profile_about_text)
    public void aboutClick() {
        String about = params.about;
        // Same fallback as the username: the pending text first, otherwise the stored about text.
        if (about == null) about = Utils.getInstance().getCurrentUser().getAbout();
        Intent intent = new Intent(this, EditAboutActivity.class);
        intent.putExtra("about", about);
        startActivityForResult(intent, BoneConstants.EDIT_ABOUT_ACTIVITY_REQUEST_CODE);
    }

    @OnClick(R.id.edit_profile_age_text)
    public void ageClick() {
        Dialog d = new Dialog(this);
        d.setTitle("NumberPicker");
        d.setContentView(R.layout.number_picker_dialog);
        // The window attributes are copied first so other window settings are kept; then the width
        // is widened to the full screen.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(d.getWindow().getAttributes());
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        d.getWindow().setAttributes(layoutParams);
        Integer age = params.age;
        // The picker starts at the pending age if one was chosen, otherwise at the stored age.
        if (age == null) age = Utils.getInstance().getCurrentUser().getAge();
        Button doneButton = d.findViewById(R.id.number_picker_done);
        Button cancelButton = d.findViewById(R.id.number_picker_cancel);
        final NumberPicker picker = d.findViewById(R.id.number_picker);
        // Allowed ages run from 18 to 120. Only Done writes the picked value into params and the
        // label; Cancel closes the dialog and leaves params unchanged.
        picker.setMaxValue(120);
        picker.setMinValue(18);
        picker.setValue(age);
        picker.setWrapSelectorWheel(false);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                params.age = picker.getValue();
                ageText.setText(String.valueOf(params.age));
                d.dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });
        d.show();
    }

    @OnClick(R.id.edit_profile_show_age_text)
    public void showAgeClick() {
        isShowAge = !isShowAge;
        // The flag is sent as the text "true" or "false", not as a boolean.
        params.showAge = isShowAge ? "true" : "false";

        showAgeText.setText(isShowAge ? "ON" : "OFF");
        showAgeText.setTextColor(isShowAge ? getResources().getColor(R.color.colorRed) : Color.WHITE);
        showAgeImage.setImageResource(isShowAge ? R.drawable.boneoncb : R.drawable.boneoffcb);
    }

    @OnClick(R.id.edit_profile_height_text)
    public void heightClick() {
        Dialog d = new Dialog(this);
        d.setTitle("NumberPicker");
        d.setContentView(R.layout.number_picker_dialog);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(d.getWindow().getAttributes());
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        d.getWindow().setAttributes(layoutParams);
        // Same picker dialog as for age, here with a range of 100 to 250 and the pending or stored
        // height as the start value.
        Integer height = params.height;
        if (height == null) height = Utils.getInstance().getCurrentUser().getHeight();
        Button doneButton = d.findViewById(R.id.number_picker_done);
        Button cancelButton = d.findViewById(R.id.number_picker_cancel);
        final NumberPicker picker = d.findViewById(R.id.number_picker);
        picker.setMaxValue(250);
        picker.setMinValue(100);
        picker.setValue(height);
        picker.setWrapSelectorWheel(false);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                params.height = picker.getValue();
                heightText.setText(String.valueOf(params.height));
                d.dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });
        d.show();
    }

    @OnClick(R.id.edit_profile_weight_text)
    public void weightClick() {
        Dialog d = new Dialog(this);
        d.setTitle("NumberPicker");
        d.setContentView(R.layout.number_picker_dialog);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(d.getWindow().getAttributes());
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        d.getWindow().setAttributes(layoutParams);
        // Same picker dialog again, with a range of 40 to 300 for weight.
        Integer weight = params.weight;
        if (weight == null) weight = Utils.getInstance().getCurrentUser().getWeight();
        Button doneButton = d.findViewById(R.id.number_picker_done);
        Button cancelButton = d.findViewById(R.id.number_picker_cancel);
        final NumberPicker picker = d.findViewById(R.id.number_picker);
        picker.setMaxValue(300);
        picker.setMinValue(40);
        picker.setValue(weight);
        picker.setWrapSelectorWheel(false);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                params.weight = picker.getValue();
                weightText.setText(String.valueOf(params.weight));
                d.dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });
        d.show();
    }

    @OnClick(R.id.edit_profile_role_text)
    public void roleClick() {
        // Names are listed in the order of getModifiables, so the tapped index which points back
        // to the same Role. Only its id goes into params; the name just updates the label.
        ArrayList<Role> roles = Utils.getInstance().getModifiables(this).getRoles();

        ArrayList<String> arrayList = new ArrayList<>();
        for (int i = 0; i < roles.size(); i ++) {
            arrayList.add(roles.get(i).getName());
        }

        String[] items = arrayList.toArray(new String[arrayList.size()]);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("Role")
                .setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        params.roleId = roles.get(which).getId();
                        roleText.setText(roles.get(which).getName());
                    }
                }).create();
        builder.show();
    }

    @OnClick(R.id.edit_profile_body_type_text)
    public void bodyTypeClick() {
        // Same index-to-item mapping as roles, for body types.
        ArrayList<BodyType> bodyTypes = Utils.getInstance().getModifiables(this).getBodyTypes();

        ArrayList<String> arrayList = new ArrayList<>();
        for (int i = 0; i < bodyTypes.size(); i ++) {
            arrayList.add(bodyTypes.get(i).getName());
        }

        String[] items = arrayList.toArray(new String[arrayList.size()]);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("Body Type")
                .setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        params.bodyTypeId = bodyTypes.get(which).getId();
                        bodyTypeText.setText(bodyTypes.get(which).getName());
                    }
                }).create();
        builder.show();
    }

    @OnClick(R.id.edit_profile_sexual_status_text)
    public void sexualStatusClick() {
        // Same index-to-item mapping as roles, for sexual statuses.
        ArrayList<SexualStatus> sexualStatuses = Utils.getInstance().getModifiables(this).getSexualStatuses();

        ArrayList<String> arrayList = new ArrayList<>();
        for (int i = 0; i < sexualStatuses.size(); i ++) {
            arrayList.add(sexualStatuses.get(i).getName());
        }

        String[] items = arrayList.toArray(new String[arrayList.size()]);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("Sexual Status")
                .setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        params.sexualStatusId = sexualStatuses.get(which).getId();
                        sexualStatusText.setText(sexualStatuses.get(which).getName());
                    }
                }).create();
        builder.show();
    }

    @OnClick(R.id.edit_profile_place_text)
    public void placeClick() {
        hasPlace = !hasPlace;
        // Works like the show-age toggle: flip the flag, send it as text, then update the label,
        // its color and the icon.
        params.hasPlace = hasPlace ? "true" : "false";
        placeText.setText(hasPlace ? "ON" : "OFF");
        placeText.setTextColor(hasPlace ? getResources().getColor(R.color.colorRed) : Color.WHITE);
        placeImage.setImageResource(hasPlace ? R.drawable.boneoncb : R.drawable.boneoffcb);
    }

    @OnClick(R.id.edit_profile_tribe_text)
    public void tribeClick() {
        Intent intent = new Intent(this, EditTribeActivity.class);
        // A list returned by an earlier visit to the tribe editor is passed back in, so the editor
        // reopens with the pending choice and not the stored one.
        ArrayList<Tribe> tribes = this.tribes;
        if (tribes == null) tribes = Utils.getInstance().getCurrentUser().getTribes();
        intent.putParcelableArrayListExtra("tribes", tribes);
        startActivityForResult(intent, BoneConstants.EDIT_TRIBES_ACTIVITY_REQUEST_CODE);
    }

    @OnClick(R.id.edit_profile_looking_for_text)
    public void lookingforClick() {
        Intent intent = new Intent(this, EditLookingForActivity.class);
        // Same pending-or-stored choice as for tribes, for the looking-for list.
        ArrayList<LookingFor> lookingFors = this.lookingFors;
        if (lookingFors == null) lookingFors = Utils.getInstance().getCurrentUser().getLookingFors();
        intent.putParcelableArrayListExtra("lookingFors", lookingFors);
        startActivityForResult(intent, BoneConstants.EDIT_LOOKINGFOR_ACTIVITY_REQUEST_CODE);
    }

    @OnClick(R.id.edit_profile_save_button)
    public void profileSaveButtonClick() {
        // The HUD is shown before the request starts; onResponse or onFailure dismisses it.
        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        hud.show();

        User user = Utils.getInstance().getCurrentUser();

        // The token travels in the request body along with the edits.
        params.token = user.getToken();
        if (tribes != null) {
            // Ids are copied in list order. For example, tribes with ids 3 and 7 give tribeIds {3,
            // 7}, and an empty returned list gives an empty array.
            params.tribeIds = new int[tribes.size()];
            for (int i = 0; i < tribes.size(); i++) {
                params.tribeIds[i] = tribes.get(i).getId();
            }
        }

        if (lookingFors != null) {
            params.lookingForIds = new int[lookingFors.size()];
            for (int i = 0; i < lookingFors.size(); i++) {
                params.lookingForIds[i] = lookingFors.get(i).getId();
            }
        }

        // The request runs asynchronously, so this method returns at once and the outcome lands in
        // onResponse or onFailure.
        API_Interface api = APIBuilder.Builder().create(API_Interface.class);
        Call<UserResponse> call = api.editProfile(user.getId(), params);
        call.enqueue(this);
    }

    @OnClick(R.id.edit_profile_hiv_status_text)
    public void showHivStatus() {
        // The current status is preselected at index hivStatus - 1. Picking entry which stores
        // which + 1: the third entry gives id 3, and hivStatusId becomes the text "3".
        new MaterialDialog.Builder(this)
                .items(getResources().getStringArray(R.array.hiv_status))
                .itemsCallbackSingleChoice(hivStatus - 1, (dialog, itemView, which, text) -> {
                    hivStatus = which + 1;
                    params.hivStatusId = hivStatus + "";
                    edit_profile_hiv_status_text.setText(getResources().getStringArray(R.array.hiv_status)[hivStatus - 1]);

                    // Any choice except the first opens the test-date chooser straight away.
                    if (which != 0) {
                        showLastDate();
                    }
                    return false;
                })
                .show();
    }

    @OnClick(R.id.edit_profile_last_tested_text)
    public void showLastDate() {
        // Builds 24 entries: "Do Not Show" at index 0, then the current month at index 1, going
        // back to 22 months ago at index 23.
        List<String> options = new ArrayList<>();
        options.add("Do Not Show");
        for (int i = 0; i < 23; i++) {
            // A fresh Calendar is used on each pass, so the month offset does not pile up. add
            // rolls into the previous year and keeps the day within the month, e.g. 31 March
            // minus 1 month gives 28 or 29 February.
            Calendar rightNow = Calendar.getInstance();
            rightNow.add(Calendar.MONTH, -i);
            options.add(DateUtils.formatTime(rightNow.getTimeInMillis(), "MMMM yyyy"));
        }

        // No entry is preselected (-1). The chosen text itself, "Do Not Show" included, goes into
        // params unchanged.
        new MaterialDialog.Builder(this)
                .items(options)
                .itemsCallbackSingleChoice(-1, (dialog, itemView, which, text) -> {
                    lastTestDate = options.get(which);
                    edit_profile_last_tested_text.setText(lastTestDate);
                    params.lastTestDate = lastTestDate;
                    return false;
                })
                .show();
    }

    private void selectImageFromGallery() {
        // ACTION_PICK with an image MIME type; the picked Uri comes back under
        // SELECT_PHOTO_REQUEST_CODE.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, BoneConstants.SELECT_PHOTO_REQUEST_CODE);
    }

    private void takePhotoFromCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Capture starts only when some app can handle it and the target file was created. If
        // createImageFile throws, the tap does nothing.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
            }
            if (photoFile != null) {
                // The authority must match a FileProvider declared for the app, and that
                // provider's paths must cover the pictures folder, or getUriForFile fails.
                Uri photoURI = FileProvider.getUriForFile(this,
                        "com.bone.fileprovider",
                        photoFile);
                // The camera writes the full image to this Uri. The TAKE_PHOTO result Intent is
                // not read; only mCurrentPhotoPath is used later.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, BoneConstants.TAKE_PHOTO_REQUEST_CODE);
            }
        }
    }

    private File createImageFile() throws IOException {
        // Create an image file name
        String imageFileName = String.valueOf(System.currentTimeMillis());
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // createTempFile puts its own unique digits between the prefix and ".jpg", so two calls in
        // the same millisecond still get different files.
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // Remember the file path for cropping and uploading
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches on request code. Every case acts only on RESULT_OK, so a cancelled child
        // screen leaves params and labels as they were.
        switch (requestCode) {
            case BoneConstants.EDIT_USERNAME_ACTIVITY_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    // The text editors return their value in the "result" extra; it goes into both
                    // the label and params.
                    String username = data.getStringExtra("result");
                    userNameText.setText(username);
                    params.username = username;
                }
                break;
            case BoneConstants.EDIT_ABOUT_ACTIVITY_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    String about = data.getStringExtra("result");
                    aboutText.setText(about);
                    params.about = about;
                }
                break;
            case BoneConstants.EDIT_TRIBES_ACTIVITY_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    // The lists are only stored here. They become id arrays at save time, and no
                    // label is updated for them.
                    tribes = data.getParcelableArrayListExtra("result");
                }
                break;
            case BoneConstants.EDIT_LOOKINGFOR_ACTIVITY_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    lookingFors = data.getParcelableArrayListExtra("result");
                }
                break;
            case BoneConstants.TAKE_PHOTO_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    // The image is already at mCurrentPhotoPath, set by createImageFile before the
                    // camera started.
                    cropImage();
                }
                break;
            case BoneConstants.SELECT_PHOTO_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    Uri selectedImage = data.getData();
                    // The content Uri is turned into a file path, so the crop screen gets a path
                    // just as in the camera case.
                    mCurrentPhotoPath = Utils.getInstance().getRealPathFromURI(this, selectedImage);
                    cropImage();
                }
                break;
            case BoneConstants.CROP_IMAGE_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    // The crop screen returns both the rect and the photo path it worked on, and
                    // the upload uses that returned path.
                    RectF croppedRect = data.getParcelableExtra("croppedRect");
                    mCurrentPhotoPath = data.getStringExtra("mCurrentPhotoPath");
                    uploadProfileImage(croppedRect);
                }
        }
    }

    private void cropImage() {
        Intent intent = new Intent(this, CropImageActivity.class);
        // The crop screen gets the path under "photoPath" and answers under
        // CROP_IMAGE_REQUEST_CODE.
        intent.putExtra("photoPath", mCurrentPhotoPath);
        startActivityForResult(intent, BoneConstants.CROP_IMAGE_REQUEST_CODE);
    }

    /**
     * The crop rect as the text parts an upload sends with its photo (the profile picture, or a
     * chat photo added to the gallery).
     */
    static HashMap<String, RequestBody> cropInfos(RectF croppedRect) {
        // For floats, -0.0f == 0.0f is true, so this test matches both zeros and turns them into
        // 0. String.valueOf then gives "0.0" and never "-0.0".
        float left = croppedRect.left == -0.0f ? 0 : croppedRect.left;
        float top = croppedRect.top == -0.0f ? 0 : croppedRect.top;
        // RectF computes width and height as right - left and bottom - top.
        float width = croppedRect.width();
        float height = croppedRect.height();

        // Each value goes as its own text part. For example, the rect (10, 20, 110, 220) sends
        // left "10.0", top "20.0", width "100.0" and height "200.0".
        RequestBody leftBody = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(left));
        RequestBody topBody = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(top));
        RequestBody widthBody = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(width));
        RequestBody heightBody = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(height));

        HashMap<String, RequestBody> infos = new HashMap<>();
        infos.put("left", leftBody);
        infos.put("top", topBody);
        infos.put("width", widthBody);
        infos.put("height", heightBody);
        return infos;
    }

    private void uploadProfileImage(RectF croppedRect) {
        File file = new File(mCurrentPhotoPath);

        // The image goes in a part named profilePicture with a fixed file name, next to the four
        // crop parts from cropInfos.
        MultipartBody.Part body = MultipartBody.Part.createFormData("profilePicture", "android_file.jpeg", RequestBody.create(MediaType.parse("multipart/form-data"), file));
        HashMap<String, RequestBody> infos = cropInfos(croppedRect);

        User user = Utils.getInstance().getCurrentUser();

        API_Interface api = APIBuilder.Builder().create(API_Interface.class);
        Call<ProfilePictureResponse> call = api.profilePicture(user.getId(), body, infos, user.getToken());

        // Reassigns the shared hud field; the callbacks below dismiss it through that field.
        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        hud.show();

        call.enqueue(new Callback<ProfilePictureResponse>() {
            @Override
            public void onResponse(Call<ProfilePictureResponse> call, Response<ProfilePictureResponse> response) {
                hud.dismiss();
                if (response.isSuccessful()) {
                    ProfilePictureResponse profilePictureResponse = response.body();
                    // Only the image URLs change on the cached user, so pending edits in params
                    // are not affected. The user is then saved and the small image reloaded.
                    if (profilePictureResponse.isSuccess()) {
                        User user = Utils.getInstance().getCurrentUser();

                        GalleryPhoto data = profilePictureResponse.getData().profilePicture;
                        user.setSmallImageUrl(data.getSmallImageUrl());
                        user.setBigImageUrl(data.getBigImageUrl());

                        Utils.getInstance().saveCurrentUser(EditProfileActivity.this);
                        ImageUtils.loadImage(profileImageView, user.getSmallImageUrl());
                    } else {
                        String message = profilePictureResponse.getMessage();
                        Utils.getInstance().showToast(EditProfileActivity.this, message);
                    }
                } else {
                    // The error body is parsed as ErrorResponse JSON. A body that can't be read,
                    // or is no such JSON, is only logged, so no toast appears in that case.
                    ResponseBody errorBody = response.errorBody();

                    try {
                        String jsonString = errorBody.string();
                        Gson gson = new GsonBuilder().create();
                        ErrorResponse errorResponse = gson.fromJson(jsonString, ErrorResponse.class);
                        String message = errorResponse.getMessage();
                        Utils.getInstance().showToast(EditProfileActivity.this, message);
                    } catch (IOException | RuntimeException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ProfilePictureResponse> call, Throwable t) {
                hud.dismiss();
                Utils.getInstance().showToast(EditProfileActivity.this, "Please check your internet connection");
            }
        });
    }

    /**
     * Handles the result of the save started in profileSaveButtonClick.
     */
    @Override
    public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {
        hud.dismiss();
        if (response.isSuccessful()) {
            UserResponse userResponse = response.body();
            User currentUser = Utils.getInstance().getCurrentUser();
            if (userResponse.isSuccess() && userResponse.getData().user != null) {
                // The returned user replaces the cached one, so token, password and unit system
                // are copied over from the current user first. That way those values survive the
                // swap whatever the server's user holds for them.
                String currentToken = currentUser.getToken();
                String currentPassword = currentUser.getPassword();
                User user = userResponse.getData().user;
                user.setToken(currentToken);
                user.setUnitSystem(currentUser.getUnitSystem());
                user.setPassword(currentPassword);
                Utils.getInstance().setCurrentUser(user);
                Utils.getInstance().saveCurrentUser(this);
                // RESULT_OK is set only on success. On any error the screen stays open with params
                // unchanged, so pressing save again resends the same edits.
                setResult(RESULT_OK);
                finish();
            } else {
                String message = userResponse.getMessage();
                Utils.getInstance().showToast(this, message);
            }
        } else {
            // Same error-body handling as the photo upload: a body that can't be read or parsed is
            // only logged, and then no message is shown.
            ResponseBody errorBody = response.errorBody();

            try {
                String jsonString = errorBody.string();
                Gson gson = new GsonBuilder().create();
                ErrorResponse errorResponse = gson.fromJson(jsonString, ErrorResponse.class);
                String message = errorResponse.getMessage();
                Utils.getInstance().showToast(this, message);
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(Call<UserResponse> call, Throwable t) {
        // On a network failure the HUD closes and the pending edits stay in params for a retry.
        hud.dismiss();
        Utils.getInstance().showToast(this, "Please check your internet connection");
    }
}
