/*
 * Loads a file-list row's icon off the main thread and sets it only if the row still shows the
 * same position. The caller passes the row position to execute. doInBackground picks a folder
 * icon, a sampled image, a video thumbnail or a generic icon. onPostExecute compares the
 * ImageView's tag with that position, because the view may have been reused for another row in the
 * meantime.
 */
package com.manager.act.pro.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.manager.act.pro.R;

import java.lang.ref.WeakReference;

/**
 * 파일매니저 이미지 아이콘 비동기 로드
 */
public class LoadIcon extends AsyncTask<Integer, Void, Drawable>{
	/**
	 * The weak reference lets the ImageView be collected if its screen goes away before the task
	 * ends.
	 */
	private final WeakReference<ImageView> weakImgIcon;
	private Context context;
	private String mimeType;
	private String path;
	private String fName;
	private long fSize;
	private boolean isDir;
	private int imgPos;
	public LoadIcon(Context context, ImageView imgView, String mimeType, String path, String fName, long fSize, boolean isDir){
		this.context = context;
		this.weakImgIcon = new WeakReference<ImageView>(imgView);
		this.mimeType = mimeType;
		this.path = path;
		this.fName = fName;
		this.fSize = fSize;
		this.isDir = isDir;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Drawable doInBackground(Integer... pos) {
		Drawable retDraw = null;
		try{
			// Position of the row that asked for this icon, checked against the view's tag when
			// the task is done.
			imgPos = pos[0];
			if(isDir) retDraw = context.getResources().getDrawable(R.drawable.file_folder_48);
			else{
				// Images under 1048576 bytes are decoded with a requested size of 100 by 100. A
				// 2000000-byte image/jpeg file fails the size test, is not video, and gets the
				// generic icon.
				if(mimeType!=null && mimeType.startsWith("image") && (fSize<(1024*1024))){
					Bitmap bitImg = FileUtil.decodeSampledBitmapFromResource(path+"/"+fName, 100, 100);//対象を圧縮
					retDraw = new BitmapDrawable(bitImg);
				}else if(mimeType!=null && mimeType.startsWith("video")){
					Bitmap bitVideo = ThumbnailUtils.createVideoThumbnail(path+"/"+fName, MediaStore.Video.Thumbnails.MINI_KIND);
					retDraw = new BitmapDrawable(bitVideo);
				}else retDraw = context.getResources().getDrawable(R.drawable.file_unknown);
			}
		}catch(Exception e){e.printStackTrace();}
		// Null when any step threw, and that null is then set on the view, clearing it.
		return retDraw;
	}

	@Override
	protected void onPostExecute(Drawable result) {
		try{
			// The tag must be set and must parse as an integer. A non-numeric tag throws into the
			// catch, and nothing is set.
			if(weakImgIcon!=null && weakImgIcon.get()!=null && weakImgIcon.get().getTag()!=null){
				int tagVal = Integer.valueOf(weakImgIcon.get().getTag().toString());
				if(tagVal == imgPos){
					weakImgIcon.get().setImageDrawable(result);
				}
			}
		}catch(Exception e){e.printStackTrace();}
		super.onPostExecute(result);
	}
}
