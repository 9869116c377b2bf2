/*
 * Adapts a list of users to a GridView of photo cells. Each cell is an ImageView that fills its
 * column and is 65 dp high, created once and then reused, with the small image URL loaded on every
 * call. setList swaps the backing list without notifying, so notifyDataSetChanged must follow it.
 */
package com.ralvatec.bone.Adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ralvatec.bone.Models.User;
import com.ralvatec.bone.Utils.ImageUtils;

import java.util.List;

/**
 * Photos of new users for a five-column GridView whose rows are 65 dp high; the GridView handles
 * taps by position.
 */
public class NewGuysAdapter extends BaseAdapter {

    private List<User> list;
    private Context mContext;

    public NewGuysAdapter(Context context, List<User> list) {
        this.list = list;
        mContext = context;
    }

    public void setList(List<User> list) {
        // Only the reference is replaced; the GridView redraws once notifyDataSetChanged is
        // called.
        this.list = list;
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
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ImageView imageView = (ImageView) view;
        if (imageView == null) {
            float scale = mContext.getResources().getDisplayMetrics().density;
            imageView = new ImageView(mContext);
            // Converts dp to px using the density: at density 3.0, 65 dp is 195 px. The width
            // follows the column.
            imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (65 * scale)));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The padding is in raw pixels, not dp, so every screen gets 2 px per side between
            // photos.
            imageView.setPadding(2, 2, 2, 2);
        }
        ImageUtils.loadImage(imageView, list.get(i).getSmallImageUrl());
        return imageView;
    }
}
