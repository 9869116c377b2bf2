/*
 * Decodes the photo at photoPath into CropImageView and, on done, returns the view's crop
 * rectangle with the unchanged path. The file itself is not cropped here; cropping is left to
 * whoever reads the result.
 */
package com.ralvatec.bone.Activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvatec.bone.Custom.CropImageView;
import com.ralvatec.bone.R;
import com.ralvatec.bone.Utils.Utils;

/**
 * Crops the photo at the "photoPath" extra. Done returns RESULT_OK with "croppedRect" (RectF in
 * the upright bitmap's pixels) and the path again as "mCurrentPhotoPath".
 */
public class CropImageActivity extends AppCompatActivity {

    @BindView(R.id.crop_image_view)
    CropImageView cropImageView;

    private String photoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);
        ButterKnife.bind(this);

        photoPath = getIntent().getStringExtra("photoPath");
        cropImageView.setBitmap(Utils.getInstance().getImageFromPath(photoPath));
    }

    @OnClick(R.id.crop_done_button)
    public void doneClick() {
        Intent intent = new Intent();
        intent.putExtra("croppedRect", cropImageView.getCropRect());
        // The path comes back under mCurrentPhotoPath, not under the photoPath key it arrived
        // with.
        intent.putExtra("mCurrentPhotoPath", photoPath);
        setResult(RESULT_OK, intent);
        finish();
    }
}
