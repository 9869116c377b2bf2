/*
 * Shows a mixed list of users and ad markers in a RecyclerView, where getItemViewType gives type 1
 * to Ad items and 0 to everything else. Ad rows are AdViews that load a request when created. User
 * rows inflate grid_item and are filled by one shared GridUsersAdapter, created on the first user
 * row, whose one-element list is repointed at each user being bound. addItems and clearItems
 * change the list and redraw all of it. Online status updates find a user by id and redraw only
 * that row.
 */
package com.ralvatec.bone.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvatec.bone.Models.Ad;
import com.ralvatec.bone.Models.OnlineUpdate;
import com.ralvatec.bone.Models.User;
import com.ralvatec.bone.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

/**
 * The main user grid. User cells (view type 0) are drawn by GridUsersAdapter from grid_item; an
 * Ad item is a full-width banner row (view type 1). Tap and long press go to the listener.
 */
public class GridUserRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface GridUserInterface {
        void onGridUserClick(User user);

        void onGridUserLongClick(User user);
    }

    private GridUserInterface listener;
    private ArrayList<Object> items = new ArrayList<>();
    /**
     * Draws one cell at a time: the bound user is put at index 0 of cellUser.
     */
    private ArrayList<User> cellUser = new ArrayList<>();
    /**
     * Created lazily because it needs a Context, which first becomes available from the parent in
     * onCreateViewHolder.
     */
    private GridUsersAdapter cells;

    public GridUserRecyclerAdapter(GridUserInterface listener) {
        this.listener = listener;
        // The list must already hold one element so onBindViewHolder can set index 0; it stays
        // null until the first user is bound.
        cellUser.add(null);
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position) instanceof Ad ? 1 : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == 1) {
            AdView adView = new AdView(parent.getContext(), null);
            // An ad loads only when its holder is created. A recycled ad holder loads nothing new,
            // because binding returns early for non-users.
            adView.loadAd(new AdRequest.Builder().build());
            view = adView;
        } else {
            if (cells == null) cells = new GridUsersAdapter(parent.getContext(), cellUser);
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item, parent, false);
        }
        // An anonymous holder is enough, since binding works directly on itemView.
        return new RecyclerView.ViewHolder(view) { };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Ad rows need no binding; only User items are drawn.
        if (!(items.get(position) instanceof User)) return;
        User user = (User) items.get(position);
        cellUser.set(0, user);
        // Index 0 of cellUser now holds this user, and the row's own view is passed as the view to
        // reuse; the return value is not used.
        cells.getView(0, holder.itemView, (ViewGroup) holder.itemView.getParent());
        // The listeners capture this user and are replaced on every bind, so a recycled row never
        // reports the previous user.
        holder.itemView.setOnClickListener(v -> listener.onGridUserClick(user));
        holder.itemView.setOnLongClickListener(v -> {
            listener.onGridUserLongClick(user);
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends the users (and any Ad) of one page.
     */
    public void addItems(List<?> list) {
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void updateUserStatus(int userId, int status) {
        int i = indexOf(userId);
        // A user who is not in the list (index -1) is ignored.
        if (i < 0) return;
        ((User) items.get(i)).setOnlineStatus(status);
        notifyItemChanged(i);
    }

    public void updateUsersStatus(ArrayList<OnlineUpdate> updates) {
        for (OnlineUpdate update : updates) updateUserStatus(update.getId(), update.getOnlineStatus());
    }

    private int indexOf(int userId) {
        for (int i = 0; i < items.size(); i++) {
            // Ad entries are skipped, and the first matching user wins if an id appears twice.
            if (items.get(i) instanceof User && ((User) items.get(i)).getId() == userId) return i;
        }
        return -1;
    }
}
