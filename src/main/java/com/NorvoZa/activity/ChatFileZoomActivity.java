/*
 * Full-screen viewer for one chat attachment, passed as a serialized ChatingMsg under
 * "jObjMessage". The message's int chat type is decoded into CHAT_MSG_TYPE, and the local file
 * must exist before anything is shown. An IMAGE is loaded through Picasso into a zoomable
 * SubsamplingScaleImageView. AUDIO is played in the VideoView, with a media controller kept on
 * screen. A missing file shows the no-media text instead. Playback stops in onStop, and any
 * exception during setup is caught and printed.
 */
package com.NorvoZa.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.NorvoZa.BaseApplication;
import com.NorvoZa.BaseConstants;
import com.NorvoZa.R;
import com.NorvoZa.model.ChatingMsg;
import com.NorvoZa.util.CustomDialog;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;

public class ChatFileZoomActivity extends BaseActivity {

	private ImageView mImageOverLay;
	private SubsamplingScaleImageView imageviewFullScreen;
	private ProgressBar progressbar;
	private VideoView videoview;
	private MediaController mediaController;
	/**
	 * Kept in a field because Picasso holds Targets only weakly. A Target held nowhere else could
	 * be garbage-collected before the bitmap arrives.
	 */
	private Target target;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_file_zoom);
		init();
	}

	public void init(){
		RelativeLayout relMediaMain = (RelativeLayout)findViewById(R.id.relMediaMain);
		videoview = (VideoView)findViewById(R.id.videoview);
		mImageOverLay = (ImageView)findViewById(R.id.imgoverlay);
		imageviewFullScreen = (SubsamplingScaleImageView)findViewById(R.id.imageviewFullScreen);
		progressbar=(ProgressBar)findViewById(R.id.progressbar);
		TextView txtNoMediaFound = (TextView)findViewById(R.id.txtNoMediaFound);
		TextView mTxtClose = (TextView) findViewById(R.id.txtClose);
		mTxtClose.setTypeface(BaseApplication.mTypefaceMap.get(BaseConstants.MYRIADPRO_LIGHTSEMIEXT));
		txtNoMediaFound.setTypeface(BaseApplication.mTypefaceMap.get(BaseConstants.MYRIADPRO_LIGHTSEMIEXT));
		try{

			Bundle bundle = getIntent().getExtras();
			if(bundle != null && bundle.containsKey("jObjMessage")){
				ChatingMsg data = (ChatingMsg) bundle.getSerializable("jObjMessage");
				// The int is used as an ordinal: 1 gives IMAGE and 2 gives AUDIO. A value outside
				// 0–4 throws ArrayIndexOutOfBoundsException, which the catch at the end of init
				// swallows.
				BaseConstants.CHAT_MSG_TYPE chatMessageType = BaseConstants.CHAT_MSG_TYPE.values()[data.getChatType()];
				String filePth = data.getLocalLink();
				// A null, empty or nonexistent path hides the media layout and shows
				// txtNoMediaFound instead.
				if(filePth != null && filePth.length() > 0 && new File(filePth).exists()) {
					relMediaMain.setVisibility(View.VISIBLE);
					txtNoMediaFound.setVisibility(View.GONE);
					switch (chatMessageType) {
					case IMAGE:
						imageviewFullScreen.setVisibility(View.VISIBLE);
						videoview.setVisibility(View.GONE);
						target = new Target() {
							@Override
							public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from){
								// The failure callbacks below are empty, so a failed load leaves
								// the image view blank.
								imageviewFullScreen.setImage(ImageSource.bitmap(bitmap));
							}

							@Override
							public void onBitmapFailed(Drawable drawable) {

							}

							@Override
							public void onPrepareLoad(Drawable drawable) {

							}
						};
						File fileImage = new File(data.getLocalLink());
						Picasso.with(this)
								.load(fileImage)
								.into(target);
						break;
					case AUDIO:
						imageviewFullScreen.setVisibility(View.GONE);
						videoview.setVisibility(View.VISIBLE);
						// playVideo creates mediaController, so it must run before show(). The
						// non-empty path check above guarantees it does.
						playVideo(data.getLocalLink());
						mediaController.show();
						break;
					// TEXT, VIDEO and THUMB change no views here, so only the layout's default
					// visibility applies.
					default:
						break;
					}
				} else {
					relMediaMain.setVisibility(View.GONE);
					txtNoMediaFound.setVisibility(View.VISIBLE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only txtClose has a case; clicks on any other view are ignored.
	 */
	public void clickEvent(View v) {
		switch (v.getId()) {
			case R.id.txtClose:
				finish();
				break;

			default:
				break;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Playback is stopped only if it is currently playing.
		if(videoview != null && videoview.isPlaying()){
			videoview.stopPlayback();
		}
	}

	public void playVideo(String filePath){
		try
		{
			if(filePath !=null && filePath.length() > 0) {
				final View placeholder = findViewById(R.id.placeholder);
				mediaController = new MediaController(this) {

					@Override
					public void hide() {
						// show(0) keeps the controller visible until it is hidden. Since hide()
						// calls it, this controller never disappears.
						this.show(0);
					}

					@Override
					public void setMediaPlayer(MediaPlayerControl player) {
						super.setMediaPlayer(player);
						// Shows the controls as soon as the player is attached, without waiting
						// for a touch.
						this.show();
					}

				};
				mediaController.setAnchorView(videoview);
				Uri video = Uri.parse(filePath);
				videoview.setMediaController(mediaController);
				videoview.setVideoURI(video);
				videoview.requestFocus();
				videoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					// Close the progress bar and play the video
					public void onPrepared(MediaPlayer mp) {
						// The media is audio, so a headphones icon is shown over the view, and the
						// loading indicators are removed before playback starts.
						mImageOverLay.setVisibility(View.VISIBLE);
						mImageOverLay.setImageResource(R.mipmap.ic_headphones);
						progressbar.setVisibility(View.GONE);
						placeholder.setVisibility(View.GONE);
						videoview.start();

						mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
							@Override public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
								// Replaces the always-visible controller with a plain
								// MediaController, which hides in the normal way.
								mediaController = new MediaController(ChatFileZoomActivity.this);
								videoview.setMediaController(mediaController);
								mediaController.setAnchorView(videoview);

							}
						});
					}
				});
				videoview.setOnErrorListener(new MediaPlayer.OnErrorListener() {
					@Override public boolean onError(MediaPlayer mp, int what, int extra) {
						// The check prevents a second alert from stacking when errors repeat.
						if(!CustomDialog.getInstance().isDialogShowing()) {
							CustomDialog.getInstance().showAlertSingleButton(ChatFileZoomActivity.this, getString(R.string.strErrorTOPlayAudio), getString(R.string.str_btnOk));
						}
						placeholder.setVisibility(View.VISIBLE);
						// Returning true marks the error as handled. VideoView then shows no
						// default error dialog, and the completion listener is not called.
						return true;
					}
				});

				videoview.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override public void onCompletion(MediaPlayer mp) {
						// The placeholder is shown again once playback ends.
						placeholder.setVisibility(View.VISIBLE);
					};
				});
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

}
