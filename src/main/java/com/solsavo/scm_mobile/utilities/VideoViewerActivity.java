/*
 * A screen that shows a title bar with a back button and hands the video URL from
 * AppConstants.keys to whatever app can view it. With no URL it shows a toast and stays open.
 */
package com.solsavo.scm_mobile.utilities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.ggl.gujaratgas.R;

public class VideoViewerActivity extends Activity {
	
	private VideoView videoView;
	private TextView backButton;
	private TextView moduleNameView;

	/**
	 * Binds the views of this screen and sets up the back button and the title.
	 */
	private void bindViews() {
		videoView = findViewById(R.id.video_view);
		backButton = findViewById(R.id.tv_back);
		moduleNameView = findViewById(R.id.tv_modulename);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
		moduleNameView.setText(AppConstants.keys.getModuleName());
		
	}

	private void playVideoUrl(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(url));
		startActivity(intent);
		// Finishing right after the handoff removes this screen, so back from the video app
		// returns to the screen before it.
		finish();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_viewer);
		
		bindViews();
		try {
			// Any exception here, such as no app being able to open the URL, is printed and leaves
			// this screen open.
			if (!AppConstants.keys.getVideoUrl().equalsIgnoreCase("")) {
				String videoPath = AppConstants.keys.getVideoUrl();
				playVideoUrl(videoPath);
			} else {
				Toast.makeText(getApplication(), "No Video URL to Playback..",
						Toast.LENGTH_SHORT).show();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
}
