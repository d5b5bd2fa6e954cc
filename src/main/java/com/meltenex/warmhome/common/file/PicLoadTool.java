/*
 * Shows a picture from a path in an ImageView, looking first in a map of soft references, then in
 * a file under the external storage image cache, and then downloading it.
 * loadImage4List4Activities picks the source and creates a Handler. getNetBitmap downloads on a
 * new thread, saves the bitmap through FileUploadUtils and posts the saved path to that Handler,
 * which reads the file, shows it and caches it. A failed download posts no path, and the Handler
 * then shows the default picture. setImageViewWidthHeight sizes the view to the bitmap's aspect
 * ratio.
 */
package com.meltenex.warmhome.common.file;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.util.LogUtil;
import com.meltenex.warmhome.common.util.WarmhomeUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class PicLoadTool {
	
	private String TAG = PicLoadTool.class.getSimpleName();
	private Context context;
	private int defaultResource;
	/**
	 * The garbage collector may clear soft references, so every read checks get() for null. The
	 * reserved key "default" holds the fallback picture decoded from defaultResource.
	 */
	private HashMap<String, SoftReference<Bitmap>> mCache;

	/**
	 * 初始化上下文
	 * @param context
	 */
	public PicLoadTool(Context context) {
		this.defaultResource = R.drawable.icon_picture_no;
		this.context = context;
		setDefaultPic();
	}
	
	/**
	 * 初始化上下文和下载图片
	 * @param context
	 * @param defaultResource	默认下载图片
	 */
	public PicLoadTool(Context context, int defaultResource) {
		this.context = context;
		this.defaultResource = defaultResource;
		setDefaultPic();
	}

	private void setDefaultPic() {
		mCache = new HashMap<String, SoftReference<Bitmap>>();
		mCache.put("default",
				new SoftReference<Bitmap>(BitmapFactory.decodeResource(context.getResources(), defaultResource)));
	}

	/**
	 * When the stream decodes, sends a message whose obj maps "picPath" to the path returned by
	 * savPic2Local. A stream that does not decode sends empty message 1, and URL, I/O or
	 * out-of-memory errors send empty message 0. The bitmap is recycled after saving, so the
	 * handler has to read the saved file again.
	 */
	private void getNetBitmap(final String strUrl, final Handler handler, final String fileName,
			final String type) {
		LogUtil.i("d", "getBitmap from net");
		LogUtil.i("mj", "path:" + strUrl);
		new Thread() {
			public void run() {
				InputStream inputStream = null;
				HttpURLConnection conn = null;
				try {
					LogUtil.i("getNetBitmap", strUrl);
					URL imageUrl = new URL(strUrl);
					conn = (HttpURLConnection) imageUrl.openConnection();
					conn.setDoInput(true);
					conn.setRequestProperty("token", WarmhomeContants.token);
					conn.connect();
					inputStream = conn.getInputStream();
					Bitmap bm = BitmapFactory.decodeStream(inputStream);
					if(bm != null){
						String picPath = FileUploadUtils.savPic2Local(null, bm, 2048, type, fileName);
						Message msg = new Message();
						Map<String, String> map = new HashMap<String, String>();
						map.put("picPath", picPath);
						
						msg.obj = map;
						handler.sendMessage(msg);
					}
					else
						handler.sendEmptyMessage(1);

					if(null != bm)
						bm.recycle();
					if(null != inputStream)
						inputStream.close();
				} catch (MalformedURLException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(0);
				} catch (IOException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(0);
				}catch (OutOfMemoryError e) { 
					LogUtil.e(TAG,"getNetBitmap()内存溢出");
					Log.i(TAG, "内存溢出");
					e.printStackTrace(); 
					handler.sendEmptyMessage(0);
				}finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}.start();
	}

	/**
	 * Must be called on a thread with a Looper, normally the main thread, because the Handler
	 * created here binds to the calling thread and every view update from a download runs there.
	 */
	public synchronized void loadImage4List4Activities(String path, final String type, final ImageView iv,
			final int width, final int height) {
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				@SuppressWarnings("unchecked")
				Map<String, String> map = (Map<String, String>) msg.obj;
				// A null obj means the download failed; the message code (0 or 1) is not checked.
				if (null != map) {
					String picPath = map.get("picPath");
					Bitmap bt = WarmhomeUtils.readBitMap4FilePath(context, picPath);
					iv.setImageBitmap(bt);
					PicLoadTool.setImageViewWidthHeight(iv, width, bt);
					// The downloaded picture is cached under the last segment of the saved path.
					String fileName = picPath.substring(picPath.lastIndexOf("/") + 1, picPath.length());
					mCache.put(fileName, new SoftReference<Bitmap>(bt));
				} else {
					// The default reference may have been cleared, so it is decoded again before
					// use.
					SoftReference<Bitmap> bt = mCache.get("default");
					if(null == bt || bt.get() == null)
						mCache.put("default", new SoftReference<Bitmap>(BitmapFactory.decodeResource(context.getResources(), defaultResource)));
					iv.setImageBitmap(mCache.get("default").get());
					PicLoadTool.setImageViewWidthHeight(iv, width, mCache.get("default").get());
				}
			}
		};
		
		if(null == path || "".equals(path)){
			SoftReference<Bitmap> bt = mCache.get("default");
			if(null == bt || bt.get() == null)
				mCache.put("default", new SoftReference<Bitmap>(BitmapFactory.decodeResource(context.getResources(), defaultResource)));
			iv.setImageBitmap(mCache.get("default").get());
			PicLoadTool.setImageViewWidthHeight(iv, width, mCache.get("default").get());
		} else {
			try {
				// The cache key and the download URL both use the decoded path; if utf-8 is
				// reported unsupported, the raw path is kept.
				path = URLDecoder.decode(path, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// Without a "." after its last "/", the whole last segment is used. Example:
			// ".../a/photo.jpg" with width 200 and height 0 gives key "photo2000".
			int nameStart = path.lastIndexOf("/") + 1;
			int nameEnd = path.lastIndexOf(".") >= nameStart ? path.lastIndexOf(".") : path.length();
			String fileName = path.substring(nameStart, nameEnd)+width+height;
			SoftReference<Bitmap> bt = mCache.get(fileName);
			if (bt != null && bt.get() != null) {
				iv.setImageBitmap(bt.get());
				PicLoadTool.setImageViewWidthHeight(iv, width, bt.get());
			} else {
				String sdk = Environment.getExternalStorageDirectory().toString();
				// When external storage is not mounted, "-ext" is appended to the root before the
				// cache path is built.
				if (!Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
					sdk = sdk + "-ext";
				}
				String ALBUM_PATH = sdk + "/" + WarmhomeContants.baseFileName + "/imgcache/" + type + "/" + fileName;
				File exitFile = new File(ALBUM_PATH);
				// Without a cache file, the URL gets a size suffix: width 200 and height 0 give
				// "!200x-", width 0 and height 300 give "!-x300", and anything else, including
				// both zero, gives "!WxH" such as "!0x0".
				if (exitFile.exists()) {
					Bitmap bt2 = WarmhomeUtils.readBitMap4FilePath(context, ALBUM_PATH);
					mCache.put(fileName, new SoftReference<Bitmap>(bt2));
					iv.setImageBitmap(bt2);
					PicLoadTool.setImageViewWidthHeight(iv, width, bt2);
				} else if(width != 0 && height == 0)
					getNetBitmap(path + "!" + width + "x-", handler, fileName, type);
				else if(width == 0 && height != 0)
					getNetBitmap(path + "!-x" + height, handler, fileName, type);
				else
					getNetBitmap(path + "!" + width + "x" + height, handler, fileName, type);
			}
		}

		
	}

	/**
	 *  设置图片的高
	 * @param iv
	 * @param width
	 * @param bt
	 */
	public static void setImageViewWidthHeight(ImageView iv, int width, Bitmap bt) {
		int height = RelativeLayout.LayoutParams.WRAP_CONTENT; // 设置高
		// A 400x300 bitmap at width 200 gets height 300 / 400 * 200 = 150; without a bitmap, or
		// with width 0, the height stays WRAP_CONTENT.
		if (null != bt && width != 0)
			height = (int) (bt.getHeight() / (float) bt.getWidth() * width);
		// The cast needs iv's layout params to be RelativeLayout.LayoutParams.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) iv.getLayoutParams();
		lp.height = height;
		lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
		iv.setLayoutParams(lp);
	}

}
