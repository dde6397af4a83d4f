/*
 * Loads and shows the profile of the signed-in user, and lets them pick a new avatar and upload
 * it. On creation it reads the session token. When the device is online and the token is
 * non-empty, it shows a progress dialog and queues a profile request whose ProfileScreenCallback
 * is handed this activity. It also asks for external storage access under request code 102, and
 * hands this activity to the edit icon and update button listeners. launchGallery opens the image
 * picker under code 100, and onActivityResult turns the picked image into a file path, shows it
 * and uploads it with AvatarUploadCallback.
 */
package app.zenrifen.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.zenrifen.R;
import app.zenrifen.common.ApiClient;
import app.zenrifen.common.ApiInterface;
import app.zenrifen.common.InternetDetector;
import app.zenrifen.common.SessionManager;
import app.zenrifen.common.Utils;
import app.zenrifen.util.CircleImageView;

import app.zenrifen.callback.AvatarUploadCallback;
import app.zenrifen.callback.EditProfileClickListener;
import app.zenrifen.callback.ProfileScreenCallback;
import app.zenrifen.callback.UpdateProfileClickListener;

import com.google.android.material.snackbar.Snackbar;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ProfileActivity extends AppCompatActivity {
    /**
     * These fields are public, and the callback and listener objects are each handed this activity
     * rather than copies of its state.
     */
    public CircleImageView profileImage;
    public TextView fullNameView,emailView,mobileView,referralCodeView;
    public RelativeLayout rootLayout;
    public Utils utils = new Utils();
    public Context context;
    public Activity activity;
    public ApiInterface apiInterface;
    /**
     * Read once in onCreate and reused for the avatar upload, so a token that changes after
     * creation is not seen by this screen.
     */
    public String sessionToken;
    /**
     * Holds the path of the last picked image, set only once a pick yields a non-null file path.
     */
    public String imagePath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        activity = this;
        context = this;
        apiInterface = ApiClient.getClient(context).create(ApiInterface.class);

        rootLayout = findViewById(R.id.relative_layout);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Profile");
        }
        SessionManager sessionManager = new SessionManager(activity);
        sessionToken = sessionManager.getSessionToken();

        // Offline, neither the token check nor the request runs and only the snackbar appears. An
        // empty token shows a toast and skips the request.
        if (InternetDetector.getInstance(this).isConnected()) {
            if (sessionToken.isEmpty()){
                Utils.showToast(activity,"Telegram @ExampleUser");
            }else {
                // The dialog opens before the call is queued so it covers the wait; nothing in
                // this class closes it, and the callback is given this activity.
                utils.showProgressDialog(activity);
                apiInterface.getProfileDetail(sessionToken, "android").enqueue(new ProfileScreenCallback(ProfileActivity.this));
            }
        } else {
            showNoInternetSnackbar();
        }

       // Both write and read access must be granted. If either is missing, both are requested
       // together under code 102, the code that onRequestPermissionsResult checks.
       int WExternalStoragePermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
       int RExternalStoragePermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        boolean permissionExternalStorage = WExternalStoragePermission == PackageManager.PERMISSION_GRANTED && RExternalStoragePermission == PackageManager.PERMISSION_GRANTED;

        if (!permissionExternalStorage) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 102);
        }

        profileImage = findViewById(R.id.profileImg);
        ImageView ivEdit = findViewById(R.id.iv_edit_profile);
        fullNameView = findViewById(R.id.edt_fullName);
        emailView = findViewById(R.id.edt_email);
        referralCodeView = findViewById(R.id.edt_referralCode);
        Button btnUpdate = findViewById(R.id.btn_update);

        // Both listeners are handed this activity, which gives them its public views and methods
        // such as launchGallery.
        ivEdit.setOnClickListener(new EditProfileClickListener(this));

        btnUpdate.setOnClickListener(new UpdateProfileClickListener(this));


        mobileView=findViewById(R.id.edt_mobile);



    }

    /**
     * Shows a long "No Internet" bar on rootLayout. Its Retry action only dismisses the bar and
     * sends no new request, unlike the retry listeners the other two screens use.
     */
    public final void showNoInternetSnackbar() {
        final Snackbar snackbar = Snackbar.make(rootLayout, "No Internet", Snackbar.LENGTH_LONG);
        snackbar.getView().setBackgroundColor(ContextCompat.getColor(this, R.color.SnackBarError));
        snackbar.setAction("Retry", view -> snackbar.dismiss()).setActionTextColor(ContextCompat.getColor(this, R.color.white));
        snackbar.show();
    }

    /**
     * The up arrow enabled in onCreate behaves like the back button, and other items get the
     * default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 100 is the one openGallery uses. A cancelled pick or a null intent leaves the
        // screen unchanged.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = null;
            if (selectedImage != null) {
                // Asks the content resolver for the file-path column of the picked image; a null
                // Uri leaves the cursor null and the method returns before any upload.
                cursor = getContentResolver().query(selectedImage,
                        filePathColumn, null, null, null);
            }
            if (cursor == null) {
                return;
            }
            // Only the first row is read, because the picked Uri names a single image. A pick with
            // no row or no file path in it (as from a cloud provider) shows and uploads nothing.
            int columnIndex = cursor.moveToFirst() ? cursor.getColumnIndex(filePathColumn[0]) : -1;
            String pickedPath = columnIndex < 0 ? null : cursor.getString(columnIndex);
            cursor.close();
            if (pickedPath == null) {
                return;
            }
            // The field is only overwritten once a usable path exists, so a failed pick keeps the
            // previous path.
            imagePath = pickedPath;
            // The bitmap is decoded from the path and shown before the upload starts, so the new
            // avatar appears even when the device is offline and nothing is sent.
            profileImage.setImageBitmap(BitmapFactory.decodeFile(imagePath));
            File file = new File(imagePath);


            // The upload has two parts: the image under form field "file" with its bare file name,
            // and that same name as plain text. For example, the path /sdcard/DCIM/a.jpg gives the
            // name a.jpg in both parts.
            RequestBody reqFile = RequestBody.create(MediaType.parse("image/*"), file);
            MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), reqFile);
            RequestBody fileName = RequestBody.create(MediaType.parse("text/plain"), file.getName());

            //send image on server
            if (InternetDetector.getInstance(this).isConnected()) {
                // As with the profile request, the dialog opens just before the upload is queued,
                // and the callback is handed this activity.
                utils.showProgressDialog(activity);

                apiInterface.getUpdateAvatar(sessionToken, body, fileName, "android").enqueue(new AvatarUploadCallback(ProfileActivity.this));
            } else {
                showNoInternetSnackbar();
            }
        }

    }



    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Code 102 matches the request made in onCreate. Only the first result is checked; an
        // interrupted request gives none. A denial asks for both permissions again while the
        // system still shows the prompt, so it repeats until granted or denied for good.
        if (requestCode == 102 && grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "Warning! You have to give permission to use the app", Toast.LENGTH_SHORT).show();
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 102);
            }
        }
    }

    // Entry point for listeners outside this class
    public static void launchGallery(ProfileActivity activity) {
        activity.openGallery();
    }

    /**
     * Opens the system picker for any image type. Its result comes back to onActivityResult under
     * code 100.
     */
    public final void openGallery() {
        Intent albumIntent = new Intent(Intent.ACTION_PICK);
        albumIntent.setType("image/*");
        startActivityForResult(albumIntent, 100);
    }

}
