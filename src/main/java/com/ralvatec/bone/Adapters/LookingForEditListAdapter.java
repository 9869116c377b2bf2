/*
 * Shows LookingFor options as rows with a check image and lets the user toggle each one on or off.
 * The constructor builds the starting selection from the options whose ids match the given
 * selected items. Tapping a row adds or removes its option from that selection and swaps the
 * image. getSelectedItems hands back the resulting selection.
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

import com.ralvatec.bone.Models.LookingFor;
import com.ralvatec.bone.R;

import java.util.ArrayList;
import java.util.List;

public class LookingForEditListAdapter extends RecyclerView.Adapter<LookingForEditListAdapter.MyViewHolder> {

    private Context mContext;
    protected List<LookingFor> list;
    /**
     * Holds instances taken from list itself, so the contains checks in binding and tapping
     * compare against the very objects that are shown.
     */
    private ArrayList<LookingFor> selectedItems = new ArrayList<>();


    public LookingForEditListAdapter(Context mContext, List<LookingFor> list, ArrayList<LookingFor> selectedItems) {
        this.mContext = mContext;
        this.list = list;

        //To get the selected ones
        for (int i = 0; i < this.list.size(); i++) {

            LookingFor mLookingFor = this.list.get(i);

            // The parameter shadows the field here, so matches go into this.selectedItems and
            // never into the passed list. Example: options with ids 1, 2 and 3 plus a selection
            // holding id 2 leave the field with the shown option whose id is 2.
            for (int j = 0; j < selectedItems.size(); j++) {

                if (mLookingFor.getId() == selectedItems.get(j).getId()){
                    this.selectedItems.add(mLookingFor);
                }
            }
        }
    }

    /**
     * Returns the live selection list rather than a copy, so later taps keep changing what the
     * caller holds.
     */
    public ArrayList<LookingFor> getSelectedItems() {
        return selectedItems;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        LookingFor mItem;

        @BindView(R.id.lookingfor_name_text)
        TextView lookingForName;

        @BindView(R.id.lookingfor_check_image)
        ImageView checkImage;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @NonNull
    @Override
    public LookingForEditListAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lookingfor_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {

        LookingFor mItem = list.get(position);
        holder.mItem = mItem;

        holder.lookingForName.setText(mItem.getName());

        if (selectedItems.contains(mItem))
            holder.checkImage.setImageResource(R.drawable.boneoncb);
        else
            holder.checkImage.setImageResource(R.drawable.boneoffcb);


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reads holder.mItem, which each bind overwrites, so the toggle applies to the
                // option the row shows at the moment of the tap.
                if (selectedItems.contains(holder.mItem)){

                    selectedItems.remove(holder.mItem);
                    holder.checkImage.setImageResource(R.drawable.boneoffcb);
                }
                else {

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

}
