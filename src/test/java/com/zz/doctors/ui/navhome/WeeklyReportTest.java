/*
 * Covers the weekly health report tab on a patient record, past reports, the risk percentage and a
 * day's exercise records. reportTab opens a record through PatientRecordTest.record, selects tab 1
 * and waits until either the report layout or the no-report layout is visible. WeekPlanTest reuses
 * it. assertReport compares the visible figures, the diet bar chart, the medicine list and the
 * exercise chart's series with a report object from the backend, so current and past reports are
 * checked the same way. Two tests feed built responses straight into success callbacks to see how
 * changed values are drawn.
 */
package com.zz.doctors.ui.navhome;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zz.base.FragmentPagerAdapter;
import com.zz.doctors.R;
import com.zz.doctors.http.okhttp.response.navhome.ResponseGetRiskLevels;
import com.zz.doctors.ui.navhome.activity.BeforeCaseReportActivity;
import com.zz.doctors.ui.navhome.activity.MReportCaseActivity;
import com.zz.doctors.ui.navhome.activity.SportsExerciseRecordListActivity;
import com.zz.doctors.ui.navhome.activity.WeekPlanActivity;
import com.zz.doctors.ui.navhome.fragment.MReportCaseFragment;
import com.zz.doctors.ui.navhome.navdata.ResponseExerciseRecordList;

import org.junit.Test;
import org.robolectric.Shadows;

import java.time.LocalDate;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The weekly health report, past reports, and a day's exercise records. */
public class WeeklyReportTest extends RecordTestCase {

    /** The report tab of a patient's record, once its report (or "no report") is shown. */
    static Fragment reportTab(int patientId) {
        // record already waits for the header, so the tab is only opened on a loaded record.
        PatientDetailActivity a = PatientRecordTest.record(patientId);
        ViewPager pager = a.findViewById(R.id.vp_statistics_pager);
        pager.setCurrentItem(1);
        Fragment f = ((FragmentPagerAdapter<?>) pager.getAdapter()).getItem(1);
        // Either layout counts as loaded, which leaves it to the caller to check which one is
        // shown.
        waitUntil(() -> f.getView() != null && (shown(f, R.id.rl_hava_week_report_data) || shown(f, R.id.rl_no_week_report_data)));
        return f;
    }

    /**
     * Only VISIBLE counts, so INVISIBLE and GONE both read as not shown; requireView throws if the
     * fragment has no view yet.
     */
    static boolean shown(Fragment f, int id) {
        return f.requireView().findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The shown report's figures are those of the stand-in's report. */
    private static void assertReport(Fragment f, JsonObject r) {
        View v = f.requireView();
        // Waiting on the normal count once lets the rest of the report be asserted without more
        // polling.
        waitUntil(() -> text(v, R.id.tv_normal).equals(r.get("normalBps").getAsString()));
        assertEquals(r.get("abnormalBps").getAsString(), text(v, R.id.tv_abnormal));
        // Entries of the first data set are read in the order breakfast, lunch, dinner and
        // compared with zero tolerance.
        List<BarEntry> bars = ((BarChart) v.findViewById(R.id.food_bar_chart)).getData().getDataSets().get(0).getEntries();
        JsonObject diet = r.getAsJsonObject("dietStatistic");
        assertEquals(diet.get("breakfast").getAsFloat(), bars.get(0).getY(), 0);
        assertEquals(diet.get("lunch").getAsFloat(), bars.get(1).getY(), 0);
        assertEquals(diet.get("dinner").getAsFloat(), bars.get(2).getY(), 0);
        assertEquals(r.getAsJsonArray("medicineStatistic").size(), ((RecyclerView) v.findViewById(R.id.rcv_durg_list)).getAdapter().getItemCount());
        String chart = lastUrl(v.findViewById(R.id.ev_sports_lineCharts));
        assertTrue(chart, chart.startsWith("javascript:loadEcharts('"));
        // The 24 characters of "javascript:loadEcharts('" are cut from the front and the closing
        // "')" from the end, so "javascript:loadEcharts('{...}')" leaves "{...}".
        JsonObject option = JsonParser.parseString(chart.substring(24, chart.length() - 2)).getAsJsonObject();
        JsonArray series = option.getAsJsonArray("series");
        // The last series' data must equal exerciseTime as a JSON array, element for element.
        assertEquals(r.getAsJsonObject("exerciseStatistic").get("exerciseTime"), series.get(series.size() - 1).getAsJsonObject().get("data"));
    }

    @Test
    public void currentReportShowsTheWeeksFiguresAndAChartDayOpensItsRecords() throws Exception {
        JsonObject r = api("api/health/weekly/report/home?patientId=1", null).getAsJsonObject();
        Fragment f = reportTab(1);
        assertTrue(shown(f, R.id.rl_hava_week_report_data));
        // A current report hides the use-plan banner and shows the modify button.
        assertFalse(shown(f, R.id.llWeek));
        assertTrue(shown(f, R.id.csbModify));
        assertReport(f, r);

        JsonObject ex = r.getAsJsonObject("exerciseStatistic");
        JsonArray minutes = ex.getAsJsonArray("exerciseTime");
        int day = 0;
        // Finds the first day with nonzero minutes; if every day were zero, get would throw once
        // the index passed the end.
        while (minutes.get(day).getAsInt() == 0) {
            day++;
        }
        // The chart's "android" JavaScript interface is called with that day's display date, as
        // the page would call it on a tap.
        WebView chart = f.requireView().findViewById(R.id.ev_sports_lineCharts);
        ((MReportCaseFragment.JS) Shadows.shadowOf(chart).getJavascriptInterface("android")).get(ex.getAsJsonArray("date").get(day).getAsString());
        Intent records = nextStarted();
        assertEquals(SportsExerciseRecordListActivity.class.getName(), records.getComponent().getClassName());
        // The list receives normalDate at the same index as sportsTime, so display and query dates
        // pair by position.
        assertEquals(ex.getAsJsonArray("normalDate").get(day).getAsString(), records.getStringExtra("sportsTime"));
        SportsExerciseRecordListActivity list = launch(SportsExerciseRecordListActivity.class, records);
        // The title is filled in once the records arrive.
        waitUntil(() -> list.getTitle().toString().startsWith("运动结果（"));

        f.requireView().findViewById(R.id.csbModify).performClick();
        assertEquals(WeekPlanActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void patientWithoutReportOrPlanShowsNoReportAndTheUsePlanBanner() {
        // Patient 4 has neither a report nor a plan.
        Fragment f = reportTab(4);
        assertTrue(shown(f, R.id.rl_no_week_report_data));
        assertFalse(shown(f, R.id.rl_hava_week_report_data));
        // The banner hangs on a separate plan request, so it is waited for even after the
        // no-report layout is visible.
        waitUntil(() -> shown(f, R.id.llWeek));
        f.requireView().findViewById(R.id.btn_use_main).performClick();
        Intent plan = nextStarted();
        assertEquals(WeekPlanActivity.class.getName(), plan.getComponent().getClassName());
        // The banner passes the patient as an int "id", the extra the plan editor is built with.
        assertEquals(4, plan.getIntExtra("id", -1));
    }

    /** A risk percentage with a decimal part is shown, and the bar fills to its whole part. */
    @Test
    public void riskPercentWithDecimalsIsShown() throws Exception {
        JsonObject risk = api("api/doctor/my/getRiskLevels?userId=1", null).getAsJsonObject();
        MReportCaseFragment f = (MReportCaseFragment) reportTab(1);
        waitUntil(() -> text(f.requireView(), R.id.tv_riskPercent_new).equals(risk.get("riskPercent").getAsString() + "%"));
        // The backend's answer is changed to "12.5" and passed straight to getRiskLevelsSuccess,
        // with no network call.
        risk.addProperty("riskPercent", "12.5");
        f.getRiskLevelsSuccess(new Gson().fromJson(risk, ResponseGetRiskLevels.class));
        assertEquals("12.5%", text(f.requireView(), R.id.tv_riskPercent_new));
        // The text keeps the decimals while the bar takes the whole part, 12 for 12.5.
        assertEquals(12, ((ProgressBar) f.requireView().findViewById(R.id.bga_riskPercent_bar)).getProgress());
    }

    @Test
    public void pastReportsPageAndOpenWithoutTheModifyButton() throws Exception {
        Fragment f = reportTab(1);
        f.requireView().findViewById(R.id.btn_before_case_report).performClick();
        BeforeCaseReportActivity past = launch(BeforeCaseReportActivity.class, nextStarted());
        RecyclerView rows = past.findViewById(R.id.rcv_case_report_list);
        JsonObject page = api("api/health/weekly/report/past", "{\"pageNum\":1,\"pageSize\":10,\"userId\":1}").getAsJsonObject();
        // The first page of 10 gives the row count to wait for.
        waitUntil(() -> rows.getAdapter().getItemCount() == page.getAsJsonArray("follow_list").size());
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 5000);
        // Row 1 is opened so the id check below would fail if the first row's id were sent.
        rows.getChildAt(1).performClick();
        Intent open = nextStarted();
        assertEquals(MReportCaseActivity.class.getName(), open.getComponent().getClassName());
        JsonObject row = page.getAsJsonArray("follow_list").get(1).getAsJsonObject();
        assertEquals(row.get("id").getAsInt(), open.getIntExtra("reportId", 0));

        MReportCaseActivity report = launch(MReportCaseActivity.class, open);
        // The report screen hosts the same report fragment inside frame_layout_mreport.
        Fragment shown = report.getSupportFragmentManager().findFragmentById(R.id.frame_layout_mreport);
        waitUntil(() -> shown(shown, R.id.rl_hava_week_report_data));
        assertReport(shown, api("api/health/weekly/report/info?id=" + row.get("id").getAsInt() + "&patientId=1", null).getAsJsonObject());
        // A past report shows neither the modify button nor the past-report button.
        assertFalse(shown(shown, R.id.csbModify));
        assertFalse(shown(shown, R.id.btn_before_case_report));

        // The companion start is also checked from the report screen, with patient 1.
        BeforeCaseReportActivity.Companion.start(report, 1);
        RecyclerView started = launch(BeforeCaseReportActivity.class, nextStarted()).findViewById(R.id.rcv_case_report_list);
        waitUntil(() -> started.getAdapter().getItemCount() == page.getAsJsonArray("follow_list").size());
    }

    /**
     * exerciseLengt is 0, so the target shown comes from the records answer; sportsTime is the ISO
     * date daysAgo days before today.
     */
    private static SportsExerciseRecordListActivity records(int daysAgo) {
        SportsExerciseRecordListActivity a = launch(SportsExerciseRecordListActivity.class, new Intent()
                .putExtra("patientId", 1).putExtra("exerciseLengt", 0).putExtra("sportsTime", LocalDate.now().minusDays(daysAgo).toString()));
        // The target label filling in marks the answer as applied.
        waitUntil(() -> text(a.getWindow().getDecorView(), R.id.tv_exerciseLength).startsWith("目标:"));
        return a;
    }

    /** Progress is the time done against the course's target; reaching it shows the congratulation. */
    @Test
    public void exerciseRecordsShowProgressAgainstTheTarget() throws Exception {
        SportsExerciseRecordListActivity under = records(3);
        View v = under.getWindow().getDecorView();
        assertEquals("目标:30分钟", text(v, R.id.tv_exerciseLength));
        assertEquals("25:00", text(v, R.id.tv_exerciseTime));
        // 25 of 30 minutes is 83.33 percent, shown as 83, so the progress is cut to a whole
        // number.
        assertEquals(83, ((android.widget.ProgressBar) v.findViewById(R.id.bga_progress)).getProgress());
        assertEquals(View.GONE, v.findViewById(R.id.tv_desc_over).getVisibility());
        JsonObject record = api("api/exercise/record/list?patientId=1&date=" + LocalDate.now().minusDays(3), null)
                .getAsJsonObject().getAsJsonArray("exerciseRecordsResultVOS").get(0).getAsJsonObject();
        // The record's details load after the summary, hence a second wait.
        waitUntil(() -> text(v, R.id.tv_heartRateAfter).equals(record.get("heartRateAfter").getAsString()));
        assertEquals(record.get("sbpBefore").getAsInt() + "/" + record.get("dbpBefore").getAsInt(), text(v, R.id.tv_sbpBefore_dbpBefore));
        assertEquals(record.getAsJsonObject("rpeConfigVO").get("remark").getAsString(), text(v, R.id.tv_rpe));

        // Six days back the seeded time reaches the target, so progress stops at 100 and the
        // congratulation is shown.
        View over = records(6).getWindow().getDecorView();
        assertEquals(100, ((android.widget.ProgressBar) over.findViewById(R.id.bga_progress)).getProgress());
        assertEquals(View.VISIBLE, over.findViewById(R.id.tv_desc_over).getVisibility());
        assertEquals("恭喜您\n今日目标已完成", text(over, R.id.tv_desc_over));

        // A target of 2400 is shown as 40 minutes, so it is divided by 60; with 0 and an empty
        // list the progress drops to 0.
        under.exerciseDateRecordListSuccess(new ResponseExerciseRecordList(0, 2400, new java.util.ArrayList<>()));
        assertEquals("目标:40分钟", text(v, R.id.tv_exerciseLength));
        assertEquals(0, ((android.widget.ProgressBar) v.findViewById(R.id.bga_progress)).getProgress());
    }
}
