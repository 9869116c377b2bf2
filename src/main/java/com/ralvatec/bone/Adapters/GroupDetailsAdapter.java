/*
 * Shows the members of one group as RecyclerView rows, with photo, name and age, weight and height
 * in the preferred unit system, body type, rating and a hosting label. The member list and the
 * creator's id arrive together through addGroup. A member's delete button shows only when the
 * viewer is the creator, and never on the viewer's own row. Tapping it passes that member's id to
 * the GroupDetailsInterface callback, while removeUser drops the matching row and animates its
 * removal.
 */
package com.ralvatec.bone.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvatec.bone.Models.GroupUsers;
import com.ralvatec.bone.Models.User;
import com.ralvatec.bone.R;
import com.ralvatec.bone.Utils.BoneConstants;
import com.ralvatec.bone.Utils.ImageUtils;
import com.ralvatec.bone.Utils.Utils;
import com.willy.ratingbar.ScaleRatingBar;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class GroupDetailsAdapter extends RecyclerView.Adapter<GroupDetailsAdapter.MyViewHolder>{

    private Context mContext;
    private List<GroupUsers> groupUsers;
    /**
     * Id of the group's creator, held as text and compared with the current user's id on every
     * bind. It is null until addGroup runs, which causes no trouble only while the list is still
     * the empty one from the constructor.
     */
    private String createdBy;
    private GroupDetailsInterface groupDetailsInterface;



    public class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.group_user_image)
        CircleImageView user_image;

        @BindView(R.id.group_user_name)
        TextView user_name;

        @BindView(R.id.group_user_weight)
        TextView weight;

        @BindView(R.id.group_user_height)
        TextView height;

        @BindView(R.id.group_user_bodytype)
        TextView bodyType;

        @BindView(R.id.group_can_host)
        TextView canHost;

        @BindView(R.id.group_user_delete_btn)
        Button deleteButton;

        @BindView(R.id.group_user_rating_bar)
        ScaleRatingBar ratingBar;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Removes only the first row whose user id matches and notifies that position, so later rows
     * shift up by one. An id that is not in the list changes nothing.
     */
    public void removeUser(int userId){

        for (int i = 0; i < groupUsers.size(); i++) {

            if (groupUsers.get(i).getUser_id()==userId){
                groupUsers.remove(i);
                notifyItemRemoved(i);
                break;
            }
        }
    }

    public void addGroup(List<GroupUsers> lists, String createdBy) {
        // Keeps the caller's list object itself, not a copy, so later removeUser calls change that
        // same list.
        this.groupUsers = lists;
        this.createdBy = createdBy;
        // A full refresh, since both the whole list and the creator may have changed.
        notifyDataSetChanged();
    }

    public GroupDetailsAdapter(Context mContext, GroupDetailsInterface groupDetailsInterface) {
        this.mContext = mContext;
        groupUsers = new ArrayList<>();
        this.groupDetailsInterface = groupDetailsInterface;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.group_detail_item, parent, false);
        return new MyViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {

        // Read on every bind, because the current user's id drives the delete-button rule below.
        User currentUser = Utils.getInstance().getCurrentUser();

        final GroupUsers users = groupUsers.get(position);

        ImageUtils.loadImage(holder.user_image,users.getChatUserInfo().getSmallImageUrl());
        holder.user_name.setText(String.format("%s, %s", users.getChatUserInfo().getUsername(),
                String.valueOf(users.getChatUserInfo().getAge())));

        // The raw weight is boxed to a Double and formatted by the shared Utils helper with the
        // weight unit constant. Height below follows the same path with the height constant.
        holder.weight.setText(Utils.getInstance().displayPreferredMetricSystem(mContext,BoneConstants.UNIT_WEIGHT,Double.valueOf(users.getChatUserInfo().getWeight())));

        holder.height.setText(Utils.getInstance().displayPreferredMetricSystem(mContext,BoneConstants.UNIT_HEIGHT,Double.valueOf(users.getChatUserInfo().getHeight())));

        holder.bodyType.setText(users.getChatUserInfo().getBodyType().getName());
        holder.ratingBar.setRating(users.getChatUserInfo().getRating());

        if (users.getChatUserInfo().getHasPlace()){

            holder.canHost.setVisibility(View.VISIBLE);
        }
        else {

            // INVISIBLE rather than GONE keeps the label's space, so rows line up whether or not
            // the member can host.
            holder.canHost.setVisibility(View.INVISIBLE);
        }

        // Only the group creator may remove other members
        if (createdBy.equals(String.valueOf(currentUser.getId()))){

            // Example: with createdBy "12" and a current user whose id is 12, every row except
            // user 12's own shows the button. For any other viewer, no row does.
            if (users.getUser_id()!=currentUser.getId()){
                holder.deleteButton.setVisibility(View.VISIBLE);
            }
            else{
                holder.deleteButton.setVisibility(View.GONE);
            }
        }
        else {
            holder.deleteButton.setVisibility(View.GONE);
        }


        // Set on every bind, even when the button is hidden. It only reports the member's id and
        // leaves the list untouched.
        holder.deleteButton.setOnClickListener(v -> {
            groupDetailsInterface.removeUser(users.getUser_id());
        });

    }

    @Override
    public int getItemCount() {
        return groupUsers.size();
    }

    public interface GroupDetailsInterface{

        void removeUser(int groupUserId);
    }
}
