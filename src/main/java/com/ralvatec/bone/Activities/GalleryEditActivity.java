/*
 * Manages the signed-in user's gallery against the server. Position 0 of the grid is the add cell,
 * so a photo's list index is its grid position minus one. Uploads, deletes and privacy changes all
 * go through send, which replaces the current user's gallery with the one the server returns,
 * saves it and refreshes the grid. Deletes and privacy changes run one photo at a time, each
 * starting only after the previous succeeded. upload and send are static and take the activity as
 * an argument, so they use none of this instance's fields.
 */
package com.ralvatec.bone.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvatec.bone.API.APIBuilder;
import com.ralvatec.bone.API.API_Interface;
import com.ralvatec.bone.API.ErrorResponse;
import com.ralvatec.bone.API.UserResponse;
import com.ralvatec.bone.Adapters.GalleryEditAdapter;
import com.ralvatec.bone.Models.GalleryPhoto;
import com.ralvatec.bone.Models.User;
import com.ralvatec.bone.R;
import com.ralvatec.bone.Utils.BoneConstants;
import com.ralvatec.bone.Utils.Utils;
import com.google.gson.GsonBuilder;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The current user's gallery. Cell 0 adds a photo from the camera or the files; a tap on a photo
 * marks it for delete / private. With the "isChatGallery" extra a tap instead sends the photo
 * through ChatGallerySendPhotoActivity and returns its result to the chat.
 */
public class GalleryEditActivity extends AppCompatActivity {

    @BindView(R.id.gallery_edit_grid)
    GridView galleryGrid;

    @BindView(R.id.gallery_edit_buttons)
    View editButtons;

    private GalleryEditAdapter adapter;
    /**
     * Read once from the intent; it hides the edit buttons and turns taps from marking into
     * sending.
     */
    private boolean isChatGallery;
    /**
     * Path of the camera's output file, set just before the camera starts and read when its result
     * arrives.
     */
    private String mCurrentPhotoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_edit);
        ButterKnife.bind(this);

        isChatGallery = getIntent().getBooleanExtra("isChatGallery", false);
        editButtons.setVisibility(isChatGallery ? View.GONE : View.VISIBLE);
        adapter = new GalleryEditAdapter(this, new ArrayList<>());
        galleryGrid.setAdapter(adapter);
        galleryGrid.setOnItemClickListener((parent, view, position, id) -> itemClick(position));
        showGallery();
    }

    private void showGallery() {
        // The adapter gets its own list, so send clearing and refilling the user's gallery does
        // not change the adapter's list under it.
        adapter.setList(new ArrayList<>(Utils.getInstance().getCurrentUser().getGallery()));
        adapter.notifyDataSetChanged();
    }

    private void itemClick(int position) {
        // Choosing item 0 ("Camera") takes a photo; any other index opens the image picker.
        if (position == 0) {
            new AlertDialog.Builder(this).setTitle("Upload photo")
                    .setItems(new String[] {"Camera", "Gallery"}, (dialog, i) -> {
                        if (i > 0) {
                            startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), BoneConstants.SELECT_PHOTO_REQUEST_CODE);
                        } else {
                            takePhotoFromCamera();
                        }
                    }).show();
            return;
        }
        // Example: tapping grid position 3 uses list index 2.
        GalleryPhoto photo = adapter.getList().get(position - 1);
        if (isChatGallery) {
            Intent intent = new Intent(this, ChatGallerySendPhotoActivity.class);
            intent.putExtra("isInGallery", true);
            intent.putExtra("galleryPhoto", photo);
            startActivityForResult(intent, BoneConstants.SEND_CHAT_GALLERY_REQUEST_CODE);
        } else {
            // Outside chat mode a tap only toggles the mark; deleteClick and privateClick act on
            // the marked photos.
            photo.setChecked(!photo.isChecked());
            adapter.notifyDataSetChanged();
        }
    }

    private void takePhotoFromCamera() {
        try {
            // The temp file is placed in the app's external pictures directory and handed to the
            // camera app through the FileProvider authority as a content URI.
            File file = File.createTempFile(String.valueOf(System.currentTimeMillis()), ".jpg", getExternalFilesDir(Environment.DIRECTORY_PICTURES));
            mCurrentPhotoPath = file.getAbsolutePath();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "com.bone.fileprovider", file));
            startActivityForResult(intent, BoneConstants.TAKE_PHOTO_REQUEST_CODE);
        } catch (IOException | RuntimeException e) {
            Utils.getInstance().showToast(this, e.getMessage());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored for every request code.
        if (resultCode != RESULT_OK) return;
        if (requestCode == BoneConstants.TAKE_PHOTO_REQUEST_CODE) {
            send(this, upload(mCurrentPhotoPath, null), this::showGallery);
        } else if (requestCode == BoneConstants.SELECT_PHOTO_REQUEST_CODE) {
            // The picker returns a content URI; getRealPathFromURI turns it into a file path for
            // upload.
            send(this, upload(Utils.getInstance().getRealPathFromURI(this, data.getData()), null), this::showGallery);
        } else if (requestCode == BoneConstants.SEND_CHAT_GALLERY_REQUEST_CODE) {
            // The send screen's result passes straight through to whoever opened this gallery.
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @OnClick(R.id.gallery_delete_button)
    public void deleteClick() {
        User user = Utils.getInstance().getCurrentUser();
        // Starts the chain at index 0; each delete waits for the previous response.
        each(checkedPhotos(), 0, photo -> api().deleteGalleryPhoto(user.getId(), photo.getId(), user.getToken()));
    }

    /**
     * Makes the marked photos private, or public again when the first marked one is private.
     */
    @OnClick(R.id.gallery_private_button)
    public void privateClick() {
        User user = Utils.getInstance().getCurrentUser();
        ArrayList<GalleryPhoto> photos = checkedPhotos();
        // Example: with a private photo marked first and a public one second, isPrivate is false
        // and both become public; with the public one first, both become private. An empty
        // selection gives true, but each then sends nothing.
        boolean isPrivate = photos.isEmpty() || !photos.get(0).getPrivate();
        each(photos, 0, photo -> api().setGalleryPhotoPrivate(user.getId(), photo.getId(), isPrivate, user.getToken()));
    }

    /**
     * Collects in adapter order, so the first marked photo is the lowest grid position.
     */
    private ArrayList<GalleryPhoto> checkedPhotos() {
        ArrayList<GalleryPhoto> photos = new ArrayList<>();
        for (GalleryPhoto photo : adapter.getList()) {
            if (photo.isChecked()) photos.add(photo);
        }
        return photos;
    }

    /**
     * Builds the call for one photo, so each creates a call only when that photo's turn comes.
     */
    private interface PhotoCall {
        Call<UserResponse> of(GalleryPhoto photo);
    }

    /**
     * Sends the call for photos[i], and for the next photo once that one succeeded.
     */
    private void each(ArrayList<GalleryPhoto> photos, int i, PhotoCall call) {
        // The next step runs from the success callback, not a loop, so the calls never overlap; on
        // an error send does not run done, and the remaining photos are skipped.
        if (i < photos.size()) send(this, call.of(photos.get(i)), () -> {
            showGallery();
            each(photos, i + 1, call);
        });
    }

    private static API_Interface api() {
        return APIBuilder.Builder().create(API_Interface.class);
    }

    /**
     * The upload call for the photo file at path, part "galleryPhoto", with the crop rect (if any)
     * as text parts keyed left, top, width and height, as the profile picture's.
     */
    static Call<UserResponse> upload(String path, RectF croppedRect) {
        User user = Utils.getInstance().getCurrentUser();
        // RequestBody.create reads the file when the request is written, so the file must still
        // exist when the call runs.
        MultipartBody.Part part = MultipartBody.Part.createFormData("galleryPhoto", "android_file.jpeg", RequestBody.create(MediaType.parse("multipart/form-data"), new File(path)));
        // Without a crop an empty map is sent, so the request carries only the photo part.
        HashMap<String, RequestBody> infos = croppedRect == null ? new HashMap<>() : EditProfileActivity.cropInfos(croppedRect);
        return api().addGalleryPhoto(user.getId(), part, infos, user.getToken());
    }

    /**
     * Runs a gallery call under a HUD. On success the returned user's gallery replaces the current
     * user's (saved) and done runs; otherwise the server's message is shown.
     */
    static void send(Activity activity, Call<UserResponse> call, Runnable done) {
        KProgressHUD hud = KProgressHUD.create(activity)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        hud.show();
        call.enqueue(new Callback<UserResponse>() {
            @Override
            public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {
                // The HUD is dismissed first on every path.
                hud.dismiss();
                String message;
                if (response.isSuccessful()) {
                    UserResponse userResponse = response.body();
                    // A successful HTTP response can still carry success false or no user; then
                    // its own message is shown.
                    if (userResponse.isSuccess() && userResponse.getData().user != null) {
                        // The gallery is refilled in place, so anything holding the user's list
                        // sees the new photos; the adapter gets a fresh copy when done calls
                        // showGallery.
                        ArrayList<GalleryPhoto> gallery = Utils.getInstance().getCurrentUser().getGallery();
                        gallery.clear();
                        gallery.addAll(userResponse.getData().user.getGallery());
                        // Saved before done, so the stored user already matches what done shows.
                        Utils.getInstance().saveCurrentUser(activity);
                        done.run();
                        return;
                    }
                    message = userResponse.getMessage();
                } else {
                    try {
                        // For non-2xx responses the error body is parsed as ErrorResponse; a read
                        // or parse failure shows that exception's message instead.
                        message = new GsonBuilder().create().fromJson(response.errorBody().string(), ErrorResponse.class).getMessage();
                    } catch (IOException | RuntimeException e) {
                        message = e.getMessage();
                    }
                }
                Utils.getInstance().showToast(activity, message);
            }

            @Override
            public void onFailure(Call<UserResponse> call, Throwable t) {
                hud.dismiss();
                // Every transport failure gets this message, whatever its cause.
                Utils.getInstance().showToast(activity, "Please check your internet connection");
            }
        });
    }
}
