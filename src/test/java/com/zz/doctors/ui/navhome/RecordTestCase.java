package com.zz.doctors.ui.navhome;

import android.webkit.WebView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.zz.doctors.AppTestCase;

import org.junit.Before;
import org.robolectric.Shadows;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The patient-record screens' tests: a certified doctor, and what the stand-in answers them. */
abstract class RecordTestCase extends AppTestCase {

    @Before
    public void signIn() {
        savedLogin(CERTIFIED_TOKEN);
    }

    /** The data the stand-in answers this doctor for a call (body null: GET). */
    static JsonElement api(String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + path).openConnection();
        c.setRequestProperty("token", CERTIFIED_TOKEN);
        if (body != null) {
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                b.write(buf, 0, n);
            }
            return JsonParser.parseString(b.toString("UTF-8")).getAsJsonObject().get("data");
        }
    }

    /** The last URL a chart view was given (a page, or a javascript: call with its option). */
    static String lastUrl(WebView view) {
        return Shadows.shadowOf(view).getLastLoadedUrl();
    }
}
