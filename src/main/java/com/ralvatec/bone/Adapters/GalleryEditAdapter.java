/*
 * Feeds a grid of the user's gallery photos for editing, with an add tile in front of them. Cell 0
 * is always the plus icon, and cells from 1 onward map to the photo one place earlier. Each cell
 * is drawn as a square a third of the screen wide, with overlays for checked and private photos.
 */
package com.ralvatec.bone.Adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralvatec.bone.Models.GalleryPhoto;
import com.ralvatec.bone.R;
import com.ralvatec.bone.Utils.ImageUtils;

import java.util.List;

public class GalleryEditAdapter extends BaseAdapter {

    private List<GalleryPhoto> list;
    private Context mContext;

    public GalleryEditAdapter(Context context, List<GalleryPhoto> list) {
        this.list = list;
        mContext = context;
    }

    public List<GalleryPhoto> getList() {
        return list;
    }

    public void setList(List<GalleryPhoto> list) {
        this.list = list;
    }

    /**
     * One extra cell for the add tile: 4 photos give 5 cells, and an empty list still gives the
     * single add cell.
     */
    @Override
    public int getCount() {
        return list.size() + 1;
    }

    /**
     * No item or id is provided here; callers reach photos through getList, keeping the one-cell
     * offset in mind.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Resources resources = mContext.getResources();
        float scale = resources.getDisplayMetrics().density;
        int swidth = Resources.getSystem().getDisplayMetrics().widthPixels;

        if (view == null) {
            LayoutInflater mInflater = LayoutInflater.from(mContext);
            view = mInflater.inflate(R.layout.gallery_item, null);
        }

        // Cells are square, a third of the system display width: 1080 pixels wide gives 360 by
        // 360.
        view.setLayoutParams(new ViewGroup.LayoutParams(swidth / 3, swidth / 3));
        ImageView galleryImageView = view.findViewById(R.id.gallery_imageView);
        FrameLayout deleteOverlay = view.findViewById(R.id.gallery_delete_overlay);
        LinearLayout privateOverlay = view.findViewById(R.id.gallery_private_overlay);
        privateOverlay.setBackgroundColor(Color.parseColor("#33ffffff"));

        // Shifts the index past the add tile, so cell 3 shows list.get(2).
        if (i > 0) {
            i--;
            // MATCH_PARENT must be set each time, because a recycled view may still
            // carry the add tile's fixed icon size.
            galleryImageView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            galleryImageView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            GalleryPhoto item = list.get(i);
            ImageUtils.loadImage(galleryImageView, item.getSmallImageUrl());
            // Both overlays are set in every branch, so a reused view never keeps another photo's
            // state.
            if (item.isChecked()) {
                deleteOverlay.setVisibility(View.VISIBLE);
            } else {
                deleteOverlay.setVisibility(View.INVISIBLE);
            }

            if (item.getPrivate()) {
                privateOverlay.setVisibility(View.VISIBLE);
            } else {
                privateOverlay.setVisibility(View.INVISIBLE);
            }
        } else {
            deleteOverlay.setVisibility(View.INVISIBLE);
            privateOverlay.setVisibility(View.INVISIBLE);
            // The plus icon is 50 density-independent pixels, which is 100 pixels on a 2.0 density
            // screen.
            int iconDimen  =(int)(50 * scale);
            galleryImageView.getLayoutParams().width = iconDimen;
            galleryImageView.getLayoutParams().height = iconDimen;
            galleryImageView.setImageResource(R.drawable.plus_pic);
        }

        return view;
    }
}
