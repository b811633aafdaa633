/*
 * Exercises the structured-suggestion screens end to end. A plain host activity starts each screen
 * through its companion start method, and the intent that awaitStarted returns is then launched.
 * read opens the read-only screen and waits for its diet field to fill. edit opens the edit screen
 * for a patient and record id, and save fills the four fields and submits. The single test reads
 * seeded record 1, changes its diet, then adds a record for patient 2 and reads that record back
 * by the id found in the backend's programmes rows.
 */
package com.zz.doctors.ui.navhome.activity;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zz.doctors.AppTestCase;
import com.zz.doctors.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The structured suggestion: read, then edit and add through the edit screen. */
public class DoctorSuggestActivityTest extends AppTestCase {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The screen that starts the two (a plain one: nothing in the app starts them). */
    private Activity host;

    private DoctorSuggestActivity read(int id) {
        DoctorSuggestActivity.Companion.start(host, id);
        DoctorSuggestActivity a = launch(DoctorSuggestActivity.class, awaitStarted());
        // A non-empty diet field is the sign that the record has loaded and been bound. Without
        // this wait, the assertions could read fields that are still empty.
        waitUntil(() -> !text(a, R.id.et_food).isEmpty());
        return a;
    }

    private EditDoctorSuggestActivity edit(String patientId, int id) {
        EditDoctorSuggestActivity.Companion.start(host, patientId, id);
        return launch(EditDoctorSuggestActivity.class, awaitStarted());
    }

    /** Types the four programmes and taps "保存". */
    private static void save(EditDoctorSuggestActivity a, String diet, String life, String drug, String sports) {
        ((TextView) a.findViewById(R.id.et_food)).setText(diet);
        ((TextView) a.findViewById(R.id.et_life)).setText(life);
        ((TextView) a.findViewById(R.id.et_durg)).setText(drug);
        ((TextView) a.findViewById(R.id.et_sports)).setText(sports);
        ((ViewGroup) a.getTitleBar()).getChildAt(2).performClick();
        // Each save ends only once the screen is finishing, so the read that follows comes after
        // the save has finished.
        waitUntil(a::isFinishing);
    }

    @Test
    public void readEditAndAddStructuredSuggestion() {
        savedLogin(CERTIFIED_TOKEN);
        // host must be set before read or edit is called, because both start their screen from it.
        host = Robolectric.buildActivity(Activity.class).setup().get();
        DoctorSuggestActivity seeded = read(1);
        assertEquals("每周快走5次，每次30分钟。", text(seeded, R.id.et_sports));
        assertEquals("氨氯地平5mg，每日早晨1次。", text(seeded, R.id.et_durg));
        assertEquals("戒烟限酒，保证7小时睡眠。", text(seeded, R.id.et_life));
        // For the seeded record, the diet time and the life time show the same text.
        assertEquals(text(seeded, R.id.et_food_time), text(seeded, R.id.et_life_time));

        EditDoctorSuggestActivity change = edit("1", 1);
        waitUntil(() -> text(change, R.id.et_food).startsWith("低盐低脂饮食"));
        // The current life, drug and sports texts are passed back unchanged, so the diet is the
        // only field that differs after saving.
        save(change, "低盐饮食", text(change, R.id.et_life), text(change, R.id.et_durg), text(change, R.id.et_sports));
        assertEquals("低盐饮食", text(read(1), R.id.et_food));

        // With -1 as the record id, the save is expected to add a row for patient 2, and the loop
        // below looks for that row.
        save(edit("2", -1), "控制主食", "规律作息", "二甲双胍", "餐后散步");
        JsonObject stored = null;
        // Only the last element of the programmes array is kept, and it is taken as the row just
        // added. If the array were empty, stored would stay null and the next line would throw.
        for (JsonElement e : JsonParser.parseString(backend.rows("programmes")).getAsJsonArray()) {
            stored = e.getAsJsonObject();
        }
        assertEquals(2, stored.get("patientId").getAsInt());
        DoctorSuggestActivity added = read(stored.get("id").getAsInt());
        assertEquals("控制主食", text(added, R.id.et_food));
        // LocalDate.toString gives the yyyy-MM-dd form, so the new record's time must begin with
        // today's date in that form.
        assertTrue(text(added, R.id.et_sports_time).startsWith(LocalDate.now().toString()));
    }
}
