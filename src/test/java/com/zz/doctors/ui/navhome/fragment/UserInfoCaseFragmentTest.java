/*
 * Tests the visits tab of the patient detail screen, the visit detail screen it opens and the
 * lab-data fragment built from a visit. row measures and lays out a list at 1080 px wide so that
 * real view holders exist. manualRecord finds DataUserCaseFragment among the detail screen's
 * fragments; its arguments carry the visit detail that labData hands to DataDoctorCaseFragment.
 * openVisit signs in, opens patient 1's visits, taps a row and launches the detail from the
 * started intent. It then checks the shown time and waits for a visit event to be stored for that
 * visit.
 */
package com.zz.doctors.ui.navhome.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zz.doctors.AppTestCase;
import com.zz.doctors.R;
import com.zz.doctors.http.okhttp.response.navhome.ResponseHospVisitsFollow;
import com.zz.doctors.app.AppAdapter;
import com.zz.doctors.http.okhttp.response.navhome.ResponseDateUserCase;
import com.zz.doctors.http.okhttp.response.navhome.ResponseHospVisitsGetDetail;
import com.zz.doctors.ui.navhome.PatientDetailActivity;
import com.zz.doctors.ui.navhome.activity.HistoryCaseDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The patient's "就诊记录" tab, a visit's detail and the hospital lab data of a visit. */
public class UserInfoCaseFragmentTest extends AppTestCase {

    /** A row of a list, laid out. */
    private static View row(RecyclerView list, int position) {
        // AT_MOST 5000 lets the list lay out every row that fits within that height.
        // findViewHolderForAdapterPosition returns null for a row that was not laid out, and the
        // call below would then throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The detail's tab "人工记录数据". */
    private static Fragment manualRecord(HistoryCaseDetailActivity screen) {
        // The first DataUserCaseFragment found is returned, or null if there is none yet; callers
        // poll until it is non-null.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof DataUserCaseFragment) {
                return f;
            }
        }
        return null;
    }

    /** Opens patient 1's visits, taps the given row and returns the visit's detail, loaded. */
    private static HistoryCaseDetailActivity openVisit(int position) {
        savedLogin(CERTIFIED_TOKEN);
        PatientDetailActivity a = launch(PatientDetailActivity.class, new Intent().putExtra("patientId", "1"));
        ((ViewPager) a.findViewById(R.id.vp_statistics_pager)).setCurrentItem(3);
        RecyclerView[] list = new RecyclerView[1];
        // Patient 1 is expected to have two visits.
        waitUntil(() -> (list[0] = a.findViewById(R.id.rv)) != null && list[0].getAdapter().getItemCount() == 2);
        View visit = row(list[0], position);
        assertEquals("市第一人民医院", text(visit, R.id.tvHospoName));
        visit.performClick();
        Intent detail = awaitStarted();
        assertEquals("1", detail.getStringExtra("patientId"));
        HistoryCaseDetailActivity screen = launch(HistoryCaseDetailActivity.class, detail);
        waitUntil(() -> {
            // Running for 20 ms between checks gives the detail screen time to add its fragments.
            runFor(20);
            return manualRecord(screen) != null;
        });
        // The time shown on the tapped row must equal the detail screen's visited-at text.
        assertEquals(text(visit, R.id.tvHospoTime), text(screen.getWindow().getDecorView(), R.id.sb_visitedAt));
        // The stored event is matched by the detail intent's "id" extra; for example, "2" must
        // appear as "hisId":"2".
        waitUntil(() -> backend.rows("visitEvents").contains("\"hisId\":\"" + detail.getStringExtra("id") + "\""));
        return screen;
    }

    @Test
    public void visitDetailShowsReasonImagesAndManualRecord() {
        HistoryCaseDetailActivity screen = openVisit(1);
        assertEquals("糖尿病定期复查", ((TextView) screen.findViewById(R.id.sb_visitReasonTxt)).getText().toString());
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.rcv_images)).getAdapter().getItemCount());
        RecyclerView records = screen.findViewById(R.id.rcv_data_case_user);
        // Visit 1's manual record has two rows: the inspection result and the prescription.
        waitUntil(() -> records.getAdapter() != null && records.getAdapter().getItemCount() == 2);
        View inspect = row(records, 0);
        assertEquals("检查结果", text(inspect, R.id.tv_update_case_data_title));
        assertEquals("血压 142/90 mmHg，心率 76 次/分", text(inspect, R.id.tv_resulttxt));
        assertEquals("处方信息", text(row(records, 1), R.id.tv_update_case_data_title));
    }

    @Test
    public void visitWithoutManualRecordShowsEmptyRecord() {
        // This signs in with a different doctor's token than the certified one.
        savedLogin("seed-token-doctor-5");
        HistoryCaseDetailActivity.Companion.start(Robolectric.setupActivity(Activity.class),
                new ResponseHospVisitsFollow("", "8", "", 1), "10");
        // The start call records an intent from a bare activity, and nextStarted supplies it here.
        HistoryCaseDetailActivity screen = launch(HistoryCaseDetailActivity.class, nextStarted());
        waitUntil(() -> {
            runFor(20);
            return manualRecord(screen) != null;
        });
        RecyclerView records = screen.findViewById(R.id.rcv_data_case_user);
        waitUntil(() -> records.getAdapter() != null && records.getAdapter().getItemCount() == 2);
        // Without a manual record, the result text of the first row is empty.
        assertEquals("", text(row(records, 0), R.id.tv_resulttxt));
    }

    /** A record row bound again, as a recycled row is, for a record without images shows none. */
    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void recordRowBoundAgainWithoutImagesShowsNone() {
        savedLogin(CERTIFIED_TOKEN);
        HistoryCaseDetailActivity screen = launch(HistoryCaseDetailActivity.class,
                new Intent().putExtra("type", 2).putExtra("id", "2").putExtra("patientId", "1"));
        waitUntil(() -> {
            runFor(20);
            return manualRecord(screen) != null;
        });
        RecyclerView records = screen.findViewById(R.id.rcv_data_case_user);
        waitUntil(() -> records.getAdapter() != null && records.getAdapter().getItemCount() == 2);
        AppAdapter adapter = (AppAdapter) records.getAdapter();
        List<ResponseDateUserCase> shown = adapter.getData();
        // The first record is replaced by one whose image field holds two names separated by a
        // semicolon, and the binding below shows two images.
        adapter.setData(Arrays.asList(new ResponseDateUserCase("血压 138/85 mmHg", "a.png;b.png"), shown.get(1)));
        RecyclerView.ViewHolder row = adapter.createViewHolder(records, 0);
        adapter.bindViewHolder(row, 0);
        RecyclerView images = row.itemView.findViewById(R.id.rcv_data_user_case);
        assertEquals(2, images.getAdapter().getItemCount());
        // Restoring the original data and rebinding the same holder mimics a recycled row. The
        // grid left by the two-image record must then be emptied or removed.
        adapter.setData(shown);
        adapter.bindViewHolder(row, 0);
        assertTrue(images.getAdapter() == null || images.getAdapter().getItemCount() == 0);
    }

    /** DataDoctorCaseFragment given a visit's detail: its lab groups, or the placeholder without. */
    private static View labData(HistoryCaseDetailActivity screen) {
        // The visit detail is read from the manual-record fragment's arguments under this key.
        ResponseHospVisitsGetDetail detail = (ResponseHospVisitsGetDetail)
                manualRecord(screen).requireArguments().getSerializable("ResponseHospVisitsGetDetail");
        DataDoctorCaseFragment lab = DataDoctorCaseFragment.Companion.newInstance(detail);
        // commitNow runs the transaction at once, so requireView below already has a view.
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, lab).commitNow();
        return lab.requireView();
    }

    @Test
    public void labDataShowsHospitalGroupsOrPlaceholder() {
        View lab = labData(openVisit(0));
        RecyclerView groups = lab.findViewById(R.id.rcv_data_case_doctor);
        // Visit 0 has two lab groups, and the first is named 血生化.
        assertEquals(2, groups.getAdapter().getItemCount());
        assertEquals("血生化", text(row(groups, 0), R.id.tv_typeName));
        assertEquals(View.GONE, lab.findViewById(R.id.layoutNotData).getVisibility());

        View none = labData(openVisit(1));
        // Visit 1 has no lab groups, so the placeholder shows and its text contains 暂无数据.
        assertEquals(View.VISIBLE, none.findViewById(R.id.layoutNotData).getVisibility());
        assertTrue(text(none, R.id.tvNotDataCon).contains("暂无数据"));
    }
}
