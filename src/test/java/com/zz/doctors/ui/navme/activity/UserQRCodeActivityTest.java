/*
 * Tests the QR code screen of the certified doctor: the name, title and hospital it shows, and the
 * save button. Saving writes a PNG whose name starts with the shown prefix into the public
 * Downloads folder. It also inserts a MediaStore image, whose bytes the test captures through an
 * output stream registered on the content resolver. The second test replaces the code URL with an
 * HTML page and makes bitmap decoding strict. It then checks that one inserted entry is deleted
 * while the save toast still appears.
 */
package com.zz.doctors.ui.navme.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zz.doctors.AppTestCase;
import com.zz.doctors.R;
import com.zz.doctors.http.okhttp.response.navuser.ResponseDoctorInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My QR code: shown with the doctor's name, title and hospital, and saved into Downloads. */
public class UserQRCodeActivityTest extends AppTestCase {

    @Test
    public void showsTheCodeAndSavesItsImage() throws IOException {
        savedLogin(CERTIFIED_TOKEN);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        UserQRCodeActivity qr = launch(UserQRCodeActivity.class, new Intent());
        TextView name = qr.findViewById(R.id.tv_user_name);
        // The profile loads asynchronously; the name showing means the fields below are filled.
        waitUntil(() -> "王明".contentEquals(name.getText()));
        assertEquals("主任医师", ((TextView) qr.findViewById(R.id.tv_position_department)).getText().toString());
        assertEquals("市第一人民医院", ((TextView) qr.findViewById(R.id.tv_hospital)).getText().toString());

        ByteArrayOutputStream gallery = new ByteArrayOutputStream();
        // The insert id sequence is fixed, so the row created on save gets the URI whose output is
        // captured here.
        shadowOf(qr.getContentResolver()).setNextDatabaseIdForInserts(0);
        shadowOf(qr.getContentResolver()).registerOutputStream(Uri.parse("content://media/external/images/media/1"), gallery);
        qr.findViewById(R.id.btn_save_qrcode).performClick();
        awaitToast("图片保存成功");
        // Only files with the QR prefix and the .png suffix are counted, so other files in
        // Downloads do not affect the count.
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                .listFiles((dir, file) -> file.startsWith("3HDTx_doctor_qrcode_") && file.endsWith(".png"));
        assertNotNull(saved);
        assertEquals(1, saved.length);
        byte[] head = new byte[8];
        try (InputStream in = new FileInputStream(saved[0])) {
            // The first 8 bytes are read to compare them with the standard PNG file signature.
            assertEquals(8, in.read(head));
        }
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'}, head);
        // The first insert goes to the external images collection.
        assertEquals("content://media/external/images/media",
                shadowOf(qr.getContentResolver()).getInsertStatements().get(0).getUri().toString());
        // The registered stream received data, so the image was also written through the content
        // resolver.
        assertTrue(gallery.size() > 0);
    }

    @Test
    public void aDownloadThatIsNoImageLeavesNoGalleryEntry() {
        savedLogin(CERTIFIED_TOKEN);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        // Strict decoding makes data that is not an image fail to decode, instead of yielding a
        // placeholder bitmap.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        UserQRCodeActivity qr = launch(UserQRCodeActivity.class, new Intent());
        TextView name = qr.findViewById(R.id.tv_user_name);
        waitUntil(() -> "王明".contentEquals(name.getText()));
        // The callback is called directly with an HTML page as the code URL, so the save downloads
        // data that is not an image.
        qr.userInfoGetSuccess(new Gson().fromJson("{\"qrcode\":\"" + backend.baseUrl() + "static/3HDTx-doctor-about.html\"}",
                ResponseDoctorInfo.class));
        qr.findViewById(R.id.btn_save_qrcode).performClick();
        awaitToast("图片保存成功");
        // Exactly one URI was deleted, which removes the gallery entry that could not be filled.
        assertEquals(1, shadowOf(qr.getContentResolver()).getDeletedUris().size());
    }
}
