/*
 * Plays one local video file whose path arrives in the "videoPath" extra, with a standard media
 * controller, starting playback once the player is prepared. The activity finishes when playback
 * completes. A toast is shown when playback fails.
 */
package com.rennolia.deletedmessages.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.widget.Toolbar;

import app.activity.BillingActivity;

import com.rennolia.deletedmessages.R;

import java.io.File;

public class VideoViewActivity extends BillingActivity {
    public String videoPath;
    public VideoView videoView;
    public MediaController mediaController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_videoview);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        Intent intent = getIntent();
        if (intent != null) {
            videoPath = intent.getStringExtra("videoPath");
        }

        videoView = findViewById(R.id.video_view);

        if (mediaController == null) {
            mediaController = new MediaController(this);
            mediaController.setAnchorView(videoView);
        }

        videoView.setMediaController(mediaController);
        // The path must be present, since it is wrapped in a File and turned into a file URI.
        videoView.setVideoURI(Uri.fromFile(new File(videoPath)));

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                videoView.start();
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                finish();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                Toast.makeText(VideoViewActivity.this, "Can't Play Video", Toast.LENGTH_SHORT).show();
                // Returning false lets MediaPlayer go on to call the completion listener, so a
                // playback error also closes the activity after the toast.
                return false;
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
