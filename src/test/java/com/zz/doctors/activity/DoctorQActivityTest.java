/*
 * Robolectric tests of DoctorQActivity against the local backend, which is reseeded after each
 * test. The main test opens a pending question from the messages tab and replies with text, one
 * picked image and a three-second clip. It then checks the counts on the messages tab and the
 * answer shown on the detail screen. pickImage() answers the image picker, and record() fills the
 * clip file in place of the microphone. Both are public static so other test classes can use them.
 */
package com.zz.doctors.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zz.audior.AudioManage;
import com.zz.doctors.AppTestCase;
import com.zz.doctors.R;
import com.zz.doctors.adapter.GridImageAdapter;
import com.zz.doctors.fragment.MessageOnlineFragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import static com.zz.doctors.fragment.MessageOnlineFragmentTest.openMessages;
import static com.zz.doctors.fragment.MessageOnlineFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The doctor's reply: text, a picked image and a recorded voice clip. */
public class DoctorQActivityTest extends AppTestCase {

    @After
    public void reseed() throws IOException {
        backend.reset();
    }

    /** Answers the image picker started by the activity with one small picture. */
    public static void pickImage(Activity activity) throws IOException {
        // This takes the picker intent the activity just started, so it must run right after the
        // click that opens the picker.
        Intent pick = nextStarted();
        File photo = new File(activity.getFilesDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // An 8x8 PNG gives the reply a real image file to upload.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result carries the picked path list under imageList.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("imageList", new ArrayList<>(Collections.singletonList(photo.getPath()))));
    }

    /** Holds the view this long while the microphone (here the test) fills the clip in dir. */
    public static void record(View view, String dir, long millis) throws IOException {
        // The down event comes first, so the recorder for dir has its current file path before the
        // clip bytes are written there.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        Files.write(new File(AudioManage.getInstance(dir).getCurrentFilePath()).toPath(), new byte[]{'R', 'I', 'F', 'F'});
        runFor(millis);
        // The up event is stamped millis after the down event, and the looper clock has moved on
        // by millis, so the hold lasts that long. Holds under two seconds are discarded, as the
        // second test shows.
        view.dispatchTouchEvent(MotionEvent.obtain(0, millis, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /**
     * This is the directory the reply screen records into. It is passed to record() and to
     * AudioManage.getInstance so both resolve the same clip file.
     */
    private static String voiceCache(Activity activity) {
        return new File(activity.getExternalFilesDir(Environment.DIRECTORY_MUSIC), "VoiceCache").getPath();
    }

    @Test
    public void replyWithTextImageAndVoiceAnswersTheQuestion() throws IOException {
        MessageOnlineFragment online = openMessages();
        TextView pending = online.requireActivity().findViewById(R.id.tvQa);
        // The seed starts with 2 pending questions. After the reply the count must read 1.
        waitUntil(() -> "2".equals(pending.getText().toString()));
        ActivityController<MessageQAndADetailActivity> detail = Robolectric.buildActivity(
                MessageQAndADetailActivity.class, new Intent().putExtra("id", "2")).setup();
        waitUntil(() -> detail.get().findViewById(R.id.tvReply).getVisibility() == View.VISIBLE);
        detail.get().findViewById(R.id.tvReply).performClick();
        // Robolectric only records started activities, so the reply intent is taken and launched
        // by hand.
        Intent start = nextStarted();
        // The detail screen is paused and stopped as if it were covered. It is restarted at the
        // end to show the new answer.
        detail.pause().stop();
        DoctorQActivity reply = launch(DoctorQActivity.class, start);

        ((EditText) reply.findViewById(R.id.et_doctor_q_content)).setText("饭后散步半小时，一周后复查");
        RecyclerView images = reply.findViewById(R.id.rv_doctor_q_images);
        waitUntil(() -> images.findViewHolderForAdapterPosition(0) != null);
        // def_img5 in the first grid cell opens the image picker answered just below.
        images.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.def_img5).performClick();
        pickImage(reply);
        waitUntil(() -> ((GridImageAdapter) images.getAdapter()).getList().size() == 1);
        record(reply.findViewById(R.id.btn_doctor_q_record), voiceCache(reply), 3000);
        RecyclerView audios = reply.findViewById(R.id.rv_doctor_q_audios);
        waitUntil(() -> audios.getAdapter().getItemCount() == 1);

        reply.findViewById(R.id.btn_doctor_q_submit).performClick();
        awaitToast("回复成功");
        assertTrue(reply.isFinishing());
        // After the reply, the tab shows 1 unanswered and 3 answered, and the pending count reads
        // 1.
        waitUntil(() -> "未回复(1)".equals(text(online.requireView(), R.id.rbNoReply))
                && "已回复(3)".equals(text(online.requireView(), R.id.rbReplied)) && "1".equals(pending.getText().toString()));

        // Restarting and resuming the detail screen makes it show the answer, after which the
        // reply button is gone.
        detail.restart().resume();
        waitUntil(() -> detail.get().findViewById(R.id.tvReply).getVisibility() == View.GONE);
        LinearLayout answer = MessageQAndADetailActivityTest.item(detail.get()).findViewById(R.id.llA);
        // The answer has three children in reply order: the text, the image, and then the clip
        // labelled with its 3 s length.
        assertEquals(3, answer.getChildCount());
        assertEquals("饭后散步半小时，一周后复查", ((TextView) answer.getChildAt(0)).getText().toString());
        // The image view's tag holds the uploaded file's URL under the backend's files/ path.
        assertTrue(answer.getChildAt(1).findViewById(R.id.reply_image).getTag().toString().startsWith(backend.baseUrl() + "files/"));
        assertEquals("3 s", ((TextView) answer.getChildAt(2)).getText().toString());
    }

    @Test
    public void tipsComeFromTheExtraAndClipsUnderTwoSecondsAreDiscarded() throws IOException {
        savedLogin(CERTIFIED_TOKEN);
        // Companion.start() starts DoctorQActivity from the given activity, passing the tips text
        // in the intent, which the test then launches.
        DoctorQActivity.Companion.start(Robolectric.setupActivity(Activity.class), "请结合化验单作答");
        DoctorQActivity reply = launch(DoctorQActivity.class, nextStarted());
        assertEquals("请结合化验单作答", ((TextView) reply.findViewById(R.id.tv_doctor_q_tips)).getText().toString());

        record(reply.findViewById(R.id.btn_doctor_q_record), voiceCache(reply), 1000);
        assertEquals("录音时间过短", latestToast());
        // The short clip's file is deleted and never added to the audio list.
        assertFalse(new File(AudioManage.getInstance(voiceCache(reply)).getCurrentFilePath()).exists());
        assertEquals(0, ((RecyclerView) reply.findViewById(R.id.rv_doctor_q_audios)).getAdapter().getItemCount());
    }

    @Test
    public void withoutTipsTheConsultGuidelinesAreShown() {
        savedLogin(CERTIFIED_TOKEN);
        TextView tips = launch(DoctorQActivity.class, new Intent().putExtra("id", "1")).findViewById(R.id.tv_doctor_q_tips);
        waitUntil(() -> tips.getText().toString().startsWith("请根据患者提供的信息认真作答"));
    }

    @Test
    public void theMicrophoneIsAskedForAgainAfterADenial() {
        savedLogin(CERTIFIED_TOKEN);
        // Reporting a rationale for RECORD_AUDIO makes the screen see a prior denial, and the
        // request must still be made.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true);
        DoctorQActivity reply = launch(DoctorQActivity.class, new Intent().putExtra("id", "1"));
        assertTrue(Arrays.asList(shadowOf(reply).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.RECORD_AUDIO));
    }
}
