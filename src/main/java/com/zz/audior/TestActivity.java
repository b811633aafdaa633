/*
 * Shows the list item layout on its own and starts its wave animation 300 ms after creation, which
 * lets the frame animation be checked without the list.
 */
package com.zz.audior;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

public class TestActivity extends AppCompatActivity {
    private ImageView ivWave;
    private AnimationDrawable animationDrawable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_item_audiorecorder);

        ivWave = findViewById(R.id.Layout_Item_AudioRecorder_ivWave);
        animationDrawable = (AnimationDrawable) ivWave.getBackground();

        // The start is posted 300 ms later rather than called directly in onCreate, because the
        // view is not yet attached to a window at that point.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                animationDrawable.start();
            }
        },300);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
