/*
 * Robolectric tests of the voice-recorder demo screen. One test holds the record button for three
 * seconds, then checks that the clip is listed with its length and that tapping its row starts
 * playback. The other checks that the microphone is requested and that the screen's MediaPlayer
 * ends when the activity is destroyed.
 */
package com.zz.audior;

import android.Manifest;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zz.doctors.AppTestCase;
import com.zz.doctors.activity.DoctorQActivityTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The voice-recorder demo: record a clip, list it, play it. */
public class MainActivityTest extends AppTestCase {

    @Test
    public void recordedClipIsListedAndPlays() throws IOException {
        // Every data source the shadow player gets reports a 3000 ms duration and no preparation
        // delay, so the listed clip can be prepared and started without real audio.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        MainActivity demo = launch(MainActivity.class, new Intent());
        // This is the directory the demo records into. record() looks up the recorder's current
        // file path for this directory before it writes the clip bytes.
        String dir = new File(demo.getExternalFilesDir(Environment.DIRECTORY_MUSIC), "VoiceCache").getPath();
        DoctorQActivityTest.record(demo.findViewById(R.id.Main_btnRecord), dir, 3000);
        assertEquals("发送成功！", latestToast());

        ListView list = demo.findViewById(R.id.Main_lvAudioRecorderList);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("3''", ((TextView) row.findViewById(R.id.Layout_Item_AudioRecorder_tvAudioLength)).getText().toString());
        list.performItemClick(row, 0, 0);
        awaitToast("开始播放");
    }

    @Test
    public void theMicrophoneIsAskedForWithStorageAllowedAndThePlayerEndsWithTheScreen() throws Exception {
        // Storage is granted up front, so the request seen after setup is checked only for
        // RECORD_AUDIO.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<MainActivity> demo = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(Arrays.asList(shadowOf(demo.get()).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.RECORD_AUDIO));

        // mMediaPlayer is private, so it is read by reflection before the activity is torn down.
        // Its shadow state is then checked afterwards.
        Field field = MainActivity.class.getDeclaredField("mMediaPlayer");
        field.setAccessible(true);
        MediaPlayer player = (MediaPlayer) field.get(demo.get());
        demo.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }
}
