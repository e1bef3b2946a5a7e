package com.fenvadex.flaotingapps.sp.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.fenvadex.flaotingapps.sp.MyService.GalleryLayoutService;
import com.fenvadex.flaotingapps.sp.MyService.VideoLayoutService;

/**
 * Translucent step between the floating icon's menu and the gallery or video window: a service
 * cannot receive a photo picker result, so this activity launches the picker, stores the picked
 * uri under "imageUri", starts the window and finishes. Extra "GalleryType" is "Image" or "Video".
 */
public class Gallery_Pick extends AppCompatActivity {

    String galleryType;

    /**
     * A null uri means the picker was dismissed: nothing is started.
     */
    ActivityResultLauncher<PickVisualMediaRequest> pickMedia = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), uri -> {
        if (uri != null) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
            editor.putString("imageUri", uri.toString());
            // Written synchronously so the window finds the uri when it starts.
            editor.commit();
            if ("Video".equals(galleryType)) {
                startService(new Intent(this, VideoLayoutService.class));
            } else {
                startService(new Intent(this, GalleryLayoutService.class));
            }
        }
        finish();
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        galleryType = getIntent().getStringExtra("GalleryType");
        // After a configuration change the picker is already open and its result still arrives.
        if (savedInstanceState == null) {
            pickMedia.launch(new PickVisualMediaRequest.Builder()
                    .setMediaType("Video".equals(galleryType)
                            ? ActivityResultContracts.PickVisualMedia.VideoOnly.INSTANCE
                            : ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                    .build());
        }
    }
}
