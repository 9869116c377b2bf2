/*
 * Binds a list of users to a RecyclerView of square photo cells, 80 dp on each side, built in code
 * with no layout file. Each bind loads the user's small image and sets a click listener that opens
 * OtherProfileActivity with the user's id as "user_id". setList swaps the list without notifying,
 * so notifyDataSetChanged must follow it.
 */
package com.ralvatec.bone.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvatec.bone.Activities.OtherProfileActivity;
import com.ralvatec.bone.Models.User;
import com.ralvatec.bone.Utils.ImageUtils;

import java.util.ArrayList;

/**
 * Photos of the top men for a horizontal RecyclerView; a tap opens the profile.
 */
public class TopMenListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<User> list;
    private Context mContext;

    public TopMenListAdapter(Context context, ArrayList<User> list) {
        this.list = list;
        mContext = context;
    }

    public void setList(ArrayList<User> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        float scale = mContext.getResources().getDisplayMetrics().density;
        ImageView imageView = new ImageView(mContext);
        // The sizes are in pixels: at density 2.0 the cell is 160 by 160 px.
        imageView.setLayoutParams(new RecyclerView.LayoutParams((int) (80 * scale), (int) (80 * scale)));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setPadding(2, 2, 2, 2);
        return new RecyclerView.ViewHolder(imageView) { };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        User user = list.get(position);
        ImageUtils.loadImage((ImageView) holder.itemView, user.getSmallImageUrl());
        // The listener captures this bind's user, so a recycled cell opens the profile it now
        // shows.
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, OtherProfileActivity.class);
            intent.putExtra("user_id", user.getId());
            // The activity is started from the adapter's own context, not from the clicked view's.
            mContext.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
