/*
 * Checks a patient's indicator history screen against the same API answers the screen receives,
 * rather than fixed numbers. Each history is TargetActivity opened with patientId, type and name
 * extras, with its fragment in R.id.fl waited on until it shows a month's counts. Months are
 * changed through the picker wheels as a user would. Charts are read back from the javascript URL
 * last loaded into each chart WebView and parsed as the chart option, and landscape screens are
 * read the same way. Further tests cover the range text page, the option builders, activity
 * recreation, and a row bound twice.
 */
package com.zz.doctors.ui.navhome;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zz.base.FragmentPagerAdapter;
import com.zz.doctors.R;
import com.zz.doctors.app.AppAdapter;
import com.zz.doctors.ui.navhome.activity.FanweiDetailActivity;
import com.zz.doctors.ui.navhome.activity.HScreenPressureDataActivity;
import com.zz.doctors.ui.navhome.activity.HScreenSugarDataActivity;
import com.zz.doctors.ui.navhome.activity.TargetActivity;
import com.zz.doctors.utils.BgsEchartOptionUtil;
import com.zz.doctors.utils.BpsEchartOptionUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Indicator histories: month lists with counts, 7/30/90-day charts, landscape charts, range text. */
public class IndicatorHistoryTest extends RecordTestCase {

    /**
     * Prefix of the URL that hands an option to the chart page; option cuts it and the closing
     * "')" off to leave the JSON.
     */
    private static final String CALL = "javascript:loadEcharts('";

    private static Fragment history(String type, String name) {
        return history(launch(TargetActivity.class, new Intent()
                .putExtra("patientId", 1).putExtra("type", type).putExtra("name", name)));
    }

    /** The screen's history, once it shows a month. */
    private static Fragment history(TargetActivity a) {
        // The history is the fragment hosted in R.id.fl; get() throws if it is not attached yet.
        Fragment f = a.getSupportFragmentManager().getFragments().stream().filter(x -> x.getId() == R.id.fl).findFirst().get();
        // The normal count ends in " 次" only after a month has been bound, so this waits past the
        // initial empty views.
        waitUntil(() -> f.getView() != null && text(f, R.id.tv_normalNum).endsWith(" 次"));
        return f;
    }

    private static String text(Fragment f, int id) {
        return ((TextView) f.requireView().findViewById(id)).getText().toString();
    }

    /** The shown counts and rows are those of the month the stand-in answers. */
    private static void assertMonth(Fragment f, JsonObject month, String list) {
        RecyclerView rows = f.requireView().findViewById(R.id.rv_list);
        // n picks the check: rows visible with exactly n items, or the no-data layout when n is 0.
        int n = month.getAsJsonArray(list).size();
        // Counts and rows are checked in one wait, so the month from before pickMonth cannot pass
        // for the new one.
        waitUntil(() -> text(f, R.id.tv_normalNum).equals("正常：" + month.get("normalNum").getAsInt() + " 次")
                && text(f, R.id.tv_abnormalNum).equals("非正常：" + month.get("abnormalNum").getAsInt() + " 次")
                && (n > 0 ? rows.getVisibility() == View.VISIBLE && rows.getAdapter().getItemCount() == n
                : f.requireView().findViewById(R.id.ic_measure_no_data_layout).getVisibility() == View.VISIBLE));
    }

    private static JsonObject month(String path, YearMonth ym) throws Exception {
        // A path that already holds a query is joined with "&". For example, "others?type=4"
        // becomes "others?type=4&patientId=1&date=" followed by the YearMonth in year-month form.
        return api("api/measure/data/" + path + (path.contains("?") ? "&" : "?") + "patientId=1&date=" + ym, null).getAsJsonObject();
    }

    /** Picks a month in the screen's month picker. */
    private static void pickMonth(Fragment f, YearMonth ym) {
        // Tapping the time label opens the picker inside the activity's content view, so its
        // wheels are found by walking that view tree.
        f.requireView().findViewById(R.id.tv_select_time).performClick();
        ViewGroup content = f.requireActivity().findViewById(android.R.id.content);
        List<NumberPicker> wheels = new ArrayList<>();
        collect(content, wheels);
        // The first wheel found is taken as the year and the second as the month. The year is set
        // first because its change narrows the month wheel.
        turn(wheels.get(0), ym.getYear());
        turn(wheels.get(1), ym.getMonthValue());
        content.findViewById(R.id.btnSumbit).performClick();
    }

    /** Turns a wheel as a user does: the picker hears of the change and narrows the other wheels. */
    private static void turn(NumberPicker wheel, int value) {
        int old = wheel.getValue();
        // NumberPicker.setValue does not notify the change listener, so the listener is called by
        // hand with the old and new values.
        wheel.setValue(value);
        Shadows.shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, value);
    }

    /**
     * Depth-first walk in child order that adds each NumberPicker and does not look inside it.
     */
    private static void collect(View v, List<NumberPicker> out) {
        if (v instanceof NumberPicker) {
            out.add((NumberPicker) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Shows the pager's tab and returns the option its chart was last given. */
    private static JsonObject chart(Fragment f, int tab) {
        ViewPager pager = f.requireView().findViewById(R.id.vp_home_pager);
        pager.setCurrentItem(tab);
        // The chart fragment for the tab is taken from the pager's adapter; its view exists only
        // after the pager shows it.
        Fragment chart = ((FragmentPagerAdapter<?>) pager.getAdapter()).getItem(tab);
        // A one-slot array lets the lambda keep the URL it read, since a lambda cannot assign a
        // local variable.
        String[] url = new String[1];
        // Only a URL starting with CALL carries an option; a null or other last URL keeps the wait
        // going.
        waitUntil(() -> chart.getView() != null
                && (url[0] = lastUrl(chart.requireView().findViewById(R.id.ev_lineCharts))) != null && url[0].startsWith(CALL));
        return option(url[0]);
    }

    private static JsonObject option(String url) {
        // From "javascript:loadEcharts('{...}')" this keeps "{...}" by cutting the prefix and the
        // last two characters.
        return JsonParser.parseString(url.substring(CALL.length(), url.length() - 2)).getAsJsonObject();
    }

    private static JsonArray days(JsonObject option) {
        // xAxis may be one object or an array of axes; in the array case the first axis holds the
        // day labels.
        JsonObject x = option.get("xAxis").isJsonArray() ? option.getAsJsonArray("xAxis").get(0).getAsJsonObject() : option.getAsJsonObject("xAxis");
        return x.getAsJsonArray("data");
    }

    private static JsonArray series(JsonObject option, int i) {
        return option.getAsJsonArray("series").get(i).getAsJsonObject().getAsJsonArray("data");
    }

    /** Draws the chart of a landscape screen as its page's load does, and returns its option. */
    private static JsonObject landscape(Intent intent, Class<? extends android.app.Activity> screen) {
        android.app.Activity a = launch(screen, intent);
        WebView view = a.findViewById(R.id.ev_lineCharts);
        // Calling the WebViewClient's onPageFinished with the asset URL makes the landscape screen
        // push its option, as it does after a real page load.
        Shadows.shadowOf(view).getWebViewClient().onPageFinished(view, "file:///android_asset/echarts.html");
        return option(lastUrl(view));
    }

    @Test
    public void bloodPressureHistoryFollowsThePickedMonthAndTheChartRanges() throws Exception {
        // Taken once so every month below is computed from the same current month.
        YearMonth now = YearMonth.now();
        Fragment f = history("bp", "血压");
        assertMonth(f, month("bps", now), "measureBpsDataVOList");
        pickMonth(f, now.minusMonths(1));
        assertMonth(f, month("bps", now.minusMonths(1)), "measureBpsDataVOList");
        // Three years back makes the picker change the year wheel, not just the month wheel.
        pickMonth(f, now.minusYears(3));
        assertMonth(f, month("bps", now.minusYears(3)), "measureBpsDataVOList");

        for (int tab = 0; tab < 3; tab++) {
            // Blood pressure always asks for graph type 1 with dayType tab+1, so tabs 0, 1 and 2
            // send dayType 1, 2 and 3 for the 7, 30 and 90-day charts.
            JsonObject graph = api("api/measure/data/bps/brokenLineGraph", "{\"brokenLineGraphType\":1,\"dayType\":" + (tab + 1) + ",\"patientId\":1}").getAsJsonObject();
            JsonObject option = chart(f, tab);
            assertEquals(graph.get("dateList"), days(option));
            // Systolic is the first series and diastolic the second.
            assertEquals(graph.get("sbpList"), series(option, 0));
            assertEquals(graph.get("dbpList"), series(option, 1));
        }
        ((ViewPager) f.requireView().findViewById(R.id.vp_home_pager)).setCurrentItem(0);
        Fragment seven = ((FragmentPagerAdapter<?>) ((ViewPager) f.requireView().findViewById(R.id.vp_home_pager)).getAdapter()).getItem(0);
        seven.requireView().findViewById(R.id.tv_horizontal_screen).performClick();
        Intent wide = nextStarted();
        assertEquals(HScreenPressureDataActivity.class.getName(), wide.getComponent().getClassName());
        JsonObject graph = api("api/measure/data/bps/brokenLineGraph", "{\"brokenLineGraphType\":1,\"dayType\":1,\"patientId\":1}").getAsJsonObject();
        // The landscape chart's first series must match the 7-day systolic list, dayType 1.
        assertEquals(graph.get("sbpList"), series(landscape(wide, HScreenPressureDataActivity.class), 0));
    }

    @Test
    public void bloodSugarHistoryShowsTheMonthAndTheChartRanges() throws Exception {
        Fragment f = history("bg", "血糖");
        assertMonth(f, month("bgs", YearMonth.now()), "measureBgsDataVOList");
        // Each row is {brokenLineGraphType, dayType} for a tab: tab 0 sends {1,1}, tab 1 sends
        // {2,2} and tab 2 sends {2,3}, so blood sugar changes graph type after the first tab,
        // unlike blood pressure.
        int[][] requests = {{1, 1}, {2, 2}, {2, 3}};
        for (int tab = 0; tab < 3; tab++) {
            JsonObject graph = api("api/measure/data/bgs/brokenLineGraph", "{\"brokenLineGraphType\":" + requests[tab][0]
                    + ",\"dayType\":" + requests[tab][1] + ",\"patientId\":1}").getAsJsonObject();
            JsonObject option = chart(f, tab);
            assertEquals(graph.get("dateList"), days(option));
            // The non-fasting list is series 0 and the fasting list is series 1.
            assertEquals(graph.get("nonFastingList"), series(option, 0));
            assertEquals(graph.get("limosisList"), series(option, 1));
            if (tab == 2) {
                Fragment ninety = ((FragmentPagerAdapter<?>) ((ViewPager) f.requireView().findViewById(R.id.vp_home_pager)).getAdapter()).getItem(2);
                ninety.requireView().findViewById(R.id.tv_horizontal_screen).performClick();
                Intent wide = nextStarted();
                // The 90-day tab opens the landscape screen with type 3.
                assertEquals(3, wide.getIntExtra("type", 0));
                assertEquals(graph.get("limosisList"), series(landscape(wide, HScreenSugarDataActivity.class), 1));
            }
        }
    }

    @Test
    public void lipidHistoryShowsTheMonthsReadings() throws Exception {
        Fragment f = history("bfs", "血脂");
        YearMonth ym = YearMonth.now();
        assertMonth(f, month("bfs", ym), "measureBfsDataVOList");
        pickMonth(f, ym.minusMonths(2));
        assertMonth(f, month("bfs", ym.minusMonths(2)), "measureBfsDataVOList");
    }

    /** HbA1c, UACR, eGFR, UA and BMI each list their own readings; rows are labelled by result code. */
    @Test
    public void otherIndicatorHistoriesShowTheirOwnReadingsAndLabels() throws Exception {
        String[] types = {"hbalc", "uacr", "egfr", "ua", "bmi"};
        // Rows are indexed by t-3, so row 0 is unused and rows 1–5 belong to the five types. A
        // code selects the label, and codes 0 and 1 expect no badge; for example, t=8 with code 3
        // expects the fourth entry of the last row.
        String[][] labels = {{}, {"", "", "异常", "告警"}, {"", "", "异常", "严重告警"}, {"", "", "异常", "告警"},
                {"", "", "异常", "告警"}, {"", "", "偏瘦", "超重", "肥胖"}};
        // t is the type sent to the others endpoint, from 4 to 8, matched to types[t-4].
        for (int t = 4; t <= 8; t++) {
            Fragment f = history(types[t - 4], types[t - 4]);
            // The expected month is fetched before picking, and it is the same month the picker is
            // set to.
            JsonObject m = month("others?type=" + t, YearMonth.now().minusMonths(1));
            pickMonth(f, YearMonth.now().minusMonths(1));
            assertMonth(f, m, "measureOthersDataVOS");
            RecyclerView rows = f.requireView().findViewById(R.id.rv_list);
            JsonArray list = m.getAsJsonArray("measureOthersDataVOS");
            // A measure with spec 0 and a 1000×5000 layout make the RecyclerView create its child
            // rows; without a layout pass it has none to read.
            rows.measure(0, 0);
            rows.layout(0, 0, 1000, 5000);
            // Child rows exist exactly when the month has readings.
            assertEquals(list.size() > 0, rows.getChildCount() > 0);
            for (int i = 0; i < rows.getChildCount(); i++) {
                int code = list.get(i).getAsJsonObject().get("measuredResult").getAsInt();
                TextView badge = rows.getChildAt(i).findViewById(R.id.tv_measuredResult);
                // A hidden badge counts as "", which is what the empty label entries expect.
                assertEquals(labels[t - 3][code], badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "");
            }
        }
    }

    @Test
    public void rangeTextExplainsTheIndicator() throws Exception {
        Fragment f = history("bp", "血压");
        f.requireView().findViewById(R.id.btn_qustion).performClick();
        Intent next = nextStarted();
        assertEquals(FanweiDetailActivity.class.getName(), next.getComponent().getClassName());
        FanweiDetailActivity a = launch(FanweiDetailActivity.class, next);
        // The expected text comes from the index description endpoint for index type "1", the
        // blood pressure history opened above.
        String desc = api("api/measure/data/index/desc", "{\"measureIndexType\":\"1\",\"patientId\":\"1\"}").getAsString();
        waitUntil(() -> desc.equals(((TextView) a.findViewById(R.id.tv_content)).getText().toString()));
    }

    /** The option builders put the days and both lines into the chart, and nothing when there are no days. */
    @Test
    public void optionBuildersCarryTheReadings() {
        List<String> days = Arrays.asList("12-01", "12-02");
        // The 90-day builder takes the diastolic list before the systolic list but writes systolic
        // first: [130,null] is series 0 and [80,null] is series 1, with missing readings kept as
        // null.
        JsonObject bp = JsonParser.parseString(BpsEchartOptionUtil.getBps90LineChartOptions(days, Arrays.asList(80, null), Arrays.asList(130, null))).getAsJsonObject();
        assertEquals("[\"12-01\",\"12-02\"]", days(bp).toString());
        assertEquals("[130,null]", series(bp, 0).toString());
        assertEquals("[80,null]", series(bp, 1).toString());
        // With no days, the builder returns an empty string instead of an option.
        assertEquals("", BpsEchartOptionUtil.getBps7LineChartOptions(new ArrayList<>(), null, null));
        // The blood sugar builder also puts its second list first: [9,null] becomes series 0 and
        // [6,7] becomes series 1.
        JsonObject bg = JsonParser.parseString(BgsEchartOptionUtil.getBgsAllLineChartOptions(days, Arrays.asList(6, 7), Arrays.asList(9, null))).getAsJsonObject();
        assertEquals("[\"12-01\",\"12-02\"]", days(bg).toString());
        assertEquals("[9,null]", series(bg, 0).toString());
        assertEquals("[6,7]", series(bg, 1).toString());
        assertTrue(bg.toString().contains("dataZoom"));
    }

    /** Histories rebuilt by the system (e.g. on rotation) show the same patient's month and charts. */
    @Test
    public void historiesAreRebuiltForTheSamePatient() throws Exception {
        String[][] kinds = {{"bp", "bps", "measureBpsDataVOList"}, {"bg", "bgs", "measureBgsDataVOList"}, {"bfs", "bfs", "measureBfsDataVOList"}};
        for (String[] kind : kinds) {
            // The controller is kept so recreate can rebuild the same activity from its saved
            // state.
            ActivityController<TargetActivity> c = Robolectric.buildActivity(TargetActivity.class, new Intent()
                    .putExtra("patientId", 1).putExtra("type", kind[0]).putExtra("name", kind[0])).setup();
            ViewPager pager = history(c.get()).requireView().findViewById(R.id.vp_home_pager);
            // When a history has no pager, only the month is checked after recreation.
            if (pager != null) {
                // Leaves the last tab selected before recreation, so the rebuilt pager starts away
                // from tab 0.
                pager.setCurrentItem(2);
                runFor(100);
            }
            // recreate builds a new activity, and history waits until its fragment shows a month
            // again.
            Fragment f = history(c.recreate().get());
            assertMonth(f, month(kind[1], YearMonth.now()), kind[2]);
            // Visits tab 2 and then tab 1, and skips both when there is no pager.
            for (int tab = 2; tab > 0 && pager != null; tab--) {
                ((ViewPager) f.requireView().findViewById(R.id.vp_home_pager)).setCurrentItem(tab);
                // The rebuilt chart page is looked up by its tag, built from the pager id and the
                // tab position.
                Fragment chart = f.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_home_pager + ":" + tab);
                // String.valueOf turns a null URL into "null", so startsWith fails quietly while
                // the chart has loaded nothing.
                waitUntil(() -> chart.getView() != null && String.valueOf(lastUrl(chart.requireView().findViewById(R.id.ev_lineCharts))).startsWith(CALL));
            }
        }
    }

    /** The list of a patient's readings in the month of the day given. */
    private static RecyclerView readings(int patientId, String type, int daysAgo) {
        Fragment f = history(launch(TargetActivity.class, new Intent()
                .putExtra("patientId", patientId).putExtra("type", type).putExtra("name", type)));
        // Picks the month holding the day daysAgo days back, so near a month's start the list
        // comes from the previous month.
        pickMonth(f, YearMonth.from(LocalDate.now().minusDays(daysAgo)));
        RecyclerView rows = f.requireView().findViewById(R.id.rv_list);
        // Waits until at least one reading is listed, so row 0 exists for the rebinding test.
        waitUntil(() -> rows.getAdapter().getItemCount() > 0);
        return rows;
    }

    /** A row bound again, as a recycled row is, for another patient's reading shows that reading's result. */
    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void rowBoundAgainShowsItsOwnResult() {
        // In each pair, the first list's adapter is later rebound with the second list's data:
        // patient 4 against patient 1 for lipids, and patient 5 against patient 1 for UA.
        RecyclerView[][] pairs = {{readings(4, "bfs", 1), readings(1, "bfs", 2)}, {readings(5, "ua", 1), readings(1, "ua", 1)}};
        RecyclerView.ViewHolder[] rows = new RecyclerView.ViewHolder[2];
        for (int i = 0; i < 2; i++) {
            RecyclerView.Adapter adapter = pairs[i][0].getAdapter();
            // One holder is bound to row 0, then the adapter's data are swapped for the other list
            // and the same holder is bound again, as a recycled row would be.
            rows[i] = adapter.createViewHolder(pairs[i][0], 0);
            adapter.bindViewHolder(rows[i], 0);
            ((AppAdapter) adapter).setData(((AppAdapter) pairs[i][1].getAdapter()).getData());
            adapter.bindViewHolder(rows[i], 0);
        }
        // After rebinding, the lipid badge must show the new reading's result. The UA row must
        // hide its badge and draw its value in black, so nothing from the first binding carries
        // over.
        TextView lipid = rows[0].itemView.findViewById(R.id.tv_measuredResult);
        assertEquals(View.VISIBLE, lipid.getVisibility());
        assertEquals("异常", lipid.getText().toString());
        assertEquals(View.GONE, rows[1].itemView.findViewById(R.id.tv_measuredResult).getVisibility());
        assertEquals(Color.BLACK, ((TextView) rows[1].itemView.findViewById(R.id.tv_measuredValue)).getCurrentTextColor());
    }
}
