/*
 * Opens a patient's record and the screens reached from it, and compares what the views show with
 * what the backend returns for the same calls. record launches the record with patientId as a
 * String extra. It then blocks until the header name is filled and the blood pressure card either
 * has its date or is hidden, so later assertions see loaded data. WeeklyReportTest reuses it. The
 * level and colour tables are indexed directly by the codes in the backend's answers, so every
 * expectation follows the seeded data.
 */
package com.zz.doctors.ui.navhome;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.zz.base.FragmentPagerAdapter;
import com.zz.doctors.R;
import com.zz.doctors.ui.navhome.activity.PersonalInfoActivity;
import com.zz.doctors.ui.navhome.activity.RiskLevelsSuspendActivity;
import com.zz.doctors.ui.navhome.activity.TargetActivity;
import com.zz.widget.layout.SettingBar;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** A patient's record: header and tabs, personal info, risk report, latest indicators. */
public class PatientRecordTest extends RecordTestCase {

    /**
     * Indexed by ascvdLevel, with index 0 empty since levels run 1 to 4; a level above 4 would
     * throw ArrayIndexOutOfBoundsException rather than fail an assertion.
     */
    private static final String[] LEVELS = {"", "极高危", "高危", "中危", "低危"};

    /**
     * A hidden clBp card also ends the wait, because a patient without blood pressure readings
     * never gets tvDateBp text.
     */
    static PatientDetailActivity record(int patientId) {
        PatientDetailActivity a = launch(PatientDetailActivity.class,
                new Intent().putExtra("patientId", String.valueOf(patientId)));
        waitUntil(() -> text(a, R.id.tvName).length() > 0
                && (text(a, R.id.tvDateBp).length() > 0 || a.findViewById(R.id.clBp).getVisibility() == View.GONE));
        return a;
    }

    /**
     * Casts to TextView, so an id that belongs to a view of another kind throws
     * ClassCastException.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void headerShowsThePatientAndEachTabOpens() throws Exception {
        // Fetched before the screen opens; age, illness and group labels are checked against it.
        JsonObject p = api("api/doctor/patientDetail", "{\"patientId\":1}").getAsJsonObject();
        PatientDetailActivity a = record(1);
        assertEquals("张建国", text(a, R.id.tvName));
        assertEquals("男", text(a, R.id.tvSex));
        assertEquals(p.get("age").getAsString() + "岁", text(a, R.id.tvAge));
        assertEquals(p.get("illnessName").getAsString(), text(a, R.id.tvLabel1));
        // The comma-separated group names are shown joined by plus signs, so "a,b" is expected as
        // "a+b".
        assertEquals(p.get("groupNames").getAsString().replace(",", "+"), text(a, R.id.tvLabel2));
        TabLayout tabs = a.findViewById(R.id.tl_statistics_tab);
        ViewPager pager = a.findViewById(R.id.vp_statistics_pager);
        String[] titles = {"指标变化", "健康周报", "健康建议", "就诊记录"};
        assertEquals(titles.length, tabs.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
            pager.setCurrentItem(i);
            // runFor lets the pager attach the selected fragment before its view is checked for
            // null.
            runFor(100);
            assertNotNull(((FragmentPagerAdapter<?>) pager.getAdapter()).getItem(i).getView());
        }
    }

    /** Tabs left and entered again keep working and show their lists once. */
    @Test
    public void tabsCanBeLeftAndEnteredAgain() {
        PatientDetailActivity a = record(1);
        ViewPager pager = a.findViewById(R.id.vp_statistics_pager);
        // The order moves back and forth across tabs, so fragments are left and entered again,
        // including ones the pager may have dropped.
        for (int tab : new int[]{1, 3, 1, 0, 2, 0, 2, 3, 0, 3}) {
            pager.setCurrentItem(tab);
            runFor(100);
        }
        // the lists' answers may still be on their way on a busy machine
        waitUntil(() -> ((RecyclerView) a.findViewById(R.id.rv)).getAdapter().getItemCount() > 0
                && ((RecyclerView) a.findViewById(R.id.rcv_nav_case_m_status)).getAdapter().getItemCount() > 0);
        // The extra run after both lists have rows lets any second answer arrive, so the exact
        // count of 2 below catches rows added twice.
        runFor(100);
        assertEquals(2, ((RecyclerView) a.findViewById(R.id.rv)).getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) a.findViewById(R.id.rcv_nav_case_m_status)).getAdapter().getItemCount());
    }

    @Test
    public void personalInfoOpensTheRiskReport() throws Exception {
        PatientDetailActivity a = record(1);
        // Clicking the info card only records the start; the captured intent is then launched by
        // hand.
        a.findViewById(R.id.clInfo).performClick();
        Intent next = nextStarted();
        assertEquals(PersonalInfoActivity.class.getName(), next.getComponent().getClassName());
        PersonalInfoActivity info = launch(PersonalInfoActivity.class, next);
        SettingBar name = info.findViewById(R.id.sbName);
        waitUntil(() -> "张建国".contentEquals(name.getRightText()));
        assertEquals("1958-03-14", ((SettingBar) info.findViewById(R.id.nav_case_user_info_sb_birthday)).getRightText().toString());
        assertEquals("高血压病史10年", ((SettingBar) info.findViewById(R.id.nav_case_user_info_sb_medicalHistory)).getRightText().toString());

        // onRightClick with a null view acts as the title bar's right button and starts the risk
        // report with patientId as a String.
        info.onRightClick(null);
        Intent riskIntent = nextStarted();
        assertEquals("1", riskIntent.getStringExtra("patientId"));
        // A null body makes this a GET; the screen is expected to show the same figures for
        // patient 1.
        JsonObject risk = api("api/doctor/my/getRiskLevels?userId=1", null).getAsJsonObject();
        RiskLevelsSuspendActivity r = launch(RiskLevelsSuspendActivity.class, riskIntent);
        waitUntil(() -> text(r, R.id.tv_ascvdResult).length() > 0);
        assertEquals(LEVELS[risk.get("ascvdLevel").getAsInt()], text(r, R.id.tv_ascvdLevel));
        // riskPercent is shown with a percent sign appended, so 35 becomes "35%".
        assertEquals(risk.get("riskPercent").getAsString() + "%", text(r, R.id.tv_riskPercent_new));
        assertEquals(risk.get("ascvdResult").getAsString(), text(r, R.id.tv_ascvdResult));
    }

    /** Each risk level 1-4 among the seeded patients is named by its own word. */
    @Test
    public void riskLevelsAreNamedByLevel() throws Exception {
        // Slot 0 stays false and levels 1 to 4 each set their slot, so the final string needs
        // every level among patients 1 to 6.
        boolean[] seen = new boolean[5];
        for (int id = 1; id <= 6; id++) {
            int level = api("api/doctor/my/getRiskLevels?userId=" + id, null).getAsJsonObject().get("ascvdLevel").getAsInt();
            // A level already seen is skipped, so each level's screen is launched once.
            if (seen[level]) {
                continue;
            }
            seen[level] = true;
            RiskLevelsSuspendActivity r = launch(RiskLevelsSuspendActivity.class, new Intent().putExtra("patientId", "" + id));
            waitUntil(() -> text(r, R.id.tv_ascvdResult).length() > 0);
            assertEquals(LEVELS[level], text(r, R.id.tv_ascvdLevel));
        }
        // Fails if any of levels 1 to 4 is missing among the six patients, or if a level 0
        // appears.
        assertEquals("[false, true, true, true, true]", Arrays.toString(seen));
    }

    /** An illness row bound again, as a recycled row is, for an illness without an icon shows none. */
    @Test
    @SuppressWarnings("unchecked")
    public void illnessRowBoundAgainLosesTheOldIcon() {
        // Patient 5 has two illnesses: the first shows an icon and the second, whose name is
        // asserted below, has none.
        RiskLevelsSuspendActivity r = launch(RiskLevelsSuspendActivity.class, new Intent().putExtra("patientId", "5"));
        RecyclerView names = r.findViewById(R.id.rcv_illnessname);
        waitUntil(() -> names.getAdapter() != null && names.getAdapter().getItemCount() == 2);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = names.getAdapter();
        // The holder is created and bound by hand so the same row is reused for both positions, as
        // recycling would do.
        RecyclerView.ViewHolder row = adapter.createViewHolder(names, 0);
        adapter.bindViewHolder(row, 0);
        TextView name = row.itemView.findViewById(R.id.illness_name);
        // Index 0 of getCompoundDrawables is the left drawable.
        assertNotNull(name.getCompoundDrawables()[0]);
        adapter.bindViewHolder(row, 1);
        assertEquals("高尿酸血症", name.getText().toString());
        // Binding position 1 into the same holder must clear the drawable left over from position
        // 0.
        assertNull(name.getCompoundDrawables()[0]);
    }

    @Test
    public void latestIndicatorsShowTheNewestReadingsAndOpenTheirHistory() throws Exception {
        // The home readings are fetched first so each card is compared with the newest value of
        // its indicator.
        JsonObject home = api("api/measure/data/home?patientId=1", null).getAsJsonObject();
        PatientDetailActivity a = record(1);
        JsonObject bp = home.getAsJsonObject("measureBpsPatientVO");
        assertEquals(bp.get("sbp").getAsString(), text(a, R.id.tvSbp));
        assertEquals(bp.get("dbp").getAsString(), text(a, R.id.tvDbp));
        assertEquals(home.getAsJsonObject("measureBgsPatientVO").get("measuredValue").getAsString(), text(a, R.id.tvBg));
        assertEquals(home.getAsJsonObject("measureOthersPatientHbalcVO").get("measuredValue").getAsString(), text(a, R.id.tvHbalc));
        assertEquals(home.getAsJsonObject("measureBfsPatientVO").get("chol").getAsString(), text(a, R.id.tvZong));
        // isShown is false when the view or any ancestor is not visible, so the no-data
        // placeholder must be hidden for a patient with readings.
        assertFalse(a.findViewById(R.id.llNodata).isShown());

        a.findViewById(R.id.clBp).performClick();
        Intent target = nextStarted();
        assertEquals(TargetActivity.class.getName(), target.getComponent().getClassName());
        // The blood pressure card passes type "bp" and an int patientId, unlike the String
        // patientId the record itself takes.
        assertEquals("bp", target.getStringExtra("type"));
        assertEquals(1, target.getIntExtra("patientId", -1));
    }

    /** Card values are coloured by result code: BP 2 low, 3/4 high; BG 2/4 high, 3/5 low; others 2/3 high. */
    @Test
    public void latestIndicatorsAreColouredByResultCode() throws Exception {
        // The colours are parsed from hex strings, so equality compares ARGB ints with the text
        // colour.
        int normal = Color.parseColor("#454545");
        int high = Color.parseColor("#DE3835");
        int low = Color.parseColor("#F2A200");
        // Indexed by result code, with codes 0 and 1 normal; for blood pressure, 2 is low and 3
        // and 4 are high.
        int[] bpColours = {normal, normal, low, high, high};
        // For a blood glucose code of 3 the value is coloured low and its label is bgLabels[3];
        // codes 0 and 1 expect no label.
        int[] bgColours = {normal, normal, high, low, high, low};
        int[] otherColours = {normal, normal, high, high};
        String[] bgLabels = {"", "", "偏高", "偏低", "很高", "很低"};
        // Each of patients 1 to 6 gets its own record; an indicator missing from home is skipped
        // since its card has no value to colour.
        for (int id = 1; id <= 6; id++) {
            JsonObject home = api("api/measure/data/home?patientId=" + id, null).getAsJsonObject();
            PatientDetailActivity a = record(id);
            if (home.has("measureBpsPatientVO")) {
                JsonObject bp = home.getAsJsonObject("measureBpsPatientVO").getAsJsonObject("measureBpPatientResultsVO");
                // getCurrentTextColor returns the colour for the view's current state, so a colour
                // state list is compared as drawn.
                assertEquals(bpColours[bp.get("sbpResult").getAsInt()], ((TextView) a.findViewById(R.id.tvSbp)).getCurrentTextColor());
                assertEquals(bpColours[bp.get("dbpResult").getAsInt()], ((TextView) a.findViewById(R.id.tvDbp)).getCurrentTextColor());
            }
            if (home.has("measureBgsPatientVO")) {
                int bg = home.getAsJsonObject("measureBgsPatientVO").getAsJsonObject("measureBgPatientResultsVO").get("measuredResult").getAsInt();
                assertEquals(bgColours[bg], ((TextView) a.findViewById(R.id.tvBg)).getCurrentTextColor());
                assertEquals(bgLabels[bg], text(a, R.id.tvBgStatus));
            }
            // Among the other indicators only uric acid is checked here, where codes 2 and 3 are
            // both high.
            if (home.has("measureOthersPatientUaVO")) {
                int ua = home.getAsJsonObject("measureOthersPatientUaVO").getAsJsonObject("measureOtherPatientResultsVO").get("measuredResult").getAsInt();
                assertEquals(otherColours[ua], ((TextView) a.findViewById(R.id.tvUa)).getCurrentTextColor());
            }
        }
    }
}
