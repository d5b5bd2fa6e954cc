/*
 * Loads images into ImageViews with Picasso, using icon_picture_no when a load fails. The two
 * clickable variants attach a click listener only after a successful load, and that listener opens
 * BigPicActivity2 with a "path" extra. The first two methods resize to the given width and height.
 * The last one URL-decodes the small path as UTF-8 and loads it at natural size.
 */
package com.meltenex.warmhome.common.util;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.meltenex.warmhome.R;
import com.meltenex.warmhome.view.common.BigPicActivity2;

import java.net.URLDecoder;

public class PictureShowUtils {

	/**
	 * One static Intent is reused by every listener and is rebuilt on each click.
	 */
	private static Intent intent = null;
	/**
	 * 只显示图片
	 */
	public static void showNotClickPicture(final Context context, final ImageView iv, int width, int height, String path) {
		Picasso.with(context).load(path).resize(width, height).error(R.drawable.icon_picture_no).into(iv, new Callback() {
			@Override
			public void onSuccess() {
			}

			@Override
			public void onError() {
				iv.setImageResource(R.drawable.icon_picture_no);
			}
		});
	}

	/**
	 * 显示图片并可点击
	 */
	public static void showCanClickPicture(final Context context, final ImageView imageView, int width, int height, final String path) {
		Picasso.with(context).load(path).resize(width, height).error(R.drawable.icon_picture_no).into(imageView, new Callback() {
			@Override
			public void onSuccess() {
				// Only a successful load attaches the listener, so a view whose image failed gets
				// no new click handler from this call.
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						intent = new Intent(context, BigPicActivity2.class);
						intent.putExtra("path", path);
						context.startActivity(intent);
					}
				});
			}

			@Override
			public void onError() {
				imageView.setImageResource(R.drawable.icon_picture_no);
			}
		});
	}

	/**
	 * 单独加载显示小图，
	 * @param smallPath 小图片地址
	 * @param bigPath  大图片地址
	 */
	public static void showCanClickPicture(final Context context, final ImageView imageView, String smallPath, final String bigPath) {
		try {
			// Decoding turns escapes into characters, for example "a%20b+c.jpg" into "a b c.jpg".
			// A malformed escape throws and goes to the catch, which shows the placeholder.
			String picPath = URLDecoder.decode(smallPath, "utf-8");
			Picasso.with(context).load(picPath).error(R.drawable.icon_picture_no).into(imageView, new Callback() {
				@Override
				public void onSuccess() {
					imageView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							intent = new Intent(context, BigPicActivity2.class);
							// bigPath is passed as given, without the URL decoding applied to the
							// small path.
							intent.putExtra("path", bigPath);
							context.startActivity(intent);
						}
					});
				}

				@Override
				public void onError() {
					imageView.setImageResource(R.drawable.icon_picture_no);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			imageView.setImageResource(R.drawable.icon_picture_no);
		}
	}

}
