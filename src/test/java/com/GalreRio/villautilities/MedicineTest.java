/*
 * Covers prescription orders from picking an image to the order on the server. Medicines takes a
 * gallery image and a description and passes them to Medicinebuynow as the extras image, desc and
 * imagebitmap. Medicinebuynow takes the patient's details and places the order. form logs in and
 * builds Medicinebuynow directly with fixed extras, waiting until its phone field shows the
 * logged-in number. fetch reads a stored file back over HTTP so the bytes can be compared with
 * what was sent.
 */
package com.GalreRio.villautilities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Base64;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

public class MedicineTest extends ShopTest {

    /**
     * Returns the field so callers can read its error afterwards.
     */
    static EditText set(Activity a, int id, String text) {
        EditText e = a.findViewById(id);
        e.setText(text);
        return e;
    }

    Medicinebuynow form() throws Exception {
        login("ravi@shop.example", "Ravi", "9876543210");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), Medicinebuynow.class)
                .putExtra("image", "rx.png").putExtra("desc", "fever").putExtra("imagebitmap", "AAAA");
        final Medicinebuynow f = Robolectric.buildActivity(Medicinebuynow.class, i).setup().get();
        // The phone number arrives later from the user record, so the form is handed back only
        // once it is filled.
        waitFor(() -> f.phone.getText().toString().equals("9876543210"));
        return f;
    }

    /**
     * Checks the status is 200 before reading, then copies the body one byte at a time until read
     * returns -1.
     */
    static byte[] fetch(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, c.getResponseCode());
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        InputStream in = c.getInputStream();
        for (int n; (n = in.read()) >= 0; ) b.write(n);
        return b.toByteArray();
    }

    // login, prescription from the gallery, form filled from the user record, order with image on the server
    @Test
    public void ordersMedicineWithPrescription() throws Exception {
        login("ravi@shop.example", "Ravi", "9876543210");
        Medicines m = Robolectric.buildActivity(Medicines.class).setup().get();
        m.findViewById(R.id.upload).performClick();
        // The started intent is a chooser whose EXTRA_INTENT holds the GET_CONTENT request.
        Intent pick = shadowOf(m).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) pick.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // Simulates the gallery returning a content URI, which must add one entry to image_list.
        shadowOf(m).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/rx42.png")));
        assertEquals(1, ((RecyclerView) m.findViewById(R.id.image_list)).getAdapter().getItemCount());
        set(m, R.id.desc, "Paracetamol 500");
        m.findViewById(R.id.buynow).performClick();
        final Medicinebuynow f = next(m, Medicinebuynow.class);
        Intent in = f.getIntent();
        // Only the URI's last path segment, "rx42.png", is passed on as the image name.
        assertEquals("rx42.png", in.getStringExtra("image"));
        assertEquals("Paracetamol 500", in.getStringExtra("desc"));
        waitFor(() -> f.phone.getText().toString().equals("9876543210"));
        set(f, R.id.name, "Meena");
        set(f, R.id.age, "60");
        set(f, R.id.gender, "Female");
        set(f, R.id.address, "4 Lake Rd");
        f.findViewById(R.id.buynow).performClick();
        waitFor(() -> "Thanks For Ordered".equals(getTextOfLatestToast()));
        assertEquals(MainActivity.class.getName(), shadowOf(f).getNextStartedActivity().getComponent().getClassName());
        // The imagebitmap extra is decoded with the MIME decoder and compared with the file stored
        // under the same name, so the stored bytes must be exactly the decoded upload.
        assertArrayEquals(Base64.getMimeDecoder().decode(in.getStringExtra("imagebitmap")),
                fetch("https://shop.example/store/rx42.png"));
    }

    // each check refuses with its message, in the form's order
    @Test
    public void formRefusesBadFields() throws Exception {
        Medicinebuynow f = form();
        // Each pair gives the value put into the previous step's field, then the error this step's
        // field must show; the first value is unused. For example, step 5 puts 11 digits in the
        // phone field and expects "Invalid Mobile Number", and step 6 puts 9 digits and expects
        // the length message.
        String[][] steps = {{"", "Please Enter Your Patient Name"}, {"Meena", "Please Enter your Patient age"},
                {"60", "Please Enter the Patient gender"}, {"Female", "Please Enter the Phone Number"},
                {"98765432101", "Invalid Mobile Number"}, {"987654321", "Mobile number should be atleast 10 chracter long"},
                {"9876543210", "Please Enter your Address"}};
        int[] fields = {R.id.name, R.id.age, R.id.gender, R.id.phonenumber, R.id.phonenumber, R.id.phonenumber, R.id.address};
        set(f, R.id.phonenumber, "");
        for (int i = 0; i < steps.length; i++) {
            if (i > 0) set(f, fields[i - 1], steps[i][0]);
            f.findViewById(R.id.buynow).performClick();
            // String.valueOf turns a missing error into "null", so the assertion fails with a
            // message instead of a NullPointerException.
            assertEquals(steps[i][1], String.valueOf(((EditText) f.findViewById(fields[i])).getError()));
        }
        assertNull(shadowOf(f).getNextStartedActivity());
    }

    // call dialog: without CALL_PHONE it asks for it, with it OK calls the shop
    @Test
    public void callDialogAsksPermissionOrCalls() throws Exception {
        Medicinebuynow f = form();
        f.findViewById(R.id.call).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.frmOk).performClick();
        // Without the grant, OK must request exactly CALL_PHONE.
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE},
                shadowOf(f).getLastRequestedPermission().requestedPermissions);
        assertNotEquals(Intent.ACTION_CALL, shadowOf(f).getNextStartedActivity().getAction());
        // Once CALL_PHONE is granted, the same dialog must start an ACTION_CALL.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        f.findViewById(R.id.call).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.frmOk).performClick();
        Intent call = shadowOf(f).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:+91 00000 00000"), call.getData());
    }

    // logged-out user goes to Login; Buy now without an image asks for one; no user record leaves the phone empty
    @Test
    public void medicinesErrorPaths() throws Exception {
        // With nobody logged in, Medicines must send the user to Login and finish.
        Medicines out = Robolectric.buildActivity(Medicines.class).setup().get();
        assertEquals(Login.class.getName(), shadowOf(out).getNextStartedActivity().getComponent().getClassName());
        assertTrue(out.isFinishing());
        login("ravi@shop.example", "Ravi", "9876543210");
        Medicines m = Robolectric.buildActivity(Medicines.class).setup().get();
        // No image has been picked, so Buy now must only show a toast and start nothing.
        m.findViewById(R.id.buynow).performClick();
        assertEquals("Please Select the Image", getTextOfLatestToast());
        assertNull(shadowOf(m).getNextStartedActivity());
        // The saved email is replaced by one the server has no record for.
        new GetUser(m).savefinaldata("new@shop.example", "New", "99");
        final Medicinebuynow f = Robolectric.buildActivity(Medicinebuynow.class, new Intent(m, Medicinebuynow.class)
                .putExtra("image", "rx.png").putExtra("desc", "fever").putExtra("imagebitmap", "AAAA")).setup().get();
        // The wait ends once the latest dialog is dismissed, and the phone field must then still
        // be empty.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", f.phone.getText().toString());
    }
}
