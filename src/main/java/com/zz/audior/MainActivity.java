/*
 * Records voice clips with AudioRecorderButton, lists them, and plays a tapped clip through one
 * shared MediaPlayer. onCreate keeps a set order: first the screen width is measured, then the
 * lists and the player are created, then views are found and listeners wired, and finally the
 * adapter is built over the same lists. The flag list runs in parallel with the recordings. A tap
 * sets one flag to true so that row animates, and completion clears all flags. Playback is started
 * in onPrepared, not right after prepare().
 */
package com.zz.audior;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zz.audior.Adapters.AudioListAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述 组合按钮实现语音录制
 */

public class MainActivity extends AppCompatActivity implements AdapterView.OnItemClickListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

    //部件
    private AudioRecorderButton btnRecord;
    private ListView lvAudioRecorderList;

    //数据
    private Context mContext;
    private AudioListAdapter audioListAdapter;
    private List<Tb_AudioRecorder> tbAudioRecorderList;
    private Tb_AudioRecorder tb_audioRecorder;
    private List<Boolean> booleanList;
    private MediaPlayer mMediaPlayer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audior_activity_main);
        // Runtime permissions exist only from API 23. The request does not block, so the rest of
        // onCreate runs before the user answers.
        if(Build.VERSION.SDK_INT>=23){
            //判断是否有相关权限，如果有，直接相关操作，如果没有，则申请相关权限
            showConfirmAppPermissions();
        }
        // This must run before viewsDataInit, because the adapter copies the device width when it
        // is constructed.
        DeviceBaseInfo.getActivityWidthAndHeight(getWindowManager());
        baseDataInit();
        bindViews();
        viewsAddListener();
        viewsDataInit();

    }

    private void baseDataInit() {
        mContext = this;
        tbAudioRecorderList = new ArrayList<>();
        booleanList = new ArrayList<>();
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

    }

    private void bindViews() {
        btnRecord = findViewById(R.id.Main_btnRecord);
        lvAudioRecorderList = findViewById(R.id.Main_lvAudioRecorderList);
    }

    private void viewsAddListener() {
        btnRecord.setAudioFinishRecorderListener(new AudioRecorderButton.AudioFinishRecorderListener() {
            @Override
            public void onFinish(int seconds, String filePath) {
                Toast toast = Toast.makeText(mContext,"发送成功！",Toast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast(toast);
                //保存录制的信息，更新ListView列表
                tb_audioRecorder = new Tb_AudioRecorder(filePath,seconds);
                tbAudioRecorderList.add(tb_audioRecorder);

                booleanList.add(false);//这里保证它一直是false，不被选中播放。而在点击条目时，更新booleanList里面的值。

                audioListAdapter.notifyDataSetChanged();
            }
        });

        lvAudioRecorderList.setOnItemClickListener(this);

        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnCompletionListener(this);

    }

    private void viewsDataInit() {
        // The adapter shares these list objects rather than copies, so appends and flag changes
        // show up after notifyDataSetChanged.
        audioListAdapter = new AudioListAdapter(mContext,tbAudioRecorderList,booleanList);
        lvAudioRecorderList.setAdapter(audioListAdapter);
    }

    //判断是否有相关权限，如果有，直接相关操作，如果没有，则申请相关权限
    public void showConfirmAppPermissions(){
        // Asks while the write permission or the microphone is missing, also when a rationale
        // is due. Request code 1 covers all three permissions.
        if (ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this,Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED){
            // All three permissions go out in one request under code 1, even though only
            // write-storage and microphone are checked above.
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO
            },1);
        }
    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        //点击列表之后首先要把booleanList中的所有值设为false，
        // 再将点击的条目设为true，传递给Adapter让其开始播放动画。

        //修改全部boolean值
        for (int i = 0; i < booleanList.size(); i++) {
            booleanList.set(i, false);
        }
        //修改点击状态
        booleanList.set(position, true);
        //更新数据
        audioListAdapter.notifyDataSetChanged();

        //播放对应语音文件
        //重置播放器，清除多个录播file之间的状态信息
        mMediaPlayer.reset();
        // 打开、加载压缩录音文件到播放器:
        File file;
        try {
            file = new File(tbAudioRecorderList.get(position).getAudioFilePath());
            FileInputStream fis = new FileInputStream(file);
            mMediaPlayer.setDataSource(fis.getFD());
            fis.close();

            //播放录音文件准备:mediaPlayer.prepare():播放压缩文件的时候需要进行读盘、加码、解码等操作，
            // 因此在播放前需要调用MediaPlayer.prepare()接口来做一些播放准备工作
            mMediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        //播放完成时进行状态重置
        Log.e("播放完成","成功");
        Toast toast = Toast.makeText(mContext,"播放完成！",Toast.LENGTH_SHORT);
        toast.show();
        VdsAgent.showToast(toast);
        // Clearing all flags stops every row's animation on the next redraw.
        for (int i = 0; i < booleanList.size(); i++) {
            booleanList.set(i, false);
        }
        audioListAdapter.notifyDataSetChanged();
    }

    @Override
    // 准备完成监听：
    // 在监听接口里面启动播放：Override
    //onPrepared接口实现:当播放准备工作完成后，onPrepared()会被调用，如果使
    // setOnPreparedListener注册了onPrepared的回调接口，我们可以在当准备播放歌曲时给用
    // 户一个提示
    public void onPrepared(MediaPlayer mp) {
        Log.e("准备完成","成功");
        Toast toast = Toast.makeText(mContext,"开始播放",Toast.LENGTH_SHORT);
        toast.show();
        VdsAgent.showToast(toast);
        // 开始播放歌曲
        mMediaPlayer.start();
    }

    @Override
    protected void onDestroy() {
        // The player holds native resources, so it goes with the screen.
        mMediaPlayer.release();
        super.onDestroy();
    }

}
