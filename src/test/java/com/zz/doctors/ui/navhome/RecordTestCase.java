package com.zz.doctors.ui.navhome;

import android.webkit.WebView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.zz.doctors.AppTestCase;

import org.junit.Before;
import org.robolectric.Shadows;

/** The patient-record screens' tests: a certified doctor, and what the stand-in answers them. */
abstract class RecordTestCase extends AppTestCase {

    @Before
    public void signIn() {
        savedLogin(CERTIFIED_TOKEN);
    }

    /** The data the stand-in answers this doctor for a call (body null: GET). */
    static JsonElement api(String path, String body) throws Exception {
        return JsonParser.parseString(fetch(path, CERTIFIED_TOKEN, body)).getAsJsonObject().get("data");
    }

    /** The last URL a chart view was given (a page, or a javascript: call with its option). */
    static String lastUrl(WebView view) {
        return Shadows.shadowOf(view).getLastLoadedUrl();
    }
}
