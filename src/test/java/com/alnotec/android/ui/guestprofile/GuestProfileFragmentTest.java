/*
 * Opens the guest profile editor through openGuestProfile and checks that edits reach the stub
 * server: a typed bio, a birthday picked on the month and day sheet, and a photo from the gallery
 * or the camera. Picker and camera intents are resolved by an activity registered with device, and
 * their answers are fed back through the shadow activity. serverUser reads the stored user back
 * through ResyService. The photo tests poll it, since the upload ends some time after the result
 * is delivered. openGuestProfile also moves external storage and clears FileProvider's cache so
 * output files resolve.
 */
package com.alnotec.android.ui.guestprofile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.DatePicker;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import androidx.lifecycle.LiveData;

import com.alnotec.android.AppTestBase;
import com.alnotec.android.R;
import com.alnotec.android.ResyListActivity;
import com.alnotec.android.data.remote.ApiResponse;
import com.alnotec.android.data.remote.ResyService;
import com.alnotec.android.data.remote.model.user.UserRaw;
import com.alnotec.android.start.AppRunner;
import com.super_rabbit.wheel_picker.WheelPicker;

import org.junit.Test;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import javax.imageio.ImageIO;

/** The guest profile of a signed-in user, edited from the profile screen. */
public class GuestProfileFragmentTest extends AppTestBase {

    @Test
    public void anEditedBioIsSavedOnTheServer() throws Exception {
        // openGuestProfile waits for the first name, so the form holds the server's values before
        // it is edited.
        openGuestProfile(AppRunner.TEST_USER_TOKEN, "Test");
        type(R.id.guestProfileBioInput, "Likes a window table");
        view(R.id.guestProfileSaveButton).performClick();
        // A hidden save button is taken as the screen having closed after the save.
        await(() -> !shown(R.id.guestProfileSaveButton)); // saved, the screen closes
        assertEquals("Likes a window table", serverUser().getBio());
        // Saving the bio must leave the first name as it was.
        assertEquals("Test", serverUser().getFirst_name());
    }

    @Test
    public void aBirthdayAndAPhotoFromTheGalleryAreSavedOnTheServer() throws Exception {
        openGuestProfile(AppRunner.TEST_USER_TOKEN, "Test");
        // the birthday: picked in the month and day sheet
        view(R.id.birthdaySpoof).performClick();
        // The sheet is a child fragment whose view exists only once its dialog is created, so both
        // are awaited.
        await(() -> monthDaySheet() != null && monthDaySheet().getView() != null);
        ((DatePicker) monthDaySheet().requireView().findViewById(R.id.datePicker)).updateDate(1990, 2, 14);
        monthDaySheet().requireView().findViewById(R.id.confirm).performClick();
        // DatePicker months start at zero, so month 2, day 14 is March 14, shown as 3/14/90.
        await(() -> text(R.id.guestProfileBirthdayInput).equals("3/14/90"));
        // the photo: the device has a gallery and the app may read its pictures
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registers an app that resolves the pick intent, so the package manager reports a
        // gallery.
        device(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
        view(R.id.guestProfileContainer).performClick();
        ViewGroup options = view(R.id.guestProfileBottomSheet).findViewById(R.id.resy_bottom_sheet_options_layout);
        await(() -> options.isShown());
        options.getChildAt(0).performClick(); // choose a photo
        // The pick is wrapped in a chooser, and the result must be sent back against this captured
        // request.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        // A real 40 by 40 PNG is written so that the file handed to the app can be decoded.
        ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "png", photo);
        // Returns RESULT_OK with the file's URI as the data, as a gallery answers.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // the picked photo is saved at once, with the birthday picked before it
        UserRaw saved = serverUser();
        // Each serverUser call waits for an answer. The loop stops once the image URL appears or
        // after 100 more reads, and the assertion then reports a null.
        for (int i = 0; i < 100 && saved.getProfile_image_url() == null; i++) saved = serverUser();
        assertNotNull(saved.getProfile_image_url());
        // The birthday picked earlier is saved along with the photo, in the form 1990-03-14.
        assertEquals("1990-03-14", saved.getDate_of_birth());
    }

    @Test
    public void aDayPastTheMonthsEndConfirmedAtOnceGivesTheBirthday() throws Exception {
        openGuestProfile(AppRunner.TEST_USER_TOKEN, "Test");
        view(R.id.birthdaySpoof).performClick();
        await(() -> monthDaySheet() != null && monthDaySheet().getView() != null);
        // the 31st while the wheels show June: moved back to the 30th now and again 150 ms later
        ((WheelPicker) monthDaySheet().requireView().findViewById(R.id.day)).scrollToValue("31");
        ((DatePicker) monthDaySheet().requireView().findViewById(R.id.datePicker)).updateDate(1990, 5, 30);
        monthDaySheet().requireView().findViewById(R.id.confirm).performClick(); // within the 150 ms
        // Month 5 is June, so the confirmed date is June 30, shown as 6/30/90.
        await(() -> text(R.id.guestProfileBirthdayInput).equals("6/30/90"));
        // settle lets the correction due 150 ms later run, and the shown date must stay the same
        // after it.
        settle();
        assertEquals("6/30/90", text(R.id.guestProfileBirthdayInput));
    }

    @Test
    public void aPhotoTakenWithTheCameraIsSavedOnTheServer() throws Exception {
        openGuestProfile("omar-token", "Omar");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registers a camera app so the capture intent resolves.
        device(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
        view(R.id.guestProfileContainer).performClick();
        ViewGroup options = view(R.id.guestProfileBottomSheet).findViewById(R.id.resy_bottom_sheet_options_layout);
        await(() -> options.isShown());
        options.getChildAt(1).performClick(); // take a photo
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        // the camera writes its picture where the app asked and answers with no data
        try (OutputStream out = activity.getContentResolver().openOutputStream(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            // The image goes through the content resolver to the EXTRA_OUTPUT URI that the app put
            // into the capture intent.
            ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "png", out);
        }
        // Null data matches a camera that only writes to the given output.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        UserRaw saved = serverUser();
        for (int i = 0; i < 100 && saved.getProfile_image_url() == null; i++) saved = serverUser();
        assertNotNull(saved.getProfile_image_url());
    }

    /** From the venue list through the profile to the guest profile, once the user's first name is in. */
    private void openGuestProfile(String token, String firstName) throws Exception {
        start(token);
        await(() -> activity instanceof ResyListActivity && shown(R.id.actionBarPhoto));
        view(R.id.actionBarPhoto).performClick();
        await(() -> shown(R.id.userEditProfile));
        view(R.id.userEditProfile).performClick();
        await(() -> shown(R.id.guestProfileFirstNameInput) && text(R.id.guestProfileFirstNameInput).equals(firstName));
        // as on a device, the public Pictures folder lies in the shared storage (Robolectric keeps the two apart)
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The Pictures folder must exist before its parent becomes the external storage root.
        pictures.mkdirs();
        // Makes the parent of Pictures the external storage root, so paths under both agree.
        ShadowEnvironment.setExternalStorageDirectory(pictures.getParentFile().toPath());
        // FileProvider keeps the folders it found at the app's start
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // The field is private and static, so it is opened and read with a null instance. Clearing
        // the map makes FileProvider rebuild its roots from the moved storage on its next use.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @Test
    public void theCameraAllowedWhenStorageWasAlreadyTakesThePhoto() throws Exception {
        openGuestProfile("omar-token", "Omar");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        device(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
        view(R.id.guestProfileContainer).performClick();
        ViewGroup options = view(R.id.guestProfileBottomSheet).findViewById(R.id.resy_bottom_sheet_options_layout);
        await(() -> options.isShown());
        options.getChildAt(1).performClick(); // take a photo
        // the app asks for the camera, and the user allows it
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // CAMERA is granted only now: storage was granted beforehand, and the camera is allowed at
        // the prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // A new int array holds zeros, and zero is PERMISSION_GRANTED, so every requested
        // permission reads as granted.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        await(() -> true);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }

    /** An app on the device that answers the intent. */
    private void device(Intent intent) {
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.example.photos";
        app.activityInfo.name = "Photos";
        // The shadow package manager answers the intent with this activity; the package and class
        // names are arbitrary.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(intent, app);
    }

    private MonthDayDialogFragment monthDaySheet() {
        // Looks for the sheet under the tag mdy in the guest profile fragment's child manager. It
        // returns null when that fragment is not attached, and the cast yields null when the sheet
        // is not showing.
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (f instanceof GuestProfileFragment) return (MonthDayDialogFragment) f.getChildFragmentManager().findFragmentByTag("mdy");
        }
        return null;
    }

    /** The user as the server holds it now. */
    private UserRaw serverUser() throws InterruptedException {
        LiveData<ApiResponse<UserRaw>> user = KoinJavaComponent.get(ResyService.class).getUser();
        // The empty observer keeps the LiveData active until the user arrives; getValue is null
        // before that.
        user.observeForever(u -> { });
        await(() -> user.getValue() != null);
        return user.getValue().getBody();
    }
}
