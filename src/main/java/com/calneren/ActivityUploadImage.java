/*
 * Receives an image shared from another app, lists the user's chatrooms, and uploads the image to
 * whichever chatroom is tapped. onCreate keeps the shared stream Uri when the intent's MIME type
 * starts with image/, then fills the adapter with chatroom ids fetched from the API. A tap marks
 * that channel as uploading and loads the image once to read its pixel size. uploadImage then
 * reloads it scaled so the longer side is at most 1000 px, encodes it as PNG and then Base64, and
 * posts it. The adapter's uploadingIds and sentIds sets are shared state. The post's reply or
 * error removes the channel from uploadingIds, and a successful reply adds it to sentIds.
 */
package com.calneren;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.calneren.adapters.UploadImageAdapter;
import com.calneren.imageloading.GlideApp;
import com.calneren.retrofit.ApiClient;
import com.calneren.util.PrefsStore;

import java.io.ByteArrayOutputStream;
import java.util.LinkedList;

public class ActivityUploadImage extends AppCompatActivity {

    /**
     * Stays null unless the intent is an image share; every later load reads it.
     */
    Uri imageUri;
    @BindView(R.id.activity_upload_image_recyclerview)
    RecyclerView recyclerView;
    UploadImageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int theme = PrefsStore.getTheme(getApplicationContext());
        setTheme(theme);
        setContentView(R.layout.activity_upload_image);
        ButterKnife.bind(this);

        Intent sharingIntent = getIntent();
        String action = sharingIntent.getAction();
        String type = sharingIntent.getType();

        // The null check on type has to come first, because startsWith on a null type would throw.
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if (type.startsWith("image/")) {
                imageUri = sharingIntent.getParcelableExtra(Intent.EXTRA_STREAM);
            }
        }

        setupRecyclerView();
    }

    private void setupRecyclerView() {
        // The adapter starts empty; channels are added only when fetchChatrooms returns.
        adapter = new UploadImageAdapter(getApplicationContext(), new LinkedList<>());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(linearLayoutManager);

        recyclerView.setAdapter(adapter);
        adapter.setListener(channelID -> {
            // Records the channel as in progress and redraws the list before any loading starts.
            adapter.uploadingIds.add(channelID);
            adapter.notifyDataSetChanged();
                // This first load exists only to learn the image's pixel size; submit() runs it
                // without a view, and the listener receives the decoded result.
                GlideApp.with(this)
                        .load(imageUri)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                Toast.makeText(getApplicationContext(), "Error loading image", Toast.LENGTH_SHORT).show();
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                // An animated image is measured by its first frame.
                                Bitmap bitmap = resource instanceof GifDrawable
                                        ? ((GifDrawable) resource).getFirstFrame()
                                        : ((BitmapDrawable) resource).getBitmap();
                                // The measured size is passed on so uploadImage can work out the
                                // scaled size for the real upload.
                                uploadImage(imageUri, bitmap.getWidth(), bitmap.getHeight(), channelID);
                                // Returning false lets Glide carry on with its normal handling of
                                // the result.
                                return false;
                            }
                        })
                        .submit();
        });

        // On error the trace is only printed, and the list stays empty.
        ApiClient.getInstance(getApplicationContext()).fetchChatrooms(getApplicationContext())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(channelIDs -> {
                    adapter.channels.addAll(channelIDs);
                    adapter.notifyDataSetChanged();
                }, error -> {
                    //Do nothing special
                    error.printStackTrace();
                });
    }

    private void uploadImage(Uri imageUri, int width, int height, long channelID) {
        // Scales by the longer side: a 2000x1500 image gives a factor of 0.5 and a size of
        // 1000x750. Images whose longer side is at most 1000 px keep their own size, and the int
        // casts round fractional results down.
        double startThumbnailWidth = width > height? width : height;
        if (startThumbnailWidth > 1000) {
            double resizeFactor = (1000d / startThumbnailWidth);
            width = (int) (resizeFactor * width);
            height = (int) (resizeFactor * height);
        }
        // sizeOverride asks Glide to decode at the computed size instead of the source size.
        GlideApp.with(this)
                .load(imageUri)
                .sizeOverride(width, height)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // The OutOfMemoryError catch covers the bitmap, the PNG bytes and the
                        // Base64 string, which are all held in memory at once.
                        try {
                            Bitmap bitmap = resource instanceof GifDrawable
                                    ? ((GifDrawable) resource).getFirstFrame()
                                    : ((BitmapDrawable) resource).getBitmap();


                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            // PNG is lossless, so the quality argument of 100 has no effect on the
                            // output.
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                            byte[] byteArrayImage = baos.toByteArray();

                            // Base64.DEFAULT inserts line breaks into the encoded text; the string
                            // is sent as produced.
                            String encodedImage = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
                            ApiClient.getInstance(getApplicationContext()).postChatroomImage(getApplicationContext(), channelID, encodedImage)
                                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                    .subscribe(response -> {
                                        // Either outcome removes the channel from uploadingIds and
                                        // redraws the list; only a true status also adds it to
                                        // sentIds.
                                        if (response.status) {
                                            adapter.sentIds.add(channelID);
                                        } else {
                                            Toast.makeText(getApplicationContext(), response.message, Toast.LENGTH_SHORT).show();
                                        }
                                        adapter.uploadingIds.remove(channelID);
                                        adapter.notifyDataSetChanged();
                                    }, error -> {
                                        // A failed request clears the in-progress mark as well, so
                                        // the channel does not stay marked as uploading.
                                        adapter.uploadingIds.remove(channelID);
                                        adapter.notifyDataSetChanged();
                                        Toast.makeText(getApplicationContext(), "Sending failed", Toast.LENGTH_SHORT).show();
                                        error.printStackTrace();
                                    });
                        } catch (OutOfMemoryError e) {
                            //This just silently fails
                            e.printStackTrace();
                        }
                        return false;
                    }
                }).submit();
    }
}
