/*
 * Lists recorded audio clips as bars whose width grows with clip length, each showing its length
 * and a wave animation that runs only for the clip flagged as playing. Every bind attaches a new
 * PromptViewHelper with a ChatPromptViewManager to the row view. Choosing any entry in that prompt
 * reports the row's layout position to the listener set through setOnItemPromptViewListener. The
 * adapter's context is cast to Activity, so it must be one.
 */
package com.zz.doctors.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zz.audior.DeviceBaseInfo;
import com.zz.audior.Tb_AudioRecorder;
import com.zz.doctors.R;
import com.zz.doctors.app.AppAdapter;
import com.zz.doctors.promptview.ChatPromptViewManager;
import com.zz.doctors.promptview.PromptViewHelper;

public class QAAudioListAdapter extends AppAdapter<Tb_AudioRecorder> {
    /**
     * Read once in the constructor; each bar width is a fraction of this value.
     */
    private int deviceWidth;

    public QAAudioListAdapter(Context context) {
        super(context);
        deviceWidth = DeviceBaseInfo.DEVICE_WIDTH;
    }

    /**
     * 提示窗监听
     */
    private OnItemPromptViewListener mPromptViewListener;

    public void setOnItemPromptViewListener(OnItemPromptViewListener listener) {
        this.mPromptViewListener = listener;
    }

    public interface OnItemPromptViewListener {
        void onItem(int position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder {
        private TextView tvAudioLength;
        private TextView tvBGAudioLength;
        private ImageView ivWave;
        private AnimationDrawable animationDrawable;

        private ViewHolder() {
            super(R.layout.layout_item_audiorecorder);
            tvAudioLength = findViewById(R.id.Layout_Item_AudioRecorder_tvAudioLength);
            tvBGAudioLength = findViewById(R.id.Layout_Item_AudioRecorder_tvBGAudioLength);
            ivWave = findViewById(R.id.Layout_Item_AudioRecorder_ivWave);
        }

        @Override
        public void onBindView(int position) {
            // Throws ClassCastException if the adapter was built with a context that is not an
            // Activity.
            PromptViewHelper promptViewHelper = new PromptViewHelper((Activity) QAAudioListAdapter.this.getContext());
            promptViewHelper.setPromptViewManager(new ChatPromptViewManager((Activity) QAAudioListAdapter.this.getContext()));
            promptViewHelper.addPrompt(getItemView());
            promptViewHelper.setOnItemClickListener(new PromptViewHelper.OnItemClickListener() {
                @Override
                public void onItemClick(int promptPosition) {
                    // The chosen promptPosition is not passed on; only the row's layout position
                    // at click time reaches the listener. The listener must be set before any
                    // entry is chosen.
                    mPromptViewListener.onItem(getLayoutPosition());
                }
            });
            // 背景条宽度按音频时长占屏幕宽度的比例设置
            tvBGAudioLength.setWidth((int) (deviceWidth * getPercent(getItem(position).getAudioLength())));
            // A length of 12 is shown as 12''.
            tvAudioLength.setText(getItem(position).getAudioLength() + "''");
            // The wave view's background must be an AnimationDrawable, or this cast throws.
            animationDrawable = (AnimationDrawable) ivWave.getBackground();

            if (getItem(position).isPlayer()) {
                animationDrawable.start();
            } else {
                // Going back to frame 0 before stopping leaves a recycled or no-longer-playing row
                // on its first frame instead of a mid-animation one.
                animationDrawable.selectDrawable(0);
                animationDrawable.stop();
            }
        }
    }

    /**
     * A length of 30 gives 0.3, so on a 1080-wide screen the bar is 324 wide. Lengths of 60 or
     * more all give 0.6, capping the bar at 648, and 0 gives a zero-width bar.
     */
    private float getPercent(int audioLength) {
        if (audioLength <= 60) {
            return audioLength / 100f;
        }
        return 0.6f;
    }
}
