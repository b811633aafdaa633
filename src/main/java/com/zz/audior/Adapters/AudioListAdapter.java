/*
 * Binds a list of recordings to list rows, one row per Tb_AudioRecorder, alongside a parallel list
 * of Booleans that marks which rows should animate. Each row's background bar is sized from the
 * recording length against the device width, and its length label ends in two apostrophes. The
 * row's wave AnimationDrawable runs only where the flag at the same index is true. Both lists are
 * held by reference, so the owner must keep them the same length and call notifyDataSetChanged
 * after any change.
 */
package com.zz.audior.Adapters;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zz.audior.DeviceBaseInfo;
import com.zz.audior.R;
import com.zz.audior.Tb_AudioRecorder;

import java.util.List;

/**
 * 描述 ListView声音列表的Adapter
 */

public class AudioListAdapter extends BaseAdapter {

    private int deviceWidth ;
    private ViewHolder viewHolder;
    private AnimationDrawable animationDrawable;//显示动画的动画容器，代表整个动画列表
    private Context mContext;
    private List<Tb_AudioRecorder> tbAudioRecorderList;
    private List<Boolean> booleanList;
    private Tb_AudioRecorder tb_audioRecorder;

    public AudioListAdapter(Context mContext, List<Tb_AudioRecorder> tbAudioRecorderList, List<Boolean> booleanList) {
        this.mContext = mContext;
        this.tbAudioRecorderList = tbAudioRecorderList;
        this.booleanList = booleanList;
        // The width is read once here, so DeviceBaseInfo.DEVICE_WIDTH must be filled in before the
        // adapter is built; later changes are not picked up.
        this.deviceWidth = DeviceBaseInfo.DEVICE_WIDTH;
    }

    @Override
    public int getCount() {
        return tbAudioRecorderList.size();
    }

    @Override
    public Object getItem(int position) {
        return tbAudioRecorderList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        viewHolder = null;
        // A recycled row already carries its holder as the view tag, so views are inflated and
        // looked up only for new rows.
        if(null == convertView ){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_item_audiorecorder,parent,false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);

        }else {//复用
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //调节条目宽度
        tb_audioRecorder = tbAudioRecorderList.get(position);
        // For example, a 30-second clip gets a bar 0.30 of the device width, and a 90-second clip
        // is capped at 0.60.
        viewHolder.tvBGAudioLength.setWidth((int) (deviceWidth*getPercent(tb_audioRecorder.getAudioLength())));
        viewHolder.tvAudioLength.setText(tb_audioRecorder.getAudioLength()+"''");

        //动画
        animationDrawable=(AnimationDrawable)viewHolder.ivWave.getBackground();
        // Rows are recycled, so a row that is not flagged is forced back to frame 0 and stopped;
        // otherwise it could keep the animation of the position it showed before.
        if(booleanList.get(position)){
            animationDrawable.start();
        }else {
            //选择第一帧
            animationDrawable.selectDrawable(0);
            animationDrawable.stop();
        }



        return convertView;
    }

    /**
     * Lengths up to 60 map to length/100 (45 gives 0.45); anything longer falls back to 0.60, the
     * same as 60.
     */
    private float getPercent(int audioLength) {
        float percent = 0.60f;
        if(audioLength<=60){
            percent = audioLength/100f;
        }
        return percent;
    }

    static class ViewHolder{
        private ImageView ivWave;
        private TextView tvAudioLength;
        private TextView tvBGAudioLength;
        public ViewHolder(View view) {
            tvAudioLength = view.findViewById(R.id.Layout_Item_AudioRecorder_tvAudioLength);
            tvBGAudioLength = view.findViewById(R.id.Layout_Item_AudioRecorder_tvBGAudioLength);
            ivWave = view.findViewById(R.id.Layout_Item_AudioRecorder_ivWave);
        }
    }
}
