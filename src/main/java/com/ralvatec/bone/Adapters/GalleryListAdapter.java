/*
 * Shows a user's gallery photos, plus an optional add tile, in a RecyclerView and decides on tap
 * whether a photo may be opened full size. Binding sizes each cell by kind and shows a private
 * overlay on private photos; with albumLockStatus set, it first clears every photo's private flag.
 * A tap on the add tile opens GalleryEditActivity. A tap on a photo opens GalleryViewActivity with
 * its big image URL only when the album is unlocked for the viewer, the photo is the current
 * user's, or it is not private.
 */
package com.ralvatec.bone.Adapters;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvatec.bone.Activities.GalleryEditActivity;
import com.ralvatec.bone.Activities.GalleryViewActivity;
import com.ralvatec.bone.Models.GalleryPhoto;
import com.ralvatec.bone.Models.User;
import com.ralvatec.bone.Models.UserToUser;
import com.ralvatec.bone.R;
import com.ralvatec.bone.Utils.ImageUtils;
import com.ralvatec.bone.Utils.Utils;

import java.util.List;

public class GalleryListAdapter extends RecyclerView.Adapter<GalleryListAdapter.MyViewHolder> {
    private Context mContext;
    protected List<GalleryPhoto> list;
    /**
     * Viewer-to-owner relation; when present and its album is unlocked, every photo can be opened
     * regardless of privacy.
     */
    private UserToUser mUserTouser;


    private boolean albumLockStatus = false;

    /**
     * Replaces the reference only; rows update after the caller notifies the adapter.
     */
    public void setList(List<GalleryPhoto> list) {
        this.list = list;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.gallery_imageView) ImageView galleryImageView;
        @BindView(R.id.gallery_private_overlay) LinearLayout privateOverlay;
        @BindView(R.id.gallery_delete_overlay) FrameLayout deleteOverlay;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Without a UserToUser, opening a photo depends only on ownership and the private flag.
     */
    public GalleryListAdapter(Context context, List<GalleryPhoto> list) {
        this(context, list, false, null);
    }

    public GalleryListAdapter(Context context, List<GalleryPhoto> list, Boolean albumLocked, UserToUser userTouser) {
        this.mContext = context;
        this.list = list;
        this.albumLockStatus = albumLocked;
        mUserTouser = userTouser;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.gallery_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final Resources resources = mContext.getResources();
        final float scale = resources.getDisplayMetrics().density;

        // The delete overlay is hidden on every bind, and this adapter never shows it.
        holder.deleteOverlay.setVisibility(View.GONE);
        holder.privateOverlay.setBackgroundColor(Color.parseColor("#deffffff"));

        final GalleryPhoto item = list.get(position);

        if (albumLockStatus) {
            // With albumLockStatus set, no photo is shown as private
            item.setPrivate(false);
        }

        // Edit tiles get a 40 dp plus icon and photos a 90 dp image, which are 80 and 180 pixels
        // on a 2.0 density screen; both sizes are set every time so a reused holder drops the
        // other kind's size.
        if (item.isEditItem()) {
            holder.privateOverlay.setVisibility(View.INVISIBLE);
            holder.galleryImageView.setImageResource(R.drawable.plus_pic);

            int iconDimen  =(int)(40 * scale);
            holder.galleryImageView.getLayoutParams().width = iconDimen;
            holder.galleryImageView.getLayoutParams().height = iconDimen;

        } else {
            ImageUtils.loadImage(holder.galleryImageView, item.getSmallImageUrl());

            int imageDimen  =(int)(90 * scale);
            holder.galleryImageView.getLayoutParams().width = imageDimen;
            holder.galleryImageView.getLayoutParams().height = imageDimen;

            if (item.getPrivate()) {
                holder.privateOverlay.setVisibility(View.VISIBLE);
            } else {
                holder.privateOverlay.setVisibility(View.INVISIBLE);
            }
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                User currentUser = Utils.getInstance().getCurrentUser();
                final GalleryPhoto item = list.get(position);
                if (item.isEditItem()) {
                    Intent intent = new Intent(mContext, GalleryEditActivity.class);
                    mContext.startActivity(intent);
                } else {
                    // Example: a private photo owned by someone else opens only through this first
                    // branch; without an unlocked album, the tap does nothing.
                    if (mUserTouser != null && mUserTouser.isAlbumIsUnlocked()) {
                        Intent intent = new Intent(mContext, GalleryViewActivity.class);
                        intent.putExtra("imageURL", item.getBigImageUrl());
                        mContext.startActivity(intent);
                    } else
                        if (currentUser.getId() == item.getUserId() || !item.getPrivate()) {
                            Intent intent = new Intent(mContext, GalleryViewActivity.class);
                            intent.putExtra("imageURL", item.getBigImageUrl());
                            mContext.startActivity(intent);
                        }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
