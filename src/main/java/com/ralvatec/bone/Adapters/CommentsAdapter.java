/*
 * Lists profile comments with the author's small picture and text, and opens a CommentActionDialog
 * from each row's button. The adapter registers itself as the dialog's CommentActionResult, so
 * didDeleteComment drops the comment from the shared list and redraws the rows.
 */
package com.ralvatec.bone.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvatec.bone.Fragments.CommentActionDialog;
import com.ralvatec.bone.Interfaces.CommentActionResult;
import com.ralvatec.bone.Models.ProfileComment;
import com.ralvatec.bone.R;
import com.ralvatec.bone.Utils.ImageUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class CommentsAdapter extends RecyclerView.Adapter<CommentsAdapter.MyViewHolder> implements CommentActionResult {
    private Context mContext;
    protected List<ProfileComment> list;

    /**
     * Swaps the list reference without notifying, so the change only shows after the caller
     * triggers a redraw.
     */
    public void setList(List<ProfileComment> list) {
        this.list = list;
    }

    /**
     * Matches by id rather than by object identity, so a different ProfileComment instance with
     * the same id still removes the row; all rows are redrawn afterwards.
     */
    @Override
    public void didDeleteComment(ProfileComment comment) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId() == comment.getId()) {
                list.remove(i);
            }
        }
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.comment_user_imageView)
        CircleImageView user_imageView;
        @BindView(R.id.comment_text) TextView commentText;
        @BindView(R.id.comment_action_btn) Button actionButton;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Keeps the list it is given, so removals made through didDeleteComment are seen by whoever
     * else holds that list.
     */
    public CommentsAdapter(Context mContext, List<ProfileComment> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.comment_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final ProfileComment comment = list.get(position);

        ImageUtils.loadImage(holder.user_imageView, comment.getFromUserReview().smallImageUrl);
        holder.commentText.setText(comment.getComment());

        // The listener captures the bind-time position, and the dialog gets that list entry
        // together with this adapter to report its result to.
        holder.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Inflated with no parent and set as the dialog's content before show.
                View contentView = LayoutInflater.from(mContext).inflate(R.layout.comment_action_dialog, null);
                CommentActionDialog dialog = new CommentActionDialog(mContext, list.get(position), CommentsAdapter.this);
                dialog.setContentView(contentView);
                dialog.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
