/*
 * Decodes image files with power-of-two subsampling, so the longer side divided by the sample size
 * is at most 1280. The image is then compressed to JPEG toward a size limit. savPic2Local writes
 * those bytes to a file under external storage, and getImage decodes them back into a Bitmap.
 * compress lowers the quality in steps first and then halves the dimensions.
 */
package com.meltenex.warmhome.common.file;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.meltenex.warmhome.common.WarmhomeContants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩与本地保存
 */
public class FileUploadUtils {

	/** 读取图片时的最大边长(像素),防止内存溢出 */
	private static final int MAX_SIDE = 1280;

	/**
	 * 压缩图片并保存到 <存储卡>/<baseFileName>/imgcache/<dirType>/<fileName>
	 * @param srcPath 图片路径(bm为null时读取)
	 * @param bm 图片
	 * @param maxKb 最大大小(KB),0为不压缩
	 * @param dirType 子目录
	 * @param fileName 文件名,null时用当前时间
	 * @return 保存的路径,失败为null
	 */
	public static String savPic2Local(String srcPath, Bitmap bm, int maxKb, String dirType, String fileName) {
		// A bitmap passed in is used as it is, and srcPath is read only when bm is null. A failed
		// decode returns null before any directory is created.
		Bitmap bitmap = bm != null ? bm : decode(srcPath);
		if (bitmap == null) {
			return null;
		}
		String sdk = Environment.getExternalStorageDirectory().toString();
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			sdk = sdk + "-ext";
		}
		File dir = new File(sdk + "/" + WarmhomeContants.baseFileName + "/imgcache/" + dirType);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// When no fileName is given, the current time in milliseconds becomes the file name.
		File file = new File(dir, fileName != null ? fileName : String.valueOf(System.currentTimeMillis()));
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// The JPEG bytes are built in memory first and then written in a single call. An
			// IOException returns null, and the stream is closed in every case.
			out.write(compress(bitmap, maxKb));
			return file.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException ignore) {
				}
			}
		}
	}

	/**
	 * 读取图片并压缩到maxKb以内
	 * @return 图片,读取失败为null
	 */
	public static Bitmap getImage(String path, int maxKb) {
		Bitmap bitmap = decode(path);
		if (bitmap == null) {
			return null;
		}
		byte[] data = compress(bitmap, maxKb);
		// The returned bitmap is decoded again from the compressed JPEG, so it carries the quality
		// loss and any halving that compress applied.
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	/**
	 * 按最大边长采样读取
	 */
	private static Bitmap decode(String path) {
		if (path == null) {
			return null;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		// For example, a 4000x3000 image: 4000 is over 1280 and 2000 is still over, but 4000/4 =
		// 1000 is not, so sample is 4. If the bounds pass fails, outWidth and outHeight are -1,
		// the loop does not run, and the second decode returns null.
		while (Math.max(opts.outWidth, opts.outHeight) / sample > MAX_SIDE) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, opts);
	}

	/**
	 * JPEG压缩: 先降质量,不够再缩小尺寸
	 */
	private static byte[] compress(Bitmap bitmap, int maxKb) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		// A maxKb of 0 or less skips the loop. Each pass clears the output and encodes again.
		// Quality falls from 100 to 30 in 7 steps, and after that every pass halves both sides
		// (never below 1). With at most 20 passes the result can still be larger than maxKb.
		for (int i = 0; maxKb > 0 && out.size() > maxKb * 1024 && i < 20; i++) {
			out.reset();
			if (quality > 30) {
				quality -= 10;
			} else {
				bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(bitmap.getWidth() / 2, 1),
						Math.max(bitmap.getHeight() / 2, 1), true);
			}
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		return out.toByteArray();
	}
}
