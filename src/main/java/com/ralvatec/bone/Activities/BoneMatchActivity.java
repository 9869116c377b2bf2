/*
 * Match screen that loads two pictures through ImageUtils.loadImage: the current user's big image
 * goes into one view, and the URL passed as the "other_image" extra goes into the other.
 */
package com.ralvatec.bone.Activities;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvatec.bone.Models.User;
import com.ralvatec.bone.R;
import com.ralvatec.bone.Utils.ImageUtils;
import com.ralvatec.bone.Utils.Utils;

public class BoneMatchActivity extends AppCompatActivity {
    @BindView(R.id.match_mine)
    ImageView mineImageView;

    @BindView(R.id.match_other)
    ImageView otherImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bone_match);
        ButterKnife.bind(this);

        String other_image = getIntent().getStringExtra("other_image");
        // Needs a cached current user. If the extra is missing, other_image is null and is passed
        // to the loader as it is.
        User user = Utils.getInstance().getCurrentUser();

        ImageUtils.loadImage(mineImageView, user.getBigImageUrl());
        ImageUtils.loadImage(otherImageView, other_image);
    }
}
