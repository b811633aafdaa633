/*
 * Checks the consultation detail screen, loaded by the "id" extra, against the backend's data. The
 * open and item helpers launch it signed in and wait for the single list item that holds the
 * question and answer; ReplyActivityTest reuses both. The tests cover an unanswered question
 * (text, image preview, voice playback and the reply button), reply routing for a different
 * doctor, and an answered question, which shows its answer and hides the reply button.
 */
package com.zz.doctors.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zz.doctors.AppTestCase;
import com.zz.doctors.R;
import com.zz.doctors.ui.activity.ImagePreviewActivity;
import com.zz.doctors.utils.PlayerAudio;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** One consultation: the question with its images and voice, the answer, and "回复". */
public class MessageQAndADetailActivityTest extends AppTestCase {

    /** The detail of a consultation, once loaded. */
    static MessageQAndADetailActivity open(String id) {
        // Signs in as the certified doctor before launching, because the screen loads the
        // consultation for the signed-in doctor.
        savedLogin(CERTIFIED_TOKEN);
        MessageQAndADetailActivity detail = launch(MessageQAndADetailActivity.class, new Intent().putExtra("id", id));
        // Blocks until the list has bound its item, so callers get a loaded screen.
        item(detail);
        return detail;
    }

    /** The one item: the question and its answer. */
    static View item(MessageQAndADetailActivity detail) {
        RecyclerView rv = detail.findViewById(R.id.rv);
        // The item only exists once the consultation has loaded and the list has laid it out.
        waitUntil(() -> rv.findViewHolderForAdapterPosition(0) != null);
        return rv.findViewHolderForAdapterPosition(0).itemView;
    }

    @Test
    public void questionShowsTextImagesAndVoiceAndCanBeAnswered() {
        // Every media source reports a 3000 ms duration, so clips prepare and show "3 s".
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        MessageQAndADetailActivity detail = open("2");
        View item = item(detail);
        // endsWith is used because the question text comes after a prefix this test does not pin.
        assertTrue(((TextView) item.findViewById(R.id.tvQCon)).getText().toString().endsWith("吃完饭两小时血糖9点多，算高吗？"));
        // Question 2 is unanswered, so the reply button is visible.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tvReply).getVisibility());

        RecyclerView images = item.findViewById(R.id.rvImageQ);
        waitUntil(() -> images.findViewHolderForAdapterPosition(0) != null);
        // Tapping the first image starts ImagePreviewActivity, which is launched by hand to
        // inspect its pager.
        images.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent preview = nextStarted();
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        ViewPager pager = launch(ImagePreviewActivity.class, preview).findViewById(R.id.vp_image_preview_pager);
        // One image gives one page, opened at the tapped index 0.
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());

        // The first child of llAudio is the clip label; tapping it starts playback.
        TextView clip = (TextView) ((LinearLayout) item.findViewById(R.id.llAudio)).getChildAt(0);
        assertEquals("3 s", clip.getText().toString());
        clip.performClick();
        PlayerAudio player = detail.getAdapter().getPlayer();
        // Waits for both the wrapper's flag and the underlying MediaPlayer, since playback starts
        // asynchronously after prepare.
        waitUntil(() -> player.isPlaying() && player.getmMediaPlayer() != null && player.getmMediaPlayer().isPlaying());
        // Stops the clip so playback does not carry over into later work on the player.
        player.stopPlayer();
        waitUntil(() -> !player.isPlaying());

        detail.findViewById(R.id.tvReply).performClick();
        Intent reply = nextStarted();
        assertEquals(DoctorQActivity.class.getName(), reply.getComponent().getClassName());
        // The reply screen gets the consultation id, not the patient id.
        assertEquals("2", reply.getStringExtra("id"));
    }

    @Test
    public void replyGoesToTheQuestionsPatient() {
        // Signs in with a different doctor token to open question 5.
        savedLogin(IN_REVIEW_TOKEN);
        MessageQAndADetailActivity detail = launch(MessageQAndADetailActivity.class, new Intent().putExtra("id", "5"));
        item(detail);
        detail.findViewById(R.id.tvReply).performClick();
        // For question 5, the reply button passes the asking patient's id, 7, as "patientId".
        assertEquals("7", nextStarted().getStringExtra("patientId"));
    }

    @Test
    public void answeredQuestionShowsTheAnswerAndNoReply() {
        MessageQAndADetailActivity detail = open("4");
        // Question 4 is answered, so the reply button is gone.
        assertEquals(View.GONE, detail.findViewById(R.id.tvReply).getVisibility());
        LinearLayout answer = item(detail).findViewById(R.id.llA);
        // The answer layout holds the text first and the voice clip second.
        assertEquals("少吃动物内脏、海鲜和浓肉汤，戒酒，每天饮水2000毫升以上。", ((TextView) answer.getChildAt(0)).getText().toString());
        assertEquals("3 s", ((TextView) answer.getChildAt(1)).getText().toString());
    }
}
