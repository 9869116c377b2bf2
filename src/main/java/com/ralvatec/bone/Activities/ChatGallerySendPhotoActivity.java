/*
 * Decides how a chat photo leaves the screen. A gallery photo is shown from its URL and returned
 * as it is, while a new photo is decoded from its path and shown cropped. If the box is checked,
 * the new photo is first uploaded to the gallery. sendClick may therefore run twice, once to start
 * that upload and again from its callback, before it writes the result.
 */
package com.ralvatec.bone.Activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.NumberPicker;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvatec.bone.Models.GalleryPhoto;
import com.ralvatec.bone.R;
import com.ralvatec.bone.Utils.ImageUtils;
import com.ralvatec.bone.Utils.Utils;

import java.util.ArrayList;

/**
 * Last step before a chat photo is sent: preview, expiry timer ("chosenTime", seconds, 0 = none)
 * and, for a new photo ("photoPath" + "croppedRect"), the choice to add it to the gallery first.
 * A gallery photo ("isInGallery" + "galleryPhoto") or a photo just added returns
 * "isAddedToGallery" with "galleryPhoto"; otherwise "bitmap" (the path) and "croppedRect".
 */
public class ChatGallerySendPhotoActivity extends AppCompatActivity {

    @BindView(R.id.send_photo_image)
    ImageView photoImage;

    @BindView(R.id.send_photo_timer)
    NumberPicker timerPicker;

    @BindView(R.id.send_photo_add_gallery)
    CheckBox addToGalleryCheck;

    private String photoPath;
    private RectF croppedRect;
    private GalleryPhoto galleryPhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_gallery_send_photo);
        ButterKnife.bind(this);

        // Limits the timer to 0 through 60, so chosenTime never exceeds 60.
        timerPicker.setMinValue(0);
        timerPicker.setMaxValue(60);
        photoPath = getIntent().getStringExtra("photoPath");
        croppedRect = getIntent().getParcelableExtra("croppedRect");
        // The gallery case returns before any decoding, and galleryPhoto stays non-null, which
        // later makes sendClick skip the upload.
        if (getIntent().getBooleanExtra("isInGallery", false)) {
            galleryPhoto = (GalleryPhoto) getIntent().getSerializableExtra("galleryPhoto");
            addToGalleryCheck.setVisibility(View.GONE);
            ImageUtils.loadImage(photoImage, galleryPhoto.getBigImageUrl());
            return;
        }
        Bitmap bitmap = Utils.getInstance().getImageFromPath(photoPath);
        if (bitmap != null && croppedRect != null) {
            Rect rect = new Rect();
            // Rounds the crop to whole pixels and then clips it to the bitmap. A crop of (-3.4,
            // 10.6, 200.5, 300) on a 100x250 bitmap becomes (-3, 11, 201, 300), then (0, 11, 100,
            // 250). With no overlap, intersect returns false and the uncropped bitmap is shown.
            croppedRect.round(rect);
            if (rect.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight()))
                bitmap = Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height());
        }
        photoImage.setImageBitmap(bitmap);
    }

    @OnClick(R.id.send_photo_button)
    public void sendClick() {
        if (galleryPhoto == null && addToGalleryCheck.isChecked()) {
            // The callback takes the last photo of the current user's gallery as galleryPhoto and
            // reruns sendClick, which now skips this branch and returns the result.
            GalleryEditActivity.send(this, GalleryEditActivity.upload(photoPath, croppedRect), () -> {
                ArrayList<GalleryPhoto> gallery = new ArrayList<>(Utils.getInstance().getCurrentUser().getGallery());
                galleryPhoto = gallery.get(gallery.size() - 1);
                sendClick();
            });
            return;
        }
        Intent intent = new Intent();
        // Every extra is written in both cases; isAddedToGallery tells the caller whether to read
        // galleryPhoto or the path and croppedRect.
        intent.putExtra("chosenTime", timerPicker.getValue());
        intent.putExtra("isAddedToGallery", galleryPhoto != null);
        intent.putExtra("galleryPhoto", galleryPhoto);
        intent.putExtra("bitmap", photoPath);
        intent.putExtra("croppedRect", croppedRect);
        setResult(RESULT_OK, intent);
        finish();
    }
}
