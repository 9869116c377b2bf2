/*
 * A viewer with no state of its own: onCreate inflates the layout, binds the view, then hands the
 * extra's path to the image loader.
 */
package com.ralvatec.bone.Activities;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvatec.bone.R;
import com.ralvatec.bone.Utils.ImageUtils;

/**
 * Shows the image of the "imageURL" extra (a media path) full screen.
 */
public class GalleryViewActivity extends AppCompatActivity {

    @BindView(R.id.gallery_view_image)
    ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_view);
        ButterKnife.bind(this);

        // A missing extra passes null to ImageUtils.loadImage, and what shows then depends on that
        // method.
        ImageUtils.loadImage(imageView, getIntent().getStringExtra("imageURL"));
    }
}
