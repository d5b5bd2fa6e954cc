/*
 * Full-screen viewer that loads a URL-encoded image address from the "path" extra with Picasso,
 * scales it to fit the screen and closes on any tap on the image.
 */
package com.meltenex.warmhome.view.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.meltenex.warmhome.R;
import com.meltenex.warmhome.common.util.WarmhomeUtils;

import java.net.URLDecoder;

public class BigPicActivity2 extends Activity {

    private String path;
    private ImageView bigpic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated instance simply closes instead of redirecting elsewhere.
        if (savedInstanceState != null) {
            finish();
        } else {
            setContentView(R.layout.activity_bigpic2);

            path = getIntent().getStringExtra("path");

            initView();
        }
    }


    @SuppressLint("InlinedApi")
    void initView() {
        bigpic = (ImageView) this.findViewById(R.id.bigpic);
        bigpic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BigPicActivity2.this.finish();
            }
        });

        try {
            // The path is URL-decoded as UTF-8 (for example "%2F" becomes "/"), then resized to
            // the screen size with centerInside so the whole picture fits while keeping its aspect
            // ratio. A load failure shows the placeholder image.
            Picasso.with(this).load(URLDecoder.decode(path, "utf-8")).resize(WarmhomeUtils.getScreenWidth(this), WarmhomeUtils.getScreenHeight(this)).centerInside().error(R.drawable.icon_picture_no).into(bigpic);
        } catch (Exception e) {
            // A null path or a malformed escape sequence makes decoding throw, and the same
            // placeholder is shown instead.
            e.printStackTrace();
            bigpic.setImageResource(R.drawable.icon_picture_no);
        }
    }
}
