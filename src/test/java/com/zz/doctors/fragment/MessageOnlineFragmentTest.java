/*
 * Tests the consultations tab, MessageOnlineFragment, whose unanswered and answered lists are
 * MessageUnreadFragment children tagged "unread" and "read". openMessages opens the main screen on
 * this tab and waits until both tab titles carry their counts. host places a single list of a
 * given type in a plain FragmentActivity, so paging, recreation and direct data delivery can be
 * tested without the main screen. row scrolls a list and waits until the wanted row is bound.
 */
package com.zz.doctors.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.zz.base.FragmentPagerAdapter;
import com.zz.doctors.AppTestCase;
import com.zz.doctors.MainActivity;
import com.zz.doctors.R;
import com.zz.doctors.activity.MessageQAndADetailActivity;
import com.zz.doctors.http.model.DataBaseList;
import com.zz.doctors.http.model.DataHealthPageDoctor;
import com.zz.doctors.utils.PlayerAudio;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The consultations tab of the main screen: unanswered and answered lists. */
public class MessageOnlineFragmentTest extends AppTestCase {

    /** The certified doctor's main screen, switched to the consultations tab once both counts came. */
    public static MessageOnlineFragment openMessages() {
        savedLogin(CERTIFIED_TOKEN);
        MainActivity main = launch(MainActivity.class, new Intent());
        ViewPager pager = main.findViewById(R.id.vp_home_pager);
        waitUntil(() -> pager.getAdapter() != null);
        ((BottomNavigationView) main.findViewById(R.id.bv_home_navigation)).setSelectedItemId(R.id.menu_02);
        // The consultations tab is the second page of the main pager.
        MessageOnlineFragment online = (MessageOnlineFragment) ((FragmentPagerAdapter<?>) pager.getAdapter()).getItem(1);
        // A tab title gains "(count)" only after its count arrives, so waiting for "(" in both
        // titles means both counts are in.
        waitUntil(() -> online.getView() != null && text(online.getView(), R.id.rbNoReply).contains("(")
                && text(online.getView(), R.id.rbReplied).contains("("));
        return online;
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static View row(MessageUnreadFragment tab, int position) {
        RecyclerView rv = tab.requireView().findViewById(R.id.rv);
        // Scrolls first, so positions below the fold get a holder.
        rv.scrollToPosition(position);
        waitUntil(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** One list of this type alone in a plain host; its first page is asked for but not yet in. */
    private static ActivityController<FragmentActivity> host(String type) {
        savedLogin(CERTIFIED_TOKEN);
        // setup runs the activity through to resumed before the fragment is added.
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new MessageUnreadFragment(type), "list").commitNow();
        return host;
    }

    private static MessageUnreadFragment list(ActivityController<FragmentActivity> host) {
        return (MessageUnreadFragment) host.get().getSupportFragmentManager().findFragmentByTag("list");
    }

    @Test
    public void tabsListTheQuestionsWithTheirCounts() {
        MessageOnlineFragment online = openMessages();
        // The certified doctor has two unanswered and two answered questions.
        assertEquals("未回复(2)", text(online.requireView(), R.id.rbNoReply));
        assertEquals("已回复(2)", text(online.requireView(), R.id.rbReplied));
        MessageUnreadFragment unread = (MessageUnreadFragment) online.getChildFragmentManager().findFragmentByTag("unread");
        assertEquals(2, unread.getAdapter().getItemCount());
        View first = row(unread, 0);
        assertTrue(text(first, R.id.tvQCon).endsWith("最近一周早上起床血压都在150以上，需要调整用药吗？"));
        // An unanswered question has its answer block gone.
        assertEquals(View.GONE, first.findViewById(R.id.clA).getVisibility());

        online.requireView().findViewById(R.id.rbReplied).performClick();
        MessageUnreadFragment read = (MessageUnreadFragment) online.getChildFragmentManager().findFragmentByTag("read");
        // Tapping "replied" shows the read list and hides the unread one; both stay added.
        waitUntil(() -> read.isVisible() && unread.isHidden());
        View answered = row(read, 0);
        assertEquals("轻度肌肉酸痛可先观察，如持续或加重请及时复查肌酸激酶。", text(answered, R.id.tvACon));

        answered.performClick();
        Intent detail = nextStarted();
        assertEquals(MessageQAndADetailActivity.class.getName(), detail.getComponent().getClassName());
        // Tapping an answered row opens the detail screen with that question's id.
        assertEquals("3", detail.getStringExtra("id"));
    }

    @Test
    public void answerAudioPlaysOnlyWhenItsUrlAnswers() {
        // Every source reports 3000 ms, so a reachable clip prepares and plays.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        MessageOnlineFragment online = openMessages();
        online.requireView().findViewById(R.id.rbReplied).performClick();
        MessageUnreadFragment read = (MessageUnreadFragment) online.getChildFragmentManager().findFragmentByTag("read");
        PlayerAudio player = read.getPlayer();

        // Points the first answer's audio at a URL the backend does not serve, so playing it
        // toasts "播放失败" and leaves the player stopped.
        read.getAdapter().getItem(0).setAnswerContent(backend.baseUrl() + "files/no-such-clip.wav");
        row(read, 0).findViewById(R.id.tvASoundCon).performClick();
        awaitToast("播放失败");
        assertFalse(player.isPlaying());

        // Clears recorded toasts, so the later check sees only toasts from the second clip.
        org.robolectric.shadows.ShadowToast.reset();
        row(read, 1).findViewById(R.id.tvASoundCon).performClick();
        waitUntil(() -> player.isPlaying() && player.getmMediaPlayer() != null && player.getmMediaPlayer().isPlaying());
        runFor(100);
        // A clip that plays raises no toast.
        assertNull(latestToast());
        player.stopPlayer();
        waitUntil(() -> !player.isPlaying());
    }

    @Test
    public void pullingUpBeforeTheFirstPageAndRecreatingKeepTheRepliedList() throws Exception {
        // Type "1" is the answered list.
        ActivityController<FragmentActivity> host = host("1");
        SmartRefreshLayout refresh = list(host).requireView().findViewById(R.id.refreshLayout);
        Field listener = SmartRefreshLayout.class.getDeclaredField("mLoadMoreListener");
        listener.setAccessible(true);
        ((OnLoadMoreListener) listener.get(refresh)).onLoadMore(refresh);
        waitUntil(() -> list(host).getAdapter().getItemCount() == 2);

        // Recreating the host rebuilds the fragment, which shows the same two answered rows.
        host.recreate();
        waitUntil(() -> list(host).getAdapter().getItemCount() == 2);
        assertEquals("轻度肌肉酸痛可先观察，如持续或加重请及时复查肌酸激酶。", text(row(list(host), 0), R.id.tvACon));
    }

    @Test
    public void aQuestionWithoutTextShowsNoEarlierText() {
        // Type "0" is the unanswered list.
        MessageUnreadFragment unread = list(host("0"));
        waitUntil(() -> unread.getAdapter().getItemCount() == 2);
        assertTrue(text(row(unread, 0), R.id.tvQCon).endsWith("需要调整用药吗？"));
        // Hands the list a page with one question whose content is null, as a loaded response
        // would arrive.
        unread.pageDoctorList(new Gson().fromJson("{\"paginate_info\":{\"current\":\"1\",\"total\":1},"
                + "\"follow_list\":[{\"id\":\"9\",\"userName\":\"王芳\",\"content\":null}]}",
                new TypeToken<DataBaseList<DataHealthPageDoctor>>() { }.getType()));
        // The rebound row shows an empty question instead of the text the row held before.
        assertEquals("", text(row(unread, 0), R.id.tvQCon));
    }
}
