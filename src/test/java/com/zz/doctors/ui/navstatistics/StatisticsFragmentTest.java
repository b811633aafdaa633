/*
 * Exercises the statistics tab of the main screen: each test starts from a saved certified login,
 * switches the bottom navigation to menu_03 and waits until the statistics pager exists and its
 * first tab has a view. Range tests go through the date-range dialog with small helpers: openRange
 * clicks the time button and waits for the calendar header, swipe fakes a horizontal drag, tapDay
 * walks the view tree to click a day cell, and submit clears toasts before confirming. Expected
 * figures come from calling api/doctorReport/info with fetch and the same token, then comparing
 * them with each tab's labels. Other tests click the report download and read the file back, feed
 * a CopyFragment hand-built report data to check its percentages and pie slices, and rebuild the
 * statistics fragment from saved state.
 */
package com.zz.doctors.ui.navstatistics;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.zz.base.FragmentPagerAdapter;
import com.zz.doctors.AppTestCase;
import com.zz.doctors.MainActivity;
import com.zz.doctors.R;
import com.zz.doctors.http.model.DataDoctorReportInfo;
import com.zz.doctors.ui.navstatistics.fragment.CopyFragment;
import com.zz.doctors.widget.PieChartView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The statistics tab: a date range, the ten indicator tabs and the report download. */
public class StatisticsFragmentTest extends AppTestCase {

    /**
     * Ending of the toast shown when a tapped day is refused; the tests expect it right after the
     * tapped date written as year-month-day without zero padding.
     */
    private static final String OUT_OF_MONTH = "请选择单月内起止时间";

    /**
     * Decor view of MainActivity, used to reach btn_time_select, the button that opens the range
     * dialog and later shows the chosen range.
     */
    private View root;
    /**
     * Assigned inside the wait in openStatistics, so it is set before any test body runs.
     */
    private ViewPager pager;
    /**
     * The dialog opened by the last openRange call; submit reads it, so openRange must run first.
     */
    private Dialog range;

    @Before
    public void openStatistics() {
        // The login is saved before the launch, and fetch later reuses the same token to ask for
        // the expected figures and files.
        savedLogin(CERTIFIED_TOKEN);
        MainActivity main = launch(MainActivity.class, new Intent());
        // The bottom navigation item is chosen only after the home pager has an adapter.
        waitUntil(() -> ((ViewPager) main.findViewById(R.id.vp_home_pager)).getAdapter() != null);
        ((BottomNavigationView) main.findViewById(R.id.bv_home_navigation)).setSelectedItemId(R.id.menu_03);
        // Each poll calls runFor(20) and then checks again, because the statistics pager and its
        // first tab appear only after later work has run.
        waitUntil(() -> {
            runFor(20);
            // The assignment inside the condition keeps the pager field up to date on every poll.
            return (pager = main.findViewById(R.id.vp_statistics_pager)) != null && tab(0).getView() != null;
        });
        root = main.getWindow().getDecorView();
    }

    /**
     * The cast is unchecked because the adapter's generic type is erased at runtime; getItem gives
     * the CopyFragment at that page position.
     */
    @SuppressWarnings("unchecked")
    private CopyFragment tab(int position) {
        return ((FragmentPagerAdapter<CopyFragment>) pager.getAdapter()).getItem(position);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Opens the range dialog, once its calendar shows this month. */
    private CalendarView openRange() {
        // The dialog is taken as the latest one ShadowDialog saw, and the header text
        // tv_year_month_days is empty until the calendar has filled it in.
        root.findViewById(R.id.btn_time_select).performClick();
        range = ShadowDialog.getLatestDialog();
        waitUntil(() -> !text(range.getWindow().getDecorView(), R.id.tv_year_month_days).isEmpty());
        return range.findViewById(R.id.calendarView);
    }

    /** Swipes the calendar: 1 shows the next month, -1 the previous. */
    private static void swipe(CalendarView calendar, int months) {
        // Only the sign of months is used, so swipe(c, 2) moves one month just like 1.
        long t = SystemClock.uptimeMillis();
        // The down and up events are 50 ms apart at the same height. A drag from x 500 to 0 moves
        // the calendar forward a month, and a drag from 0 to 500 moves it back.
        calendar.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, months > 0 ? 500 : 0, 10, 0));
        calendar.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, months > 0 ? 0 : 500, 10, 0));
    }

    private static void tapDay(View view, int day) {
        // Day cells are recognised by a Calendar tag. Every matching view is clicked, not just the
        // first, and the search does not go below a view that matched.
        if (view.getTag() instanceof Calendar && ((Calendar) view.getTag()).getDay() == day) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                tapDay(((ViewGroup) view).getChildAt(i), day);
            }
        }
    }

    private void submit() {
        // Old toasts are cleared so that latestToast afterwards shows only what the confirm click
        // produced.
        ShadowToast.reset();
        range.findViewById(R.id.btn_time_submit).performClick();
    }

    /** Picks days of the previous month in the range dialog and confirms. */
    private void pickLastMonth(int fromDay, int toDay) {
        // openRange shows the current month, so one swipe back is needed before the days are
        // tapped.
        CalendarView calendar = openRange();
        swipe(calendar, -1);
        tapDay(calendar, fromDay);
        tapDay(calendar, toDay);
        submit();
    }

    /** The tab at this position shows the stand-in's figures of its type for the range. */
    private void showsFigures(int position, String type, LocalDate from, LocalDate to) throws IOException {
        // The request body carries the tab's type and the two dates. LocalDate.toString writes
        // them as yyyy-MM-dd, and the figures are read from the reply's data object.
        JsonObject expected = JsonParser.parseString(fetch("api/doctorReport/info", CERTIFIED_TOKEN, "{\"type\":\"" + type
                + "\",\"startDate\":\"" + from + "\",\"endDate\":\"" + to + "\"}")).getAsJsonObject().getAsJsonObject("data");
        // Pages 7 to 9 label their counts 有记录/无记录 instead of 已测量/未测量, and their second chart is
        // expected to be hidden.
        boolean records = position >= 7;
        String measured = (records ? "有记录 " : "已测量 ") + expected.get("measured").getAsInt() + " 人";
        String unmeasured = (records ? "无记录 " : "未测量 ") + expected.get("unmeasured").getAsInt() + " 人";
        // Figures load after the page is shown, so the test polls until both count labels match
        // the fetched numbers before checking the rest.
        waitUntil(() -> {
            runFor(20);
            View tab = tab(position).getView();
            return tab != null && text(tab, R.id.tvCon1_1).equals(measured) && text(tab, R.id.tvCon1_2).equals(unmeasured);
        });
        View tab = tab(position).requireView();
        assertEquals("正常 " + expected.get("normal").getAsInt() + " 人", text(tab, R.id.tvCon2_1));
        assertEquals(records ? View.GONE : View.VISIBLE, tab.findViewById(R.id.chart2).getVisibility());
    }

    @Test
    public void rangeOfAMonthGivesEachTabTheStandInsFigures() throws IOException {
        // from is day 1 of the previous month, and the picked range is days 1 to 10 of that month.
        LocalDate from = LocalDate.now().minusMonths(1).withDayOfMonth(1);
        pickLastMonth(1, 10);
        // The button shows both dates with dots instead of dashes, for example
        // YYYY.MM.01~YYYY.MM.10 for days 1 to 10.
        assertEquals(from.toString().replace('-', '.') + "~" + from.plusDays(9).toString().replace('-', '.'),
                text(root, R.id.btn_time_select));
        // Page order of the report types: pages 0 to 6 use types 1 to 7, page 7 uses 9, page 8
        // uses 11 and page 9 uses 8.
        String[] types = {"1", "2", "3", "4", "5", "6", "7", "9", "11", "8"};
        for (int i = 0; i < types.length; i++) {
            // The page is switched without animation so that it is current before its figures are
            // awaited.
            pager.setCurrentItem(i, false);
            showsFigures(i, types[i], from, from.plusDays(9));
        }
        // A second range, days 11 to 20, checks that the last page reloads its figures with the
        // new dates.
        pickLastMonth(11, 20);
        showsFigures(9, "8", from.plusDays(10), from.plusDays(19));
    }

    @Test
    public void downloadShowsTheServersMessageAndTheStandInHoldsTheFile() throws IOException {
        tab(0).requireView().findViewById(R.id.tvDownload).performClick();
        // The toast is polled for 已生成, and the file name is cut from it: from report- up to and
        // including .csv, which is why 4 is added for the length of .csv.
        waitUntil(() -> latestToast() != null && latestToast().contains("已生成"));
        String name = latestToast().substring(latestToast().indexOf("report-"), latestToast().indexOf(".csv") + 4);
        assertTrue(name.startsWith("report-1-1-"));
        // The generated file is then fetched with the same token and must contain 血糖.
        assertTrue(fetch("files/" + name, CERTIFIED_TOKEN, null).contains("血糖"));
    }

    @Test
    public void rangeMustBeChosenInsideOneMonthAndBeforeToday() {
        CalendarView calendar = openRange();
        // With nothing selected, confirming only asks for a start and an end.
        submit();
        assertEquals("请选择开始和结束时间", latestToast());

        // A single day of last month is still only a start, so confirming gives the same request.
        swipe(calendar, -1);
        tapDay(calendar, 20);
        submit();
        assertEquals("请选择开始和结束时间", latestToast());
        // Going forward to this month and tapping day 1 is refused at once. The toast is that date
        // followed by OUT_OF_MONTH, with no zero padding, for example 2024-3-1 for the first of
        // March.
        swipe(calendar, 1);
        tapDay(calendar, 1);
        LocalDate now = LocalDate.now();
        assertEquals(now.getYear() + "-" + now.getMonthValue() + "-1" + OUT_OF_MONTH, latestToast());
        // The refused tap left the range incomplete, so confirming asks for a start and an end
        // again.
        submit();
        assertEquals("请选择开始和结束时间", latestToast());

        // A new dialog is opened so that the taps on today do not carry the earlier selection.
        range.dismiss();
        calendar = openRange();
        // Tapping today twice gives the refusal toast for today's date, so today itself cannot end
        // a range.
        tapDay(calendar, now.getDayOfMonth());
        tapDay(calendar, now.getDayOfMonth());
        assertEquals(now.getYear() + "-" + now.getMonthValue() + "-" + now.getDayOfMonth() + OUT_OF_MONTH, latestToast());
    }

    @Test
    public void aNewStartNeedsANewEnd() {
        CalendarView calendar = openRange();
        swipe(calendar, -1);
        // Day 3 is the start and day 8 the end. Tapping day 12 starts a new range with no end, so
        // confirming asks for a start and an end again.
        tapDay(calendar, 3);
        tapDay(calendar, 8);
        tapDay(calendar, 12);
        submit();
        assertEquals("请选择开始和结束时间", latestToast());
    }

    @Test
    public void percentagesAndPieSlices() {
        // The report data is passed straight to the fragment without any network call, so the
        // charts' numbers can be checked exactly.
        CopyFragment copy = tab(0);
        DataDoctorReportInfo info = new DataDoctorReportInfo();
        info.setUnmeasured(0);
        info.setMeasured(6);
        info.setMeasuredPercent(100.0);
        info.setNormal(5);
        info.setAbnormal(3);
        info.setNormalPercent(62.5);
        copy.doctorReportInfo(info);
        PieChartView measured = copy.requireView().findViewById(R.id.chart1);
        PieChartView normal = copy.requireView().findViewById(R.id.chart2);
        // A value of 100.0 is shown as 100 with no decimals, while 62.5 keeps its fraction.
        assertEquals("100", measured.getCon2());
        assertEquals("62.5", normal.getCon2());
        // Entry 1 (134°), entry 3 (224°) and entries 0 and 2 add up to 360 if those two are 1°
        // each. That matches 37.5% of 360 (135°) and 62.5% (225°), each less 1°, with entry 3
        // starting at 46°.
        assertEquals(134f, normal.getListData().get(1).getSweepAngle(), 0.01f);
        assertEquals(46f, normal.getListData().get(3).getStartAngle(), 0.01f);
        assertEquals(224f, normal.getListData().get(3).getSweepAngle(), 0.01f);

        // Empty report data switches the fragment to its no-data view and hides the card.
        copy.doctorReportInfo(new DataDoctorReportInfo());
        assertEquals(View.VISIBLE, copy.requireView().findViewById(R.id.llNodata).getVisibility());
        assertEquals(View.GONE, copy.requireView().findViewById(R.id.card).getVisibility());

        // The invalidation flag is cleared so the later check proves that setData itself asked for
        // a redraw.
        shadowOf(normal).clearWasInvalidated();
        // setData is called twice, and the list still has two entries, so it is rebuilt each time
        // rather than added to. With no data, the second entry sweeps 359°.
        normal.setData(new ArrayList<>(), "达标率", "0");
        normal.setData(new ArrayList<>(), "达标率", "0");
        assertEquals(2, normal.getListData().size());
        assertEquals(359f, normal.getListData().get(1).getSweepAngle(), 0.01f);
        assertTrue(shadowOf(normal).wasInvalidated());
    }

    @Test
    public void tabsKeepTheirIndicatorWhenRestoredFromSavedState() {
        pager.setCurrentItem(1, false);
        // The parent of tab 1 is the statistics fragment, and its saved state is given to a new
        // instance before that instance is added with commitNow.
        Fragment stats = tab(1).requireParentFragment();
        StatisticsFragment again = new StatisticsFragment();
        again.setInitialSavedState(stats.getParentFragmentManager().saveFragmentInstanceState(stats));
        stats.getParentFragmentManager().beginTransaction().add(again, null).commitNow();
        boolean shown = false;
        for (Fragment tab : again.getChildFragmentManager().getFragments()) {
            // The restored children are searched for a CopyFragment titled 血压, the indicator of
            // page 1 that was current when the state was saved.
            shown |= tab instanceof CopyFragment && "血压".equals(text(tab.requireView(), R.id.tvTitle));
        }
        assertTrue(shown);
    }
}
