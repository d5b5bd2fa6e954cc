/*
 * Renders a string as a QR code bitmap and puts it into an ImageView. The side length comes from
 * the view's smaller dimension, or 200dp when the view has not been measured. ZXing encodes the
 * content into a bit matrix, which is copied pixel by pixel into a black-and-white bitmap. An
 * encoding failure is only logged and leaves the view unchanged.
 */
package com.meltenex.warmhome.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码生成
 */
public class QRCodeManager {

	private Context context;

	public QRCodeManager(Context context) {
		this.context = context;
	}

	/**
	 * 生成二维码并显示(控件未布局时为200dp)
	 */
	public void createQRCode(String content, ImageView imageView) {
		int size = Math.min(imageView.getWidth(), imageView.getHeight());
		if (size <= 0) {
			size = WarmhomeUtils.dip2px(context, 200);
		}
		Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
		// UTF-8 lets non-ASCII content, such as Chinese text, be encoded.
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		// A margin of 1 narrows the white border around the code to one module.
		hints.put(EncodeHintType.MARGIN, 1);
		try {
			BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
			// The matrix size is read back rather than assumed to equal the requested size.
			int width = matrix.getWidth();
			int height = matrix.getHeight();
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					// Row-major index: pixel (x, y) lands at y·width + x, so in a 200-wide matrix,
					// (3, 2) is element 403.
					pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			imageView.setImageBitmap(bitmap);
		} catch (WriterException e) {
			LogUtil.e("QRCodeManager", "生成二维码失败:" + e.getMessage());
		}
	}
}
