/*
 * Loads a video's medium thumbnail into an ImageView. startLoadImage stores the video and the
 * view, then posts START_LOAD_IMAGE. handleMessage answers that by starting a worker thread, which
 * downloads and decodes the image into the bitmap field and posts LOAD_IMAGE_COMPLETE. That second
 * message sets the bitmap on the view on the handler's thread.
 */
package com.peltato.videoplayer.component;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.google.api.services.youtube.model.Video;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class VideoLoadImageHandler extends Handler {

	public final static int START_LOAD_IMAGE = 0;
	public final static int LOAD_IMAGE_COMPLETE = 1;

	private Bitmap bitmap;

	private Video video;
	private ImageView imageView;

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == START_LOAD_IMAGE) {
			loadImage();
		} else if (msg.what == LOAD_IMAGE_COMPLETE) {
			imageView.setImageBitmap(bitmap);
		}
	}

	private void loadImage() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					URL newurl = new URL(video.getSnippet().getThumbnails().getMedium().getUrl());
					InputStream stream = newurl.openStream();
					bitmap = BitmapFactory.decodeStream(stream);
					stream.close();
					// Posting back, rather than setting the image here, keeps the view update off
					// the worker thread.
					sendEmptyMessage(LOAD_IMAGE_COMPLETE);
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	public void startLoadImage(Video video, ImageView imageView) {
		this.video = video;
		this.imageView = imageView;
		this.sendEmptyMessage(START_LOAD_IMAGE);
	}

}
