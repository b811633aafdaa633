/*
 * Builds the bubble content for PromptViewHelper: a horizontal LinearLayout on a dark, rounded,
 * partly see-through background. It holds one white, centred, padded TextView per entry of ITEMS.
 * A click on an entry passes that entry's index in ITEMS to the given listener, which closes the
 * popup and informs the helper's own listener.
 */
package com.zz.doctors.promptview;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A chat-style bubble: a dark rounded strip with white item texts side by side. Its one item,
 * "删除", is reported for the long-pressed voice message.
 */
public class ChatPromptViewManager extends PromptViewHelper.PromptViewManager {

    private static final String[] ITEMS = {"删除"};

    public ChatPromptViewManager(Activity activity) {
        super(activity);
    }

    @Override
    public View createPromptView(PromptViewHelper.OnItemClickListener listener) {
        LinearLayout layout = new LinearLayout(mActivity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        GradientDrawable background = new GradientDrawable();
        // Parsed as #AARRGGBB, so the leading pair sets the background's opacity and the rest its
        // colour.
        background.setColor(Color.parseColor("#E6333333"));
        background.setCornerRadius(dp(4));
        layout.setBackground(background);
        for (int i = 0; i < ITEMS.length; i++) {
            // Copied to a final local so each click lambda reports its own index rather than the
            // changing loop variable.
            final int position = i;
            TextView item = new TextView(mActivity);
            item.setText(ITEMS[i]);
            item.setTextColor(Color.WHITE);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            item.setGravity(Gravity.CENTER);
            item.setPadding(dp(16), dp(8), dp(16), dp(8));
            item.setOnClickListener(v -> listener.onItemClick(position));
            layout.addView(item);
        }
        return layout;
    }

    /**
     * Converts dp to pixels with the activity's display density, truncating the result; for
     * example, 16 dp at density 2.0 gives 32 px.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                mActivity.getResources().getDisplayMetrics());
    }
}
