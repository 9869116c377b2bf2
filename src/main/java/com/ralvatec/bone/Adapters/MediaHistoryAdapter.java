/*
 * Adapts a list of Photo items to a GridView. Each cell is an ImageView sized to a third of the
 * screen width in both directions, created once and then reused. The photo's small image is loaded
 * into the cell on every call.
 */
package com.ralvatec.bone.Adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ralvatec.bone.Models.Photo;
import com.ralvatec.bone.Utils.ImageUtils;

import java.util.List;

/**
 * Square photo cells, a third of the screen wide, for the media history GridView.
 */
public class MediaHistoryAdapter extends BaseAdapter {

    private List<Photo> list;
    private Context mContext;

    public MediaHistoryAdapter(Context context, List<Photo> list) {
        this.list = list;
        mContext = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids do not follow a photo when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ImageView imageView = (ImageView) view;
        if (imageView == null) {
            // Uses the full screen width from the system display metrics, not the GridView's
            // width. For example, 1080 px gives cells of 360 by 360.
            int swidth = Resources.getSystem().getDisplayMetrics().widthPixels;
            imageView = new ImageView(mContext);
            imageView.setLayoutParams(new AbsListView.LayoutParams(swidth / 3, swidth / 3));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // Runs for reused views too, so a recycled cell gets the new photo.
        ImageUtils.loadImage(imageView, list.get(i).getSmallImageUrl());
        return imageView;
    }
}
