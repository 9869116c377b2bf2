/*
 * Lists users as rows with a small round photo and the username. A tap goes to the
 * SearchUserInterface listener with the row position. When the adapter was built without a
 * listener, the tap instead opens OtherProfileActivity for that user. setList only replaces the
 * backing list reference, so redrawing is left to the caller.
 */
package com.ralvatec.bone.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvatec.bone.Activities.OtherProfileActivity;
import com.ralvatec.bone.Models.User;
import com.ralvatec.bone.R;
import com.ralvatec.bone.Utils.ImageUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class SearchUsersAdapter extends RecyclerView.Adapter<SearchUsersAdapter.MyViewHolder> {

    private Context mContext;
    protected List<User> list;
    private SearchUserInterface listSelectListener;

    public void setList(List<User> list) {
        this.list = list;
    }

    public interface SearchUserInterface {
        void didSelectItem(int position);
    }


    public SearchUsersAdapter(Context mContext, List<User> list, SearchUserInterface listSelectListener) {
        this.mContext = mContext;
        this.list = list;
        this.listSelectListener = listSelectListener;
    }


    /**
     * Leaves the listener null, which sends every tap straight to the profile screen.
     */
    public SearchUsersAdapter(Context mContext, List<User> list) {
        this.mContext = mContext;
        this.list = list;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.search_user_imageView)
        CircleImageView user_imageView;

        @BindView(R.id.search_user_name)
        TextView userNameText;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

        User user = list.get(position);

        ImageUtils.loadImage(holder.user_imageView, user.getSmallImageUrl());

        holder.userNameText.setText(user.getUsername());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without a listener, open the selected user's profile
                if (listSelectListener==null){

                    Intent intent = new Intent(mContext, OtherProfileActivity.class);
                    // The id is read from the list at tap time, using the position captured when
                    // the row was bound. It is passed under the extra key user_id.
                    int userId = list.get(position).getId();

                    intent.putExtra("user_id", userId);
                    mContext.startActivity(intent);
                }
                else {
                    listSelectListener.didSelectItem(position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
