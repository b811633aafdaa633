/*
 * Drives the reply composer for question 1, where typed text, picked images and recorded clips
 * collect as entries in llConList. Recording and image picking go through helpers in
 * DoctorQActivityTest, which take the recording area, the voice cache folder and a hold time. The
 * first test sends the composed reply and reads it back through the detail screen; the second
 * plays clips, hits a missing file and deletes entries. Sending changes the backend, so reseed
 * restores it after each test.
 */
package com.zz.doctors.activity;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Intent;
import android.os.Environment;
import android.os.Process;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zz.doctors.AppTestCase;
import com.zz.doctors.R;
import com.zz.doctors.utils.PlayerAudio;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The reply composer screen: text, images and voice in one list, sent as the answer. */
public class ReplyActivityTest extends AppTestCase {

    @After
    public void reseed() throws IOException {
        // A sent reply answers question 1 for good, so the backend is reset to its starting data
        // after each test.
        backend.reset();
    }

    /** The composer for question 1, with the microphone and storage allowed. */
    private static ReplyActivity openReply() {
        savedLogin(CERTIFIED_TOKEN);
        // Grants RECORD_AUDIO and allows the manage-external-storage app op, so recording and file
        // access are not refused.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(AppOpsManager.class)).setMode(
                AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(),
                RuntimeEnvironment.getApplication().getPackageName(), AppOpsManager.MODE_ALLOWED);
        return launch(ReplyActivity.class, new Intent().putExtra("id", "1"));
    }

    private static String voiceCache(ReplyActivity reply) {
        // The folder under the app's external music directory where the recorder helper expects
        // clips to be written.
        return reply.getExternalFilesDir(Environment.DIRECTORY_MUSIC).getPath() + "/deepreality/VoiceCache";
    }

    @Test
    public void composedTextImageAndVoiceAreSentAsTheAnswer() throws IOException {
        ReplyActivity reply = openReply();
        LinearLayout list = reply.findViewById(R.id.llConList);
        ((EditText) list.getChildAt(0)).setText("少盐饮食");
        reply.findViewById(R.id.ivImage).performClick();
        DoctorQActivityTest.pickImage(reply);

        String voiceCache = voiceCache(reply);
        // Counts the entries before recording, so the too-short recording can be shown to add
        // nothing.
        int entries = list.getChildCount();
        // A 1000 ms hold is too short: the screen toasts and adds no entry.
        DoctorQActivityTest.record(reply.findViewById(R.id.rlCon), voiceCache, 1000);
        assertEquals("说话时间太短", latestToast());
        assertEquals(entries, list.getChildCount());
        // A 3100 ms hold is long enough and adds exactly one clip entry.
        DoctorQActivityTest.record(reply.findViewById(R.id.rlCon), voiceCache, 3100);
        assertEquals(entries + 1, list.getChildCount());

        reply.findViewById(R.id.tvSend).performClick();
        awaitToast("回复成功");
        assertTrue(reply.isFinishing());
        // Reads the sent answer back through the detail screen for question 1.
        LinearLayout answer = MessageQAndADetailActivityTest.item(MessageQAndADetailActivityTest.open("1")).findViewById(R.id.llA);
        assertEquals("少盐饮食", ((TextView) answer.getChildAt(0)).getText().toString());
        // Three children: the text first, then the picked image, then the clip, which shows as "3
        // s".
        assertEquals(3, answer.getChildCount());
        assertEquals("3 s", ((TextView) answer.getChildAt(2)).getText().toString());
    }

    @Test
    public void clipsPlayInTurnAMissingOneFailsAndDeletingEveryClipDisablesSend() throws IOException {
        // Every source reports 3000 ms, so recorded clips can prepare and play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        ReplyActivity reply = openReply();
        LinearLayout list = reply.findViewById(R.id.llConList);
        DoctorQActivityTest.record(reply.findViewById(R.id.rlCon), voiceCache(reply), 3100);
        DoctorQActivityTest.record(reply.findViewById(R.id.rlCon), voiceCache(reply), 3100);
        // Each clip entry is a LinearLayout whose first child is the play label (its tag holds the
        // file path) and whose second child deletes the entry.
        TextView first = (TextView) ((LinearLayout) list.getChildAt(0)).getChildAt(0);
        TextView second = (TextView) ((LinearLayout) list.getChildAt(1)).getChildAt(0);
        assertTrue(reply.findViewById(R.id.tvSend).isEnabled());

        PlayerAudio player = reply.getPlayer();
        first.performClick();
        // Tapping a clip makes the player report that clip's path as the one playing.
        waitUntil(() -> player.isPlaying() && first.getTag().equals(player.isPlayingPath()));
        // Tapping the second clip while the first plays switches the player over to the second
        // clip's path.
        second.performClick();
        waitUntil(() -> second.getTag().equals(player.isPlayingPath()) && player.getmMediaPlayer().isPlaying());

        // Removes the file behind the first clip, so playing it again fails with a toast.
        new File(first.getTag().toString()).delete();
        first.performClick();
        awaitToast("播放失败");

        ((LinearLayout) list.getChildAt(1)).getChildAt(1).performClick();
        ((LinearLayout) list.getChildAt(0)).getChildAt(1).performClick();
        // With no content left, send is disabled.
        assertFalse(reply.findViewById(R.id.tvSend).isEnabled());
    }
}
