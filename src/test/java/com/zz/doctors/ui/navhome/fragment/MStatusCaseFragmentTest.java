/*
 * Tests the patient detail screen's suggestions tab and the add/modify screen it opens.
 * openSuggestions opens a patient, pages to the tab and waits until the list holds an expected
 * number of rows. row binds a fresh view holder by hand, so any position can be inspected without
 * layout. pick taps the image grid's last tile, checks the picker intent and answers it with file
 * paths. image writes files of a chosen size. The tests cover ordering and the modify link, adding
 * with images, modifying, the size and count limits, and a failed load-more page followed by a
 * refresh.
 */
package com.zz.doctors.ui.navhome.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zz.doctors.AppTestCase;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.zz.doctors.R;
import com.zz.doctors.app.InitGlobal;
import com.zz.doctors.ui.activity.ImageSelectActivity;
import com.zz.doctors.ui.navhome.PatientDetailActivity;
import com.zz.doctors.ui.navhome.activity.AddSuggestActivity;
import com.zz.doctors.utils.SharedPre;
import com.zz.doctors.widget.img.GridImageAdapters;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The patient's "健康建议" tab: the suggestion list, adding and modifying with images. */
public class MStatusCaseFragmentTest extends AppTestCase {

    @Before
    public void login() {
        // Every test in this class starts signed in with the certified token.
        savedLogin(CERTIFIED_TOKEN);
    }

    /** The list of the patient's record on the suggestions tab, once it has loaded. */
    private static RecyclerView openSuggestions(String patientId, int rows) {
        PatientDetailActivity a = launch(PatientDetailActivity.class, new Intent().putExtra("patientId", patientId));
        ((ViewPager) a.findViewById(R.id.vp_statistics_pager)).setCurrentItem(2);
        // A one-element array lets the lambda store the list it finds, since locals captured by a
        // lambda must be effectively final.
        RecyclerView[] list = new RecyclerView[1];
        // The list view may not exist until the tab is created, so the null check comes before the
        // count. Waiting for the count, for example 2 for patient 1 or 0 for patient 2, also means
        // the load has finished.
        waitUntil(() -> (list[0] = a.findViewById(R.id.rcv_nav_case_m_status)) != null
                && list[0].getAdapter().getItemCount() == rows);
        return list[0];
    }

    /** A bound row of a list. */
    @SuppressWarnings("unchecked")
    private static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // createViewHolder and bindViewHolder are called directly, so the returned row is bound
        // even if the RecyclerView never laid out that position. The holder is not attached to the
        // list.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps the grid's add tile, answers the picker with these files and returns its limit. */
    private static int pick(AddSuggestActivity screen, String... paths) {
        RecyclerView grid = screen.findViewById(R.id.rcv_add_image);
        // The last grid item is used as the add tile. With 3 images the grid has 4 items, and
        // index 3 is that tile.
        row(grid, grid.getAdapter().getItemCount() - 1).findViewById(R.id.img_add_pic).performClick();
        ShadowActivity shadow = Shadows.shadowOf(screen);
        // getNextStartedActivityForResult consumes the recorded start, so each call to pick sees
        // its own picker intent.
        Intent picker = shadow.getNextStartedActivityForResult().intent;
        assertEquals(ImageSelectActivity.class.getName(), picker.getComponent().getClassName());
        shadow.receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("imageList", new ArrayList<>(Arrays.asList(paths))));
        // The picker's maxSelect extra is returned, or -1 if it is absent; atMostFourImages uses
        // it to check how many slots remain.
        return picker.getIntExtra("maxSelect", -1);
    }

    private static String image(String name, long bytes) throws IOException {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // Opening and closing the stream creates the file empty, or truncates an earlier one.
        // setLength then sizes it, for example 2048 bytes, without writing any data.
        new FileOutputStream(f).close();
        try (RandomAccessFile out = new RandomAccessFile(f, "rw")) {
            out.setLength(bytes);
        }
        return f.getAbsolutePath();
    }

    private static int images(AddSuggestActivity screen) {
        // getCount counts only the chosen images. getItemCount also includes the add tile while
        // there is room, for example 3 images give 4 items.
        return ((GridImageAdapters) ((RecyclerView) screen.findViewById(R.id.rcv_add_image)).getAdapter()).getCount();
    }

    @Test
    public void listShowsSuggestionsNewestFirstAndModifyOnlyUnderThreeDays() {
        // Patient 1 has two seeded suggestions, and the newer one is expected in row 0.
        RecyclerView list = openSuggestions("1", 2);
        View recent = row(list, 0);
        View old = row(list, 1);
        assertTrue(text(recent, R.id.tvSuggest).startsWith("近期血压控制欠佳"));
        // The recent row shows the modify link and has its image grid gone. The old row hides the
        // link and shows one image.
        assertEquals(View.VISIBLE, recent.findViewById(R.id.tvModify).getVisibility());
        assertEquals(View.GONE, recent.findViewById(R.id.rvImg).getVisibility());
        assertTrue(text(old, R.id.tvSuggest).startsWith("空腹血糖偏高"));
        assertEquals(View.GONE, old.findViewById(R.id.tvModify).getVisibility());
        assertEquals(1, ((RecyclerView) old.findViewById(R.id.rvImg)).getAdapter().getItemCount());
    }

    @Test
    public void addWithTextAndTwoImagesHeadsTheList() throws IOException {
        RecyclerView list = openSuggestions("2", 0);
        // The add button is looked up from the list's root view rather than from the list.
        list.getRootView().findViewById(R.id.csbAdd).performClick();
        AddSuggestActivity screen = launch(AddSuggestActivity.class, awaitStarted());
        ((EditText) screen.findViewById(R.id.etContent)).setText("每天监测血糖两次");
        // Eight characters typed against a limit of 1000 give the counter "8/1000".
        assertEquals("8/1000", ((TextView) screen.findViewById(R.id.tvNum)).getText().toString());
        pick(screen, image("a.png", 2048), image("b.png", 4096));
        // The picked images reach the grid only after some delay, so the test waits for them
        // instead of asserting at once.
        waitUntil(() -> images(screen) == 2);

        screen.findViewById(R.id.csbSend).performClick();
        awaitToast("添加成功");
        assertTrue(screen.isFinishing());
        // Once the screen has finished, the empty list refreshes to the one added row.
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        View first = row(list, 0);
        assertEquals("每天监测血糖两次", text(first, R.id.tvSuggest));
        assertEquals(2, ((RecyclerView) first.findViewById(R.id.rvImg)).getAdapter().getItemCount());
    }

    @Test
    public void modifyChangesTheSuggestion() {
        RecyclerView list = openSuggestions("1", 2);
        // Modify is tapped on the newest row, which the first test shows is the one that offers
        // it. The add screen then opens prefilled with that row's text.
        row(list, 0).findViewById(R.id.tvModify).performClick();
        AddSuggestActivity screen = launch(AddSuggestActivity.class, awaitStarted());
        EditText content = screen.findViewById(R.id.etContent);
        assertTrue(content.getText().toString().startsWith("近期血压控制欠佳"));
        content.setText("近期血压控制欠佳，加测晚间血压");
        screen.findViewById(R.id.csbSend).performClick();
        awaitToast("修改成功");
        // The count stays at 2, so the modify replaces the row's text rather than adding a row.
        waitUntil(() -> list.getAdapter().getItemCount() == 2
                && text(row(list, 0), R.id.tvSuggest).equals("近期血压控制欠佳，加测晚间血压"));
    }

    @Test
    public void imageOfTenMegabytesIsRefused() throws IOException {
        // The screen is launched directly with patientId 4 as an int extra, without going through
        // the list.
        AddSuggestActivity screen = launch(AddSuggestActivity.class, new Intent().putExtra("patientId", 4));
        // 10L * 1024 * 1024 is 10485760 bytes. The 1024-byte file in the same pick is not kept
        // either.
        pick(screen, image("small.png", 1024), image("big.jpg", 10L * 1024 * 1024));
        assertEquals(screen.getString(R.string.img_check_size_tips), latestToast());
        // Running for 500 ms gives any pending image handling time to finish, so a zero count is
        // not read too early.
        runFor(500);
        assertEquals(0, images(screen));
    }

    @Test
    public void atMostFourImages() throws IOException {
        AddSuggestActivity screen = launch(AddSuggestActivity.class, new Intent().putExtra("patientId", 4));
        RecyclerView grid = screen.findViewById(R.id.rcv_add_image);
        // On an empty grid the picker is offered 4 slots. After 3 images it is offered 1, which is
        // 4 - 3.
        assertEquals(4, pick(screen, image("1.png", 100), image("2.png", 100), image("3.png", 100)));
        waitUntil(() -> images(screen) == 3);
        assertEquals(4, grid.getAdapter().getItemCount());
        assertEquals(1, pick(screen, image("4.png", 100)));
        waitUntil(() -> images(screen) == 4);
        // With 4 images the count stays at 4, so the add tile is no longer there.
        assertEquals(4, grid.getAdapter().getItemCount());
        row(grid, 0).findViewById(R.id.ll_del).performClick();
        // The delete takes effect at once, so no wait is needed before checking for 3.
        assertEquals(3, images(screen));
    }

    /** A failed page ends the load-more and is asked for again; a refresh empties the shown rows at once. */
    @Test
    public void failedPageIsAskedForAgain() {
        // Eleven suggestions are added for patient 5 through the API, which is one more than the
        // 10 rows the first page shows.
        for (int i = 1; i <= 11; i++) {
            fetch("api/doctorSuggest/add", CERTIFIED_TOKEN, "{\"patientId\":5,\"text\":\"建议" + i + "\"}");
        }
        InitGlobal.initThirdParty(); // the refresh footer the app sets up at its start
        RecyclerView list = openSuggestions("5", 10);
        MStatusCaseFragment f = FragmentManager.findFragment(list);
        SmartRefreshLayout layout = f.requireView().findViewById(R.id.rl_refresh);
        SharedPre.set("token", IN_REVIEW_TOKEN); // patient 5 is not this doctor's: pages fail
        // This load-more fails. The wait ends when the error toast has shown and the layout is
        // back in the None state, meaning load-more has ended.
        layout.autoLoadMore();
        waitUntil(() -> {
            runFor(100);
            return "患者不存在".equals(latestToast()) && layout.getState() == RefreshState.None;
        });
        SharedPre.set("token", CERTIFIED_TOKEN);
        // With the certified token back, the next load-more reaches 11 rows. The failed page was
        // therefore not counted as loaded and is asked for again.
        layout.autoLoadMore();
        waitUntil(() -> {
            runFor(100);
            return list.getAdapter().getItemCount() == 11;
        });

        // onRefresh is called directly, then the list is scrolled. The count must settle at 10,
        // the first page, instead of staying at 11.
        f.onRefresh(layout);
        list.scrollBy(0, 5000);
        waitUntil(() -> list.getAdapter().getItemCount() == 10);
    }
}
