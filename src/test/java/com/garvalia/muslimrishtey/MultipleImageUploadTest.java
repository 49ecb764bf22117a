package com.garvalia.muslimrishtey;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.daimajia.slider.library.SliderLayout;
import com.garvalia.muslimrishtey.Activity.MultipleImageUploadActivity;
import com.garvalia.muslimrishtey.Activity.PartnerMultipleImagesActivity;
import com.garvalia.muslimrishtey.Activity.ProfileActivity;
import com.garvalia.muslimrishtey.Classes.Staticvars;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.Base64;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MultipleImageUploadTest extends AppTest {

    static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==";

    private static ListView find(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = find(((ViewGroup) view).getChildAt(i));
                if (list != null) return list;
            }
        return null;
    }

    /** Taps the add-photo image, then the named file in the picker. */
    private static void pick(MultipleImageUploadActivity upload, String name) {
        upload.findViewById(R.id.ivmultipleimage).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView list = find(picker.getWindow().getDecorView());
        for (int i = 0; i < list.getCount(); i++)
            if (list.getItemAtPosition(i).equals(name)) list.performItemClick(null, i, i);
    }

    private static int shownImages() {
        PartnerMultipleImagesActivity images = Robolectric.buildActivity(PartnerMultipleImagesActivity.class).setup().get();
        View one = images.findViewById(R.id.ivpartnerfullimage);
        SliderLayout slider = images.findViewById(R.id.slider);
        waitUntil(() -> one.getVisibility() == View.VISIBLE || slider.getVisibility() == View.VISIBLE);
        return one.getVisibility() == View.VISIBLE ? 1 : 2;
    }

    @Test
    public void memberAddsPhotoThatOthersSeeAsOneImageThenSlider() throws Exception {
        String asha = member("Asha", "Female");
        logIn(asha, "Asha", "India");
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        Files.write(new File(pictures, "me.png").toPath(), Base64.getDecoder().decode(PNG));
        try (RandomAccessFile big = new RandomAccessFile(new File(pictures, "big.png"), "rw")) {
            big.setLength(5001L * 1024);
        }

        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // the profile's answer sets its active switch, whose call shows the progress dialog again: let both end first
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        profile.findViewById(R.id.multipleimageupload).performClick();
        MultipleImageUploadActivity upload = Robolectric.buildActivity(MultipleImageUploadActivity.class, next(profile)).setup().get();
        upload.findViewById(R.id.ivmultipleimage).performClick();
        assertEquals("Permission Denied\n[" + Manifest.permission.WRITE_EXTERNAL_STORAGE + "]", ShadowToast.getTextOfLatestToast());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        pick(upload, "big.png");
        assertEquals("Please select photo less than 5 MB in size.", ShadowToast.getTextOfLatestToast());
        pick(upload, "me.png");
        waitUntil(() -> "Image Uploaded Successfully..".equals(ShadowToast.getTextOfLatestToast()));

        logIn(member("Rahil", "Male"), "Rahil", "India");
        Staticvars.partnerid = asha;
        assertEquals(1, shownImages());
        post("uploadmultipleimage", "profileid", asha, "encoded_string", PNG);
        assertEquals(2, shownImages());
    }
}
