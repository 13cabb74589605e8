/*
 * Shows the signed-in user's profile and lets them change the avatar or open the password dialog.
 * onCreateView binds the views, shows or hides rows from stored preferences, loads the current
 * avatar, and fetches profile details on an io thread before filling the text views on the main
 * thread. A tap on the set-image button opens an image chooser. onActivityResult then decodes the
 * chosen image into icon and uploads it as Base64 PNG text.
 */
package com.calneren.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.calneren.R;
import com.calneren.imageloading.GlideApp;
import com.calneren.network.HttpClient;
import com.calneren.util.FilePathResolver;
import com.calneren.util.PrefsStore;
import com.calneren.util.ValueFormatter;
import com.calneren.dialogs.DialogChangePassword;
import com.calneren.retrofit.ApiClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import pub.devrel.easypermissions.EasyPermissions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FragmentProfile extends Fragment {

    /**
     * The same value is passed to startActivityForResult and checked in onActivityResult, so
     * results with any other request code are ignored.
     */
    int pickImageRequestCode = 7;

    @BindView(R.id.fragment_profile_premium_ll) LinearLayout premiumLL;
    @BindView(R.id.fragment_profile_platinum_ll) LinearLayout platinumLL;
    @BindView(R.id.fragment_profile_icon) ImageView icon;
    @BindView(R.id.fragment_profile_username) TextView usernameTV;
    @BindView(R.id.fragment_profile_rank_ll) LinearLayout rankLL;
    @BindView(R.id.fragment_profile_rank_tv) TextView rankTV;
    @BindView(R.id.fragment_profile_member_since_tv) TextView memberSinceTV;
    @BindView(R.id.fragment_profile_author_credits_tv) TextView authorCreditsTV;
    @BindView(R.id.fragment_profile_comment_credits_tv) TextView commentCreditsTV;
    @BindView(R.id.fragment_profile_change_password_button) Button changePasswordButton;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_profile, container, false);
        ButterKnife.bind(this, rootView);

        // The premium and platinum rows are toggled independently, so both can show.
        if (PrefsStore.getPremiumUser(getContext())) {
            premiumLL.setVisibility(View.VISIBLE);
        } else {
            premiumLL.setVisibility(View.GONE);
        }

        if (PrefsStore.getPlatinumUser(getContext())) {
            platinumLL.setVisibility(View.VISIBLE);
        } else {
            platinumLL.setVisibility(View.GONE);
        }

        // The button stays visible only when the stored server URL equals exactly what
        // HttpClient.localUrl returns for that host.
        if (!PrefsStore.getServerUrl(getContext()).equals(HttpClient.localUrl("https://www.appserver.example"))) {  // Original serverside only
            changePasswordButton.setVisibility(View.GONE);
        }

        usernameTV.setText(ValueFormatter.unescapeString(PrefsStore.getUsername(getContext())));

        GlideApp.with(getContext())
                .load("https://www.appserver.example/img/profile/" + PrefsStore.getUserId(getContext()) + ".png")
                .placeholderId(R.mipmap.ic_profile)
                .into(icon);

        // Subscribing on the io scheduler and observing on the main thread keeps the view setters
        // on the UI thread. On error only a stack trace is printed, and the views keep their
        // layout text.
        ApiClient.getInstance(getContext())
                .getProfile(getContext())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Concatenating with "" passes setText a String, so the number is shown as
                    // text rather than being read as a resource id.
                    rankTV.setText("" + response.rank);
                    // A rank of 0 or below hides the whole row, even though rankTV was already
                    // filled.
                    if (response.rank < 1) {
                        rankLL.setVisibility(View.GONE);
                    }
                    // created is read as seconds. The 1000L makes the multiply long arithmetic, so
                    // the milliseconds don't wrap at int range.
                    Date dateCreated = new Date(response.created * 1000L);
                    String pattern = "EEE, d MMM yyyy HH:mm:ss";
                    // The pattern is applied in the device's default locale and time zone.
                    SimpleDateFormat sdf = new SimpleDateFormat(pattern);
                    String dateStr = sdf.format(dateCreated);
                    memberSinceTV.setText("Member since : " + dateStr);
                    authorCreditsTV.setText("" + response.author_credits);
                    commentCreditsTV.setText("" + response.comment_credits);

                },
                e -> {
                    e.printStackTrace();
                });

        return rootView;
    }

    @OnClick(R.id.fragment_profile_set_profile_image_button)
    void clickSetProfileImage() {
        // Without read access, this tap only requests it with code 300. The chooser opens on a
        // later tap once the permission is held.
        if (!EasyPermissions.hasPermissions(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
            EasyPermissions.requestPermissions(this, "This app needs access to your file storage so that it can read photos", 300, Manifest.permission.READ_EXTERNAL_STORAGE);
        } else {
            Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
            pickIntent.setType("image/*");

            Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            galleryIntent.setType("image/*");

            // The chooser wraps the generic GET_CONTENT intent and adds the MediaStore gallery
            // pick as an extra initial option.
            Intent chooserIntent = Intent.createChooser(pickIntent, "Select Image");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[] { galleryIntent });

            startActivityForResult(chooserIntent, pickImageRequestCode);
        }
    }

    @OnClick(R.id.fragment_profile_change_password_button) void clickChangePassword() {
        FragmentManager fm = getFragmentManager();
        DialogChangePassword dialogChangePassword = new DialogChangePassword();
        dialogChangePassword.show(fm, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled picks and results without a content URI are dropped here.
        if ((requestCode == pickImageRequestCode) && (resultCode == Activity.RESULT_OK) && (data != null)
                && (data.getData() != null)) {

            Uri uri = data.getData();

            // The path is used only for the log line. If resolving throws, it stays "", and the
            // upload still proceeds from the URI.
            String resolvedPath = "";
            try {
                resolvedPath = FilePathResolver.getFilePath(getContext(), uri);
            } catch (Exception e) {
                e.printStackTrace();
            }
            File resolvedFile = new File(resolvedPath);
            String fileName = resolvedFile.getName();

            Log.d("tag", ("Filename " + fileName));

            try {

                // The request decodes the URI at 256 by 256, and the listener receives the
                // drawable before it is set into icon.
                GlideApp
                        .with(this)
                        .load(uri)
                        .sizeOverride(256, 256)
                        .listener(new RequestListener<Drawable>(){
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target,
                                                        boolean isFirstResource) {
                                // Returning false leaves failure handling to Glide, and nothing is
                                // uploaded.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                           DataSource dataSource, boolean isFirstResource) {

                                // A GIF is reduced to its first frame; any other drawable is read
                                // as a BitmapDrawable.
                                Bitmap bitmap = (resource instanceof GifDrawable)
                                        ? ((GifDrawable) resource).getFirstFrame()
                                        : ((BitmapDrawable) resource).getBitmap();

                                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                                // PNG is lossless, so the quality of 100 has no effect.
                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                                byte[] byteArray = byteArrayOutputStream.toByteArray();
                                String theBase64 = Base64.encodeToString(byteArray, Base64.DEFAULT);

                                // The application context is taken once, so the upload callbacks
                                // never call getContext(), which returns null after the fragment
                                // detaches.
                                final Context appContext = getContext().getApplicationContext();
                                ApiClient.getInstance(getContext())
                                        .uploadProfilePic(getContext(), theBase64)
                                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(response -> {
                                            // On success the user is told to restart, and
                                            // PrefsStore.checkAndSetGlideCacheKey is called with
                                            // "0". On failure the server's message is shown.
                                            if (response.status) {
                                                Toast.makeText(appContext, "Restart the app for changes to take effect", Toast.LENGTH_LONG).show();
                                                PrefsStore.checkAndSetGlideCacheKey(appContext, "0");
                                            } else {
                                                Toast.makeText(appContext, response.message, Toast.LENGTH_SHORT).show();
                                            }
                                        },
                                        e -> {
                                            e.printStackTrace();
                                        });

                                // Returning false lets Glide still put the image into icon while
                                // the upload runs on its own.
                                return false;
                            }
                        })
                        .into(icon);

            } catch (Exception e) {
                // Only exceptions thrown while building the Glide request reach here, and they are
                // just logged.
                e.printStackTrace();
            }

        }

    }

}
