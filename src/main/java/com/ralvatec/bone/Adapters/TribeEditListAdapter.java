/*
 * Shows a list of tribes in a RecyclerView, each row with a name and an on/off check image, and
 * tracks which tribes the user has picked. The constructor seeds the picked list from list entries
 * whose id matches an entry in the passed selection. Binding chooses each row's image by
 * membership in that picked list, and a row click toggles membership and the image together.
 * Callers read the picks through getSelectedItems, which returns the adapter's own list rather
 * than a copy.
 */
package com.ralvatec.bone.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvatec.bone.Models.Tribe;
import com.ralvatec.bone.R;

import java.util.ArrayList;
import java.util.List;

public class TribeEditListAdapter extends RecyclerView.Adapter<TribeEditListAdapter.MyViewHolder> {

    protected List<Tribe> list;
    private Context mContext;

    private ArrayList<Tribe> selectedItems = new ArrayList<>();

    public TribeEditListAdapter(Context context, List<Tribe> items, ArrayList<Tribe> selectedTribes) {
        this.mContext = context;
        this.list = items;
        // The list's own Tribe objects are stored, not the passed ones, so later contains checks
        // compare against the same objects that rows are bound to.
        for (int i = 0; i < list.size(); i++) {
            Tribe tribe = list.get(i);
            for (int x = 0; x < selectedTribes.size(); x++) {
                if (tribe.getId() == selectedTribes.get(x).getId()) {
                    selectedItems.add(tribe);
                }
            }
        }
    }

    public ArrayList<Tribe> getSelectedItems() {
        return selectedItems;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.tribe_item, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int i) {
        final Tribe model = list.get(i);
        // Kept on the holder so the click listener reads the tribe this row is showing when the
        // click happens.
        holder.mItem = model;

        holder.tribeName.setText(model.getName());

        // Both states are set explicitly because a recycled holder still shows the image from the
        // row it held before.
        if (selectedItems.contains(model)) {
            holder.checkImage.setImageResource(R.drawable.boneoncb);
        } else {
            holder.checkImage.setImageResource(R.drawable.boneoffcb);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the picked state and updates this row's image directly, without
                // notifying the adapter.
                if (selectedItems.contains(holder.mItem)) {
                    selectedItems.remove(holder.mItem);
                    holder.checkImage.setImageResource(R.drawable.boneoffcb);
                } else {
                    selectedItems.add(holder.mItem);
                    holder.checkImage.setImageResource(R.drawable.boneoncb);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * The name and image fields are filled by ButterKnife.bind in the constructor, through the
     * generated binding class.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        Tribe mItem;

        @BindView(R.id.tribe_name_text)
        TextView tribeName;

        @BindView(R.id.tribe_check_image)
        ImageView checkImage;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
