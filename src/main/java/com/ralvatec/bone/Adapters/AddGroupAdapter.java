/*
 * Lists chat rooms by name, one row each, and passes the tapped room to a ListSelectListener.
 * addGroups replaces the contents in place and redraws every row. The list can also be given
 * directly through the second constructor or setList, neither of which refreshes the view.
 */
package com.ralvatec.bone.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvatec.bone.Interfaces.ListSelectListener;
import com.ralvatec.bone.Models.ChatRoomsResponse;
import com.ralvatec.bone.R;

import java.util.ArrayList;
import java.util.List;

public class AddGroupAdapter extends RecyclerView.Adapter<AddGroupAdapter.MyViewHolder>{
    protected List<ChatRoomsResponse.Chatroom> list;
    private Context mContext;
    private ListSelectListener listSelectListener;

    /**
     * Swaps the reference without calling notifyDataSetChanged, so the rows show the new list only
     * on the next refresh.
     */
    public void setList(List<ChatRoomsResponse.Chatroom> list) {
        this.list = list;
    }

    public AddGroupAdapter(Context mContext, ListSelectListener listener) {
        this.mContext = mContext;
        this.listSelectListener = listener;
        list = new ArrayList<>();
    }
    /**
     * This constructor leaves the listener null, so row taps do nothing; the check in
     * onBindViewHolder handles that.
     */
    public AddGroupAdapter(Context mContext, List<ChatRoomsResponse.Chatroom> list) {
        this.mContext = mContext;
        this.list = list;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.group_name_text)
        TextView groupNameText;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public void addGroups(List<ChatRoomsResponse.Chatroom> roomDetails){
        // Changes whatever list object the adapter holds, including one passed in from outside,
        // rather than replacing the reference.
        list.clear();
        list.addAll(roomDetails);
        notifyDataSetChanged();
    }


    @Override
    public AddGroupAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.add_group_item, parent, false);

        return new AddGroupAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AddGroupAdapter.MyViewHolder holder, int position) {
        ChatRoomsResponse.Chatroom chatroom = list.get(position);
        holder.groupNameText.setText(chatroom.getName());
        // The room is captured when the row is bound, so a tap reports the room the row showed at
        // that moment.
        holder.itemView.setOnClickListener(v -> {if (listSelectListener != null) listSelectListener.didSelectItem(chatroom);});
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
