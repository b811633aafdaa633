/*
 * Exercises patient search as seeded doctor 5. Each open() saves that login and launches a new
 * SearchPatientActivity, so a second open() shows only what the first one kept, such as the
 * keyword history. Queries are set with submit true, which fires the search view's submit action,
 * and results and history are read through their RecyclerViews.
 */
package com.zz.doctors.ui.search;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.zz.doctors.AppTestCase;
import com.zz.doctors.R;
import com.zz.doctors.ui.navhome.PatientDetailActivity;

import org.junit.Test;

import java.time.LocalDate;
import java.time.Period;

import static org.junit.Assert.assertEquals;

/** Searching the doctor's patients by name, with the keyword history. */
public class SearchPatientActivityTest extends AppTestCase {

    private SearchPatientActivity open() {
        savedLogin("seed-token-doctor-5");
        return launch(SearchPatientActivity.class, new Intent());
    }

    private static RecyclerView list(SearchPatientActivity search, int id) {
        return search.findViewById(id);
    }

    /**
     * The second argument true submits the query, as if the user had pressed search.
     */
    private static void submit(SearchPatientActivity search, String keyword) {
        ((SearchView) search.findViewById(R.id.search_view)).setQuery(keyword, true);
    }

    @Test
    public void findsByPartOfANameRemembersTheKeywordAndOpensThePatient() {
        SearchPatientActivity search = open();
        submit(search, "林小");
        RecyclerView results = list(search, R.id.rcv_doctos_list);
        // The part-name 林小 matches two patients. The results frame is then visible and the keyword
        // history frame is hidden.
        waitUntil(() -> results.getAdapter().getItemCount() == 2);
        assertEquals(View.VISIBLE, search.findViewById(R.id.fl_rcv_doctors_list).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.fl_key_words_list).getVisibility());
        waitUntil(() -> results.findViewHolderForAdapterPosition(0) != null);
        // Clicking the first row must start PatientDetailActivity with patientId 10 as a string
        // extra.
        results.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = nextStarted();
        assertEquals(PatientDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("10", detail.getStringExtra("patientId"));

        // A new activity shows exactly one history entry, 林小, so the keyword is kept after that
        // activity ends.
        RecyclerView history = list(open(), R.id.rcv_history);
        waitUntil(() -> history.findViewHolderForAdapterPosition(0) != null);
        assertEquals(1, history.getAdapter().getItemCount());
        assertEquals("林小", ((TextView) history.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_search_keywords)).getText().toString());
    }

    @Test
    public void repeatedKeywordIsKeptOnceAndAnUnknownNameFindsNobody() {
        SearchPatientActivity search = open();
        // The same keyword twice plus one unknown name leaves two entries, so a repeated keyword
        // is stored once. The unknown name produces the 没有搜索到对应患者 toast.
        submit(search, "林小");
        submit(search, "林小");
        submit(search, "没有这个人");
        awaitToast("没有搜索到对应患者");
        assertEquals(2, list(search, R.id.rcv_history).getAdapter().getItemCount());

        // Clearing the history also lasts, because a newly opened activity shows none.
        search.findViewById(R.id.img_delete_keys_word).performClick();
        assertEquals(0, list(open(), R.id.rcv_history).getAdapter().getItemCount());
    }

    @Test
    public void rowsShowSexAndAge() {
        SearchPatientActivity search = open();
        submit(search, "林");
        RecyclerView results = list(search, R.id.rcv_doctos_list);
        waitUntil(() -> results.findViewHolderForAdapterPosition(0) != null);
        // The expected age is the whole years from the seeded birth date to today, counted with
        // Period. The row shows name, sex and age joined by spaces.
        int age = Period.between(LocalDate.of(1950, 1, 1), LocalDate.now()).getYears();
        assertEquals("林小红 女 " + age + "岁", ((TextView) results.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_name)).getText().toString());
    }
}
