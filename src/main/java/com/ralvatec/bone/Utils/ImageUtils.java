/*
 * Loads profile-style images into an ImageView through Glide and falls back to a bundled default
 * drawable whenever the source is missing. The two string overloads prepend the server_url
 * resource to a relative path, and the Bitmap overload loads the object directly.
 */
package com.ralvatec.bone.Utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.ralvatec.bone.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class ImageUtils {

    /**
     * A null, empty or all-whitespace path loads the default drawable. Otherwise the 0.01f
     * thumbnail first shows a copy at 1% of full size while the full image loads.
     */
    public static void loadImage(ImageView imageView, String url) {
        if (url == null || url.trim().isEmpty()) {
            Glide.with(imageView.getContext())
                    .load(R.drawable.bone_profile_default_small)
                    .into(imageView);
        } else {
            Glide.with(imageView.getContext())
                    .load(imageView.getContext().getString(R.string.server_url) + url)
                    .thumbnail(0.01f)
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.bone_profile_default_small))
                    .into(imageView);
        }
    }

    /**
     * Only the caller's RequestOptions are applied, so no placeholder appears unless those options
     * set one.
     */
    public static void loadImage(ImageView imageView, String url, RequestOptions requestOptions) {
        if (url == null || url.trim().isEmpty()) {
            Glide.with(imageView.getContext())
                    .load(R.drawable.bone_profile_default_small)
                    .into(imageView);
        } else {
            Glide.with(imageView.getContext())
                    .load(imageView.getContext().getString(R.string.server_url) + url)
                    .thumbnail(0.01f)
                    .apply(requestOptions)
                    .into(imageView);
        }
    }

    /**
     * A null bitmap falls back to the default drawable, just as an empty path does in the string
     * overloads.
     */
    public static void loadImage(ImageView imageView, Bitmap icon) {
        if (icon == null) {
            Glide.with(imageView.getContext())
                    .load(R.drawable.bone_profile_default_small)
                    .into(imageView);
        } else {
            Glide.with(imageView.getContext())
                    .load(icon)
                    .thumbnail(0.01f)
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.bone_profile_default_small))
                    .into(imageView);
        }
    }
}
