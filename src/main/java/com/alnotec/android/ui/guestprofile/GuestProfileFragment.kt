/*
 * Lets the signed-in user edit their profile: it fills the form from the shared view model's user,
 * keeps the mobile number, email and picked birth date in fields, and shows the save button once
 * anything changes. Saving goes through validate, which sends everything to updateUser and leaves
 * the screen on success. A photo comes from a tap on the container, then the bottom sheet, a
 * permission check in choosePhoto or takePhoto, a request if needed, showImageSelector, and an
 * external activity. onActivityResult turns the returned image into a bitmap and saves at once.
 * The birth date comes from MonthDayDialogFragment through monthDayViewModel.
 */
package com.alnotec.android.ui.guestprofile

import android.app.Activity
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityNodeInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.alnotec.android.R
import com.alnotec.android.ResyApplication
import com.alnotec.android.data.remote.model.localDate
import com.alnotec.android.data.remote.model.toLocalString
import com.alnotec.android.getAllChildren
import com.alnotec.android.managers.ActionableFocusManager
import com.alnotec.android.ui.navigation.NavigationListener
import com.alnotec.android.ui.resybottomsheet.ResyBottomSheetView
import com.alnotec.android.ui.resysnackbar.SnackBarConstants
import com.alnotec.android.utils.ViewUtil
import com.alnotec.android.visible

import kotlinx.android.synthetic.main.fragment_guest_profile.*

import java.io.File
import java.io.IOException

import org.joda.time.format.DateTimeFormat
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class GuestProfileFragment : Fragment() {

    /**
     * The two request codes are matched in onRequestPermissionsResult and onActivityResult, and
     * the CHOICE values tell showImageSelector whether to try the camera or the gallery.
     */
    companion object {
        const val TAG = "GuestProfileFragment"
        private const val PERMISSION_STORAGE_AND_CAMERA = 13452
        private const val IMAGE_REQUEST_CODE = 654
        private const val CHOICE_CAMERA = 0
        private const val CHOICE_FILE = 1
    }

    var navigationListener: NavigationListener? = null

    /**
     * sharedViewModel scopes both view models to the host activity, so MonthDayDialogFragment,
     * shown from this fragment, publishes to the same monthDayViewModel this fragment observes.
     */
    val viewModel: GuestProfileViewModel by sharedViewModel()
    val monthDayViewModel: MonthDayViewModel by sharedViewModel()

    private lateinit var picker: DatePickerNoYearDialog
    private var gestureDetector: GestureDetector? = null

    /**
     * Set only in onResourceReady after a picked photo loads, and passed to updateUser; while it
     * is non-null the user observer no longer replaces the photo with the remote image.
     */
    private var bitmap: Bitmap? = null
    /**
     * The mobile number and email can't be edited on this screen, so they are copied from the
     * loaded user; validate refuses to save while either is still null.
     */
    private var mobileNumber: String? = null
    private var emailAddress: String? = null
    /**
     * Set only when a date is picked in the month-day dialog, so a save before any pick sends null
     * for the birth date.
     */
    private var birthDate: String? = null

    /**
     * Holds the FileProvider URI of the temp file from createImageFile; onActivityResult falls
     * back to it when the result intent has no data, as when the camera wrote to EXTRA_OUTPUT.
     */
    private var cameraUri: Uri? = null
    private var photoUri: Uri? = null
    private var photoPath: String? = null

    /**
     * Records which actionable view was tapped before another activity takes the screen, so
     * onResume can put accessibility focus back on it.
     */
    private val mFocusManager = ActionableFocusManager()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_guest_profile, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {

                (context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(view.windowToken, 0)

                showDatePicker()

                return true
            }
        })

        // The keyboard is hidden before popping so it doesn't stay open over the previous screen.
        guestProfileBackButton.setOnClickListener {
            ViewUtil.hideKeyboard(guestProfileFirstNameInput)
            fragmentManager?.popBackStack()
        }

        guestProfileSaveButton.setOnClickListener { validate() }

        guestProfileContainer.setOnClickListener {
            // Only with an accessibility service running is the tapped view saved, matching the
            // same check in onResume that restores it.
            if (ResyApplication.getInstance().isAccessServiceEnabled) {
                mFocusManager.saveFocusedActionableId(guestProfileContainer)
            }

            selectPhoto()
        }

        // contentIfNotHandled hands each picked date out once, so when the observer sees the same
        // value again after the view is recreated, the field is not rewritten and the save button
        // is not shown again.
        monthDayViewModel.onMonthDay().observe(viewLifecycleOwner, Observer { consumable ->
            consumable?.contentIfNotHandled?.let { monthDay ->
                guestProfileBirthdayInput.setText(monthDay.toString(DateTimeFormat.forPattern("M/d/yy")))

                // Moving focus off the birthday input lets the next focus gain on it fire the
                // listener below and reopen the picker.
                guestProfileSaveButton.requestFocus()
                // The typed-out text is only for display; birthDate keeps the model's own string
                // form, which is what updateUser receives.
                birthDate = monthDay.toLocalString

                showSaveButton()
            }
        })

        view.findViewById<View>(R.id.birthdaySpoof).setOnClickListener {
            showDatePicker()
        }

        // Reaching the field by focus, such as by keyboard or accessibility navigation, opens the
        // picker as a tap would; showDatePicker ignores the call if a picker is already up.
        view.findViewById<View>(R.id.guestProfileBirthdayInput).setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                showDatePicker()
            }
        }

        // The remote photo loads only when no local bitmap exists, so a photo the user just picked
        // is not replaced by the old image when the user reloads after the save.
        viewModel.user.observe(viewLifecycleOwner, Observer { response ->

            context?.let { context ->
                if (response?.data?.profileImageUrl != null && bitmap == null) {
                    Glide.with(context).load(response?.data?.profileImageUrl).into(guestProfilePhoto)
                    guestProfilePhotoActionLabel.setText(R.string.guest_profile_change_photo_label)
                }
            }

            response?.data?.let { user ->
                guestProfileFirstNameInput.setText(user.firstName)
                guestProfileLastNameInput.setText(user.lastName)
                guestProfileBioInput.setText(user.bio)
                val dob = user.dateOfBirth?.localDate

                if (dob != null) {
                    guestProfileBirthdayInput.setText(DateTimeFormat.forPattern("M/d/yy").print(dob))
                }

                mobileNumber = user.mobileNumber
                emailAddress = user.emailAddress

                // The watchers are added after the setText calls above, so filling the form from
                // the server does not by itself show the save button.
                guestProfileFirstNameInput.addTextChangedListener(saveTextWatcher)
                guestProfileLastNameInput.addTextChangedListener(saveTextWatcher)
                guestProfileBioInput.addTextChangedListener(saveTextWatcher)

                // Seeds the month-day model with the stored date so the picker opens on it instead
                // of a default.
                if (!user.dateOfBirth.isNullOrEmpty()) {
                    monthDayViewModel.init(user.dateOfBirth.localDate)
                }
            }
        })

        guestProfileContainer.setAccessibilityDelegate(object : View.AccessibilityDelegate() {})
    }

    override fun onResume() {
        super.onResume()
        // A saved id greater than zero means a view was recorded before leaving; it gets focus
        // back among all children of this view. Otherwise focus starts on the back button.
        if (ResyApplication.getInstance().isAccessServiceEnabled) {
            if (ActionableFocusManager.newFocusedView > 0) {
                mFocusManager.setFocusedActionable((view as ViewGroup).getAllChildren())
            } else {
                guestProfileBackButton.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null)
            }
        }

        guestProfileContainer.setAccessibilityDelegate(object : View.AccessibilityDelegate() {})
    }

    /**
     * Nothing happens while the fragment is detached. Looking up the "mdy" tag keeps a second
     * dialog from stacking when a tap and a focus change both ask for the picker.
     */
    private fun showDatePicker() {
        context?.let { nonNullContext ->

            val previous = childFragmentManager.findFragmentByTag("mdy")
            if (previous != null) {
                return
            }

            val dialogFragment = MonthDayDialogFragment()
            dialogFragment.show(childFragmentManager, "mdy")
        }
    }

    /**
     * First name, last name, mobile and email are required; bio, birthDate and bitmap may be null.
     * popWhenDone is false on the photo path, so saving a new photo keeps the user on this screen.
     */
    private fun validate(popWhenDone: Boolean = true) {
        val firstName = guestProfileFirstNameInput.text?.toString()
        val lastName = guestProfileLastNameInput.text?.toString()
        val mobile = mobileNumber
        val email = emailAddress
        val bio = guestProfileBioInput.text?.toString()

        if (firstName.isNullOrEmpty() || lastName.isNullOrEmpty() || mobile == null || email == null) {
            guestProfileSnackBar.showSnackBar(SnackBarConstants.GENERIC_ERROR, activity?.window)
        } else {
            // The observer is tied to the view lifecycle, so a result arriving after the view is
            // gone is dropped instead of touching destroyed views.
            viewModel.updateUser(firstName, lastName, mobile, email, birthDate, bio, bitmap, context?.filesDir).observe(viewLifecycleOwner, Observer { profileUpdateResponse ->
                if (profileUpdateResponse.success) {
                    if (popWhenDone) {
                        ViewUtil.hideKeyboard(guestProfileBackButton)
                        fragmentManager?.popBackStack()
                    }
                } else {
                    // A server message about the birth date is preferred over the general error
                    // message when both exist.
                    AlertDialog.Builder(requireContext())
                            .setMessage(profileUpdateResponse.error?.data?.date_of_birth ?: profileUpdateResponse.error?.message)
                            .setNeutralButton(android.R.string.ok, null)
                            .show()
                }
            })
        }
    }

    /**
     * The listener is set again on every open, so only the latest one handles the choice; the
     * sheet is closed after any option, including ones that start nothing.
     */
    private fun selectPhoto() {
        ViewUtil.hideKeyboard(guestProfileBirthdayInput)

        // Set up the listener for the bottom sheet
        guestProfileBottomSheet.setResyBottomSheetListener(object : ResyBottomSheetView.ResyBottomSheetListener {
            override fun onOptionSelected(option: Int) {
                when (option) {
                    0 -> choosePhoto()
                    1 -> takePhoto()
                    2 -> getFacebookPhoto()
                }

                guestProfileBottomSheet.closeBottomSheet()
            }

            override fun onClose() {}
        })

        // Finally, load the bottom sheet with their options
        guestProfileBottomSheet.openBottomSheet()
    }

    /**
     * Only write storage is needed to pick from the gallery; after a request,
     * onRequestPermissionsResult finds no camera grant and sends the flow to the file chooser.
     */
    private fun choosePhoto() {
        activity?.let { nonNullActivity ->

            // No permissions? Get some.
            if (ContextCompat.checkSelfPermission(nonNullActivity,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE), PERMISSION_STORAGE_AND_CAMERA)
            } else {
                showImageSelector(CHOICE_FILE)
            }
        }
    }

    /**
     * Every branch that asks, asks for camera and write storage together under one request code,
     * so onRequestPermissionsResult sees both results and can choose camera or file.
     */
    private fun takePhoto() {
        activity?.let { nonNullActivity ->

            // No permissions? Get some.
            if (ContextCompat.checkSelfPermission(nonNullActivity, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(nonNullActivity, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                // We don't have the required permissions.
                if (ActivityCompat.shouldShowRequestPermissionRationale(nonNullActivity, android.Manifest.permission.CAMERA)) {
                    requestPermissions(arrayOf(
                            android.Manifest.permission.CAMERA,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ), PERMISSION_STORAGE_AND_CAMERA)
                } else {
                    requestPermissions(arrayOf(
                            android.Manifest.permission.CAMERA,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ), PERMISSION_STORAGE_AND_CAMERA)
                }

            } else if (ContextCompat.checkSelfPermission(nonNullActivity, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(nonNullActivity, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                // We have the storage permission, but don't have the camera permission. Storage is
                // asked for again so that the result holds it, as the camera needs both.
                requestPermissions(arrayOf(android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE), PERMISSION_STORAGE_AND_CAMERA)
            } else {
                showImageSelector(CHOICE_CAMERA)
            }
        }
    }

    /**
     * Only afterTextChanged acts: any edit to name or bio shows the save button.
     */
    private val saveTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
            showSaveButton()
        }
    }

    private fun showSaveButton() {
        guestProfileSaveButton.visible()
    }

    /**
     * The camera is used only when CHOICE_CAMERA is passed and both camera and write storage are
     * granted; otherwise write storage alone opens the gallery, and with neither a toast explains
     * why nothing opens.
     */
    private fun showImageSelector(userChoice: Int) {
        activity?.let { nonNullActivity ->
            if (ContextCompat.checkSelfPermission(nonNullActivity, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(nonNullActivity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && userChoice == CHOICE_CAMERA) {
                val captureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                // resolveActivity returning null means no app handles the intent, and then nothing
                // is launched.
                if (captureIntent.resolveActivity(nonNullActivity.packageManager) != null) {
                    var file: File? = null
                    try {
                        file = createImageFile()
                        // The authority packageName + ".provider" has to match a FileProvider
                        // declared in the app manifest, or getUriForFile throws.
                        cameraUri = FileProvider.getUriForFile(nonNullActivity, nonNullActivity.applicationContext.packageName + ".provider", file)
                    } catch (ex: IOException) {
                        Log.w(TAG, "Could not get URI.")
                    }

                    // If createImageFile threw, file stays null and no intent is launched.
                    file?.apply {
                        val imageUri = FileProvider.getUriForFile(nonNullActivity, nonNullActivity.applicationContext.packageName + ".provider", this)
                        photoPath = imageUri.path
                        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri)
                        captureIntent.putExtra("return-data", true)

                        when {
                            // From Lollipop the platform moves EXTRA_OUTPUT into ClipData for
                            // image capture, so the grant flag alone lets the camera app write. On
                            // Jelly Bean the ClipData is set by hand. Older versions grant write
                            // on the URI to each package that can handle the intent.
                            Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP -> {
                                captureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                            }
                            Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN -> {
                                captureIntent.clipData = ClipData.newUri(nonNullActivity.contentResolver, "A photo", cameraUri)
                                captureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                            }
                            else -> {
                                val resInfoList = nonNullActivity.packageManager.queryIntentActivities(captureIntent, PackageManager.MATCH_DEFAULT_ONLY)
                                resInfoList.forEach { resolveInfo ->
                                    val packageName = resolveInfo.activityInfo.packageName
                                    nonNullActivity.grantUriPermission(packageName, cameraUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                                }
                            }
                        }

                        startActivityForResult(captureIntent, IMAGE_REQUEST_CODE)
                    }
                }
            } else if (ContextCompat.checkSelfPermission(nonNullActivity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                // ACTION_PICK returns the chosen image's URI in the result data, which
                // onActivityResult checks first, before cameraUri.
                val photoPickerIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                val options = getString(R.string.profile_photo_select_prompt)
                if (photoPickerIntent.resolveActivity(nonNullActivity.packageManager) != null) {
                    var file: File? = null
                    try {
                        file = createImageFile()
                        cameraUri = FileProvider.getUriForFile(nonNullActivity, nonNullActivity.applicationContext.packageName + ".provider", file)
                    } catch (ex: IOException) {
                        Log.w(TAG, "Could not get URI.")
                    }
                    file?.apply {
                        val imageUri = FileProvider.getUriForFile(nonNullActivity, nonNullActivity.applicationContext.packageName + ".provider", file)
                        photoPath = imageUri.path
                        photoPickerIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
                        val chooserIntent = Intent.createChooser(photoPickerIntent, options)
                        chooserIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
                        startActivityForResult(chooserIntent, IMAGE_REQUEST_CODE)
                    }
                }
            } else {
                Toast.makeText(nonNullActivity, R.string.profile_photo_insufficient_permissions, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * createTempFile puts random digits between prefix and suffix, such as profile_image48213.jpg,
     * so every call makes a new file. It throws IOException when the pictures directory can't be
     * written, and both callers then skip launching.
     */
    @Throws(IOException::class)
    private fun createImageFile(): File {
        // Create an image file name
        val imageName = "profile_image"
        val storageDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        val image = File.createTempFile(
                imageName,  /* prefix */
                ".jpg",  /* suffix */
                storageDirectory /* directory */
        )

        // Remember a file: path for the new image
        photoPath = "file:" + image.absolutePath
        return image
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A cancelled or failed result leaves the current photo, bitmap and URIs untouched.
        if (requestCode == IMAGE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {

            // Frees the bitmap from the previous pick before a new one is built, and drops it, as
            // it must not be drawn or uploaded after this call.
            bitmap?.recycle()
            bitmap = null

            // The URI is taken from the result data first, then cameraUri, then photoPath parsed
            // as a URI.
            photoUri = data?.data

            if (photoUri == null) {
                photoUri = cameraUri
            }

            if (photoUri == null) {
                photoUri = Uri.parse(photoPath)
            }

            // Both listener methods return false, so Glide still puts the circle-cropped image
            // into guestProfilePhoto as well as running this code.
            Glide.with(this@GuestProfileFragment).load(photoUri).apply(RequestOptions.circleCropTransform()).listener(object: RequestListener<Drawable> {
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                    return false
                }

                override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>, dataSource: DataSource, isFirstResource: Boolean): Boolean {

                    when (resource) {
                        is BitmapDrawable -> {
                            if (resource.bitmap != null) {
                                bitmap = resource.bitmap
                            }
                        }
                    }

                    // The drawable is drawn onto a new ARGB_8888 bitmap of its intrinsic size: a
                    // 200x200 result gives a 200x200 bitmap, while a drawable reporting no size
                    // (-1) on either side gets a 1x1 bitmap.
                    val intrinsicWidth: Int = resource.intrinsicWidth
                    val intrinsicHeight: Int = resource.intrinsicHeight

                    bitmap = if (intrinsicWidth > 0 && intrinsicHeight > 0) {
                        Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888)
                    } else {
                        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
                    }

                    bitmap?.let {
                        val canvas = Canvas(it)
                        resource.setBounds(0, 0, it.width, it.height)
                        resource.draw(canvas)
                    }

                    // Saves right away with the new bitmap and stays on screen; this runs only
                    // once the image has loaded.
                    validate(false)

                    return false
                }
            }).into(guestProfilePhoto)
            // Runs as soon as the load is started, before the image arrives, so the save button
            // shows even if the load fails.
            showSaveButton()
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    @Suppress("MoveVariableDeclarationIntoWhen")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PERMISSION_STORAGE_AND_CAMERA) {

            var storageResult = false
            var cameraResult = false
            // Results come back in the same order as the permissions asked for, so index i pairs
            // each name with its result. PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so
            // >= 0 means granted.
            for (i in permissions.indices) {
                val permission = permissions[i]
                when {
                    permission == android.Manifest.permission.CAMERA -> cameraResult = grantResults[i] >= 0
                    permission == android.Manifest.permission.WRITE_EXTERNAL_STORAGE -> storageResult = grantResults[i] >= 0
                }
            }

            // The camera opens only when both permissions are granted. From choosePhoto only
            // storage is requested, so cameraResult stays false and the file chooser opens. An
            // empty result, as when the request is interrupted, also goes to the file branch,
            // where showImageSelector shows the toast if storage is still denied.
            if (!storageResult || !cameraResult) {
                showImageSelector(CHOICE_FILE)
            } else {
                showImageSelector(CHOICE_CAMERA)
            }
        }
    }

    private fun getFacebookPhoto() {

    }

}
