/*
 * Tests the home tab, ManagerFragment, for doctor 5, who has 26 patients in the backend data.
 * openHome signs in, opens MainActivity and waits for the first page of 20 rows; the other helpers
 * read views, open the filter popup and find filter labels. loadMore reaches into
 * SmartRefreshLayout's private fields to fire load-more without a gesture and to see whether
 * load-more is on. The tests cover the overview counts and charts, paging, the alarm toggle, the
 * filter popup with its selections kept in ManagerFragment.Companion.getSelectMap, a suspend API
 * call, and restoring the tab with its popup open.
 */
package com.zz.doctors.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.allen.library.RxHttpUtils;
import com.allen.library.bean.BaseData;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.zz.base.FragmentPagerAdapter;
import com.zz.doctors.AppTestCase;
import com.zz.doctors.MainActivity;
import com.zz.doctors.R;
import com.zz.doctors.activity.EditGroupActivity;
import com.zz.doctors.http.model.DataBaseList;
import com.zz.doctors.http.okhttp.api.ApiService;
import com.zz.doctors.ui.navhome.navdata.ResponseOverview;
import com.zz.doctors.ui.navhome.PatientDetailActivity;
import com.zz.doctors.utils.MyPagerAdapter;
import com.zz.doctors.widget.HomeTable;
import com.zz.doctors.widget.popup.ScreenPopupWindow;

import org.junit.Test;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.HashMap;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The home tab of a doctor with 26 patients (seed doctor 5): the overview and the patient list
 * with its paging, alarm toggle and filters.
 */
public class ManagerFragmentTest extends AppTestCase {

    /**
     * Both are set by openHome and used by every helper that reads the tab.
     */
    private MainActivity main;
    private ManagerFragment home;

    private void openHome() {
        savedLogin("seed-token-doctor-5");
        main = launch(MainActivity.class, new Intent());
        ViewPager pager = main.findViewById(R.id.vp_home_pager);
        waitUntil(() -> pager.getAdapter() != null);
        // The home tab is the first page of the main pager.
        home = (ManagerFragment) ((FragmentPagerAdapter<?>) pager.getAdapter()).getItem(0);
        // The first page holds 20 of the 26 patients; the rest arrive on load-more.
        waitUntil(() -> home.getView() != null && rows() == 20);
    }

    private int rows() {
        return home.getAdapter().getItemCount();
    }

    private String text(int id) {
        return ((TextView) home.requireView().findViewById(id)).getText().toString();
    }

    private void click(int id) {
        home.requireView().findViewById(id).performClick();
    }

    /** Pulls up the list's footer: false when load-more is off, else the fragment loads more. */
    private boolean loadMore() throws ReflectiveOperationException {
        SmartRefreshLayout refresh = home.requireView().findViewById(R.id.refreshLayout);
        // Private fields of SmartRefreshLayout; the first tells whether load-more is on, the
        // second is the fragment's handler.
        Field enabled = SmartRefreshLayout.class.getDeclaredField("mEnableLoadMore");
        Field listener = SmartRefreshLayout.class.getDeclaredField("mLoadMoreListener");
        enabled.setAccessible(true);
        listener.setAccessible(true);
        if (!enabled.getBoolean(refresh)) {
            return false;
        }
        ((OnLoadMoreListener) listener.get(refresh)).onLoadMore(refresh);
        return true;
    }

    private static String day(LocalDate d) {
        // Matches the screen's date format, so 5 March becomes "03月05日".
        return String.format("%02d月%02d日", d.getMonthValue(), d.getDayOfMonth());
    }

    @Test
    public void overviewCountsTheDoctorsPatientsOfTheLastSevenDays() {
        openHome();
        waitUntil(() -> text(R.id.tvWarning).equals("2"));
        assertEquals("3", text(R.id.tvAdd));
        assertEquals("0", text(R.id.tvQa));
        // The window runs from six days ago through today, seven days in all.
        assertEquals(day(LocalDate.now().minusDays(6)) + "-" + day(LocalDate.now()), text(R.id.tvTime));
        assertEquals("26", text(R.id.tv));
        assertEquals("4人", text(R.id.tvThreeNum));
        assertEquals("2人", text(R.id.tvFourNum));

        ViewPager measured = home.requireView().findViewById(R.id.vp);
        PagerAdapter tabs = measured.getAdapter();
        assertEquals("血糖", tabs.getPageTitle(0));
        measured.setCurrentItem(1);
        // Gives the pager time to create the blood-pressure page's fragment before its view is
        // read.
        runFor(100);
        View bp = ((MyPagerAdapter) tabs).getItem(1).requireView();
        assertEquals("血压", tabs.getPageTitle(1));
        assertEquals("已测量 4 人", ((TextView) bp.findViewById(R.id.tv_measure_count)).getText().toString());
        assertEquals("共 26 人", ((TextView) bp.findViewById(R.id.tv_measure_total)).getText().toString());
        ViewPager others = home.requireView().findViewById(R.id.vp2);
        assertEquals("运动", others.getAdapter().getPageTitle(0));
        assertEquals("饮食", others.getAdapter().getPageTitle(1));

        click(R.id.llQuestion);
        // Tapping the question block switches the main pager to its second page.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.vp_home_pager)).getCurrentItem());
    }

    private static ResponseOverview overview(Integer patients, int bgMeasured) {
        // Gson accepts the unquoted keys here, and a null patient count is written as
        // "patientCount:null".
        String none = "{measured:0,qualified:0}";
        return new Gson().fromJson("{patientCount:" + patients + ",bgStatusVO:{measured:" + bgMeasured
                + ",qualified:0},bpStatusVO:" + none + ",bfStatusVO:" + none + "}", ResponseOverview.class);
    }

    @Test
    public void overviewChartFollowsEachNewOverview() {
        openHome();
        waitUntil(() -> text(R.id.tv).equals("26"));
        HomeTable table = home.requireView().findViewById(R.id.table);
        table.setData(overview(null, 0));
        // With no patient count the chart block is hidden.
        assertEquals(View.GONE, table.findViewById(R.id.cl).getVisibility());
        table.setData(overview(10, 2));
        assertEquals(View.VISIBLE, table.findViewById(R.id.cl).getVisibility());
        // At 8 of 10 measured, the number shows in tvOne and tvOneNum is empty.
        table.setData(overview(10, 8));
        assertEquals("8人", text(R.id.tvOne));
        assertEquals("", text(R.id.tvOneNum));
        // At 3 of 10, the number moves to tvOneNum and tvOne is empty, so the placement depends on
        // the measured share.
        table.setData(overview(10, 3));
        assertEquals("", text(R.id.tvOne));
        assertEquals("3人", text(R.id.tvOneNum));
    }

    @Test
    public void listShowsTwentyThenTheRestOnLoadMoreAndOpensAPatient() throws Exception {
        openHome();
        RecyclerView rv = home.requireView().findViewById(R.id.rv);
        waitUntil(() -> rv.findViewHolderForAdapterPosition(1) != null);
        View first = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("林小红", ((TextView) first.findViewById(R.id.tvName)).getText().toString());
        // The first patient is flagged "告警" and the second "异常".
        assertEquals("告警", ((TextView) first.findViewById(R.id.tvState)).getText().toString());
        TextView second = rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvState);
        assertEquals("异常", second.getText().toString());

        // The first call loads the remaining six; the second returns false because load-more was
        // turned off after the list filled.
        assertTrue(loadMore());
        waitUntil(() -> rows() == 26);
        assertFalse(loadMore());

        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = nextStarted();
        assertEquals(PatientDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The first row is patient 10, whose id goes to PatientDetailActivity as "patientId".
        assertEquals("10", detail.getStringExtra("patientId"));
    }

    @Test
    public void alarmOnlyToggleNarrowsTheListAndBack() {
        openHome();
        // The alarm toggle narrows the list to the doctor's two alarmed patients.
        click(R.id.llWarning);
        waitUntil(() -> rows() == 2);
        assertEquals("林小东", home.getAdapter().getItem(1).getName());
        // Tapping tvSearchCon restores the full first page, and tapping it again narrows the list
        // to the two alarmed patients.
        click(R.id.tvSearchCon);
        waitUntil(() -> rows() == 20);
        click(R.id.tvSearchCon);
        waitUntil(() -> rows() == 2);
    }

    private ScreenPopupWindow openFilters() {
        click(R.id.tvScreen);
        waitUntil(() -> {
            try {
                // getScreenPopup can throw until the popup exists, so a RuntimeException counts as
                // not shown yet.
                return home.getScreenPopup().getDialog() != null && home.getScreenPopup().getDialog().isShowing();
            } catch (RuntimeException notYet) {
                return false;
            }
        });
        return home.getScreenPopup();
    }

    /** The label of a section (0 groups, 1 illnesses, 2 last visit) with this name. */
    private static TextView label(ScreenPopupWindow popup, int section, String name) {
        RecyclerView sections = popup.getV().findViewById(R.id.rvGroup);
        // A one-element array lets the lambda hand back the label it finds.
        TextView[] found = new TextView[1];
        waitUntil(() -> {
            // Sections and their labels bind asynchronously, so each poll looks again from the
            // section holder down; if several labels match, the last one wins.
            RecyclerView.ViewHolder holder = sections.findViewHolderForAdapterPosition(section);
            RecyclerView labels = holder == null ? null : holder.itemView.findViewById(R.id.rvGroupCon);
            for (int i = 0; labels != null && i < labels.getChildCount(); i++) {
                TextView t = labels.getChildAt(i).findViewById(R.id.tvLabel);
                if (name.contentEquals(t.getText())) {
                    found[0] = t;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void filtersNarrowTheListOnConfirmAndResetRestoresIt() throws Exception {
        openHome();
        ScreenPopupWindow popup = openFilters();
        // A group and an illness together narrow the list to five patients on confirm.
        label(popup, 0, "冠心病随访组").performClick();
        label(popup, 1, "高血压").performClick();
        popup.getV().findViewById(R.id.tvOk).performClick();
        waitUntil(() -> rows() == 5);

        popup = openFilters();
        // Reset restores the full first page and empties the stored group selection.
        popup.getV().findViewById(R.id.tvReset).performClick();
        waitUntil(() -> rows() == 20);
        assertTrue(ManagerFragment.Companion.getSelectMap().get(ManagerFragment.Companion.getGROUP()).isEmpty());
        // the filtered page had switched load-more off; the full list turns it back on
        assertTrue(loadMore());
        waitUntil(() -> rows() == 26);
    }

    @Test
    public void lastVisitIsASingleChoiceEmptyResultsShowTheEmptyViewAndEditOpensTheGroups() {
        openHome();
        ScreenPopupWindow popup = openFilters();
        label(popup, 2, "一个月内").performClick();
        // Last visit is single choice: picking a second option replaces the first, leaving one
        // entry under TIME.
        label(popup, 2, "三个月内").performClick();
        assertEquals(1, ManagerFragment.Companion.getSelectMap().get(ManagerFragment.Companion.getTIME()).size());
        popup.getV().findViewById(R.id.tvOk).performClick();
        // Two patients match, so the empty view stays hidden.
        waitUntil(() -> rows() == 2);
        assertEquals(View.GONE, home.requireView().findViewById(R.id.llNodata).getVisibility());

        // the new patients have no visit yet: nobody left, the empty view shows
        popup = openFilters();
        // Combined with the last-visit option, the new-patient group leaves no rows and the empty
        // view shows.
        label(popup, 0, "新签约").performClick();
        popup.getV().findViewById(R.id.tvOk).performClick();
        waitUntil(() -> rows() == 0);
        assertEquals(View.VISIBLE, home.requireView().findViewById(R.id.llNodata).getVisibility());

        popup = openFilters();
        RecyclerView sections = popup.getV().findViewById(R.id.rvGroup);
        // The edit link on the groups section opens EditGroupActivity.
        sections.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvEdit).performClick();
        Intent edit = nextStarted();
        if (edit == null) {
            // Fails with a message instead of a NullPointerException when no Intent was started.
            fail("编辑 opened nothing");
        }
        assertEquals(EditGroupActivity.class.getName(), edit.getComponent().getClassName());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Test
    public void suspendPatientPageAnswersTheFirstTwenty() {
        savedLogin("seed-token-doctor-5");
        Object[] answer = new Object[1];
        // Calls the suspend API from Java with a hand-made Continuation; resumeWith receives the
        // result once the call completes.
        RxHttpUtils.createApi(ApiService.class).DoctorPatientPageSuspend(new HashMap<>(), new Continuation() {
            @Override public CoroutineContext getContext() { return EmptyCoroutineContext.INSTANCE; }
            @Override public void resumeWith(Object result) { answer[0] = result; }
        });
        waitUntil(() -> answer[0] != null);
        // The message prints whatever arrived, so a failure shows what came back instead of a bare
        // false.
        assertTrue(String.valueOf(answer[0]), answer[0] instanceof BaseData);
        // With an empty parameter map the page holds the first 20 of the doctor's patients.
        assertEquals(20, ((DataBaseList<?>) ((BaseData<?>) answer[0]).getData()).getFollow_list().size());
    }

    @Test
    public void homeTabRestoredWithItsFiltersShownStillFilters() {
        openHome();
        // The popup is left open, so the saved state includes it.
        openFilters();
        // as after a rotation or process death: a new home tab from the saved state of this one
        ManagerFragment restored = new ManagerFragment();
        // Builds a second tab from the saved state of the first, as happens after a rotation or
        // process death.
        restored.setInitialSavedState(main.getSupportFragmentManager().saveFragmentInstanceState(home));
        main.getSupportFragmentManager().beginTransaction().add(restored, "restored").commitNow();
        // The popup is restored as a child fragment under the tag "ScreenPopupWindow", not made
        // again by the tab.
        ScreenPopupWindow popup = (ScreenPopupWindow) restored.getChildFragmentManager()
                .findFragmentByTag("ScreenPopupWindow");
        waitUntil(() -> popup.getDialog() != null && popup.getDialog().isShowing());
        // Confirming on the restored popup still filters the restored tab's list and dismisses the
        // popup.
        popup.getV().findViewById(R.id.tvOk).performClick();
        waitUntil(() -> restored.getAdapter().getItemCount() == 20);
        assertFalse(popup.isAdded());
    }
}
