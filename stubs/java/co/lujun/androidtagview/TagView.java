// Stand-in for androidtagview's TagView (co.lujun.androidtagview): one tag, its text and a cross that asks to remove it.
package co.lujun.androidtagview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TagView extends LinearLayout {

    public interface OnTagClickListener {
        void onTagClick(int position, String text);

        void onTagLongClick(int position, String text);

        void onTagCrossClick(int position);
    }

    /**
     * A tap on the cross goes to the container's listener with the tag's current position in the
     * container; the app acts on no other tap.
     */
    TagView(Context context, String text) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        setPadding(pad * 2, pad, pad, pad);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(pad * 3);
        background.setColor(Color.LTGRAY);
        setBackground(background);

        TextView label = new TextView(context);
        label.setText(text);
        label.setTextColor(Color.BLACK);
        addView(label);
        TextView cross = new TextView(context);
        cross.setText("\u00D7");
        cross.setTextColor(Color.BLACK);
        cross.setContentDescription("remove " + text);
        cross.setPadding(pad, 0, pad, 0);
        addView(cross);

        cross.setOnClickListener(v -> {
            TagContainerLayout container = (TagContainerLayout) getParent();
            if (container.listener != null) container.listener.onTagCrossClick(container.indexOfChild(this));
        });
    }
}
