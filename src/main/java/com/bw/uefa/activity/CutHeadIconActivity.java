/*
 * Crops a picked image into a square head icon. onCreate checks the resultCode extra, loads the
 * image named by the uri extra and shows the crop. Confirming saves a PNG under a fixed file name
 * and returns its absolute path in the filepath extra with RESULT_OK. Cancelling, or failing to
 * load the image, closes the screen without setting a result. The cropped bitmap is held for the
 * life of the activity and recycled in onDestroy.
 */
package com.bw.uefa.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bw.uefa.R;
import com.bw.uefa.utils.SDCardKit;
import com.bw.uefa.utils.ToastKit;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 剪切头像：取所选图片中间的正方形，缩放为头像大小，确定后保存为文件，返回其路径filepath
 */
public class CutHeadIconActivity extends Activity {

    private static final int HEAD_SIZE = 200; // 头像边长
    private static final String HEAD_FILE_NAME = "headIcon_cut.png";

    private Bitmap headBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cut_head_icon);
        // readHead runs only when the resultCode extra is RESULT_OK; a missing extra counts as
        // RESULT_CANCELED.
        if (getIntent().getIntExtra("resultCode", RESULT_CANCELED) != RESULT_OK || !readHead()) {
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.cut_head_preview)).setImageBitmap(headBitmap);
        findViewById(R.id.cut_head_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.cut_head_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The file name never changes, so each confirm overwrites the previous crop.
                File file = new File(SDCardKit.getImageHeadFile(), HEAD_FILE_NAME);
                try {
                    FileOutputStream out = new FileOutputStream(file);
                    // PNG is lossless, so the quality value 100 has no effect.
                    headBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.close();
                } catch (IOException e) {
                    // When saving fails the screen stays open, so the user can try again or
                    // cancel.
                    ToastKit.show(CutHeadIconActivity.this, "头像保存失败");
                    return;
                }
                setResult(RESULT_OK, new Intent().putExtra("filepath", file.getAbsolutePath()));
                finish();
            }
        });
    }

    /** 读取图片并剪切出中间的正方形 */
    private boolean readHead() {
        Bitmap picture = null;
        try {
            InputStream in = getContentResolver().openInputStream(Uri.parse(getIntent().getStringExtra("uri")));
            picture = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A decode that yields no bitmap and a thrown IOException both end here with picture still
        // null.
        if (picture == null) {
            ToastKit.show(this, "图片读取失败");
            return false;
        }
        // Example: a 400x300 picture gives side 300. The square is cut from x 50, y 0 and then
        // scaled to 200x200.
        int side = Math.min(picture.getWidth(), picture.getHeight());
        Bitmap square = Bitmap.createBitmap(picture, (picture.getWidth() - side) / 2,
                (picture.getHeight() - side) / 2, side, side);
        // Smaller squares are enlarged and larger ones shrunk to HEAD_SIZE; filtering smooths the
        // result.
        headBitmap = Bitmap.createScaledBitmap(square, HEAD_SIZE, HEAD_SIZE, true);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // headBitmap stays null when onCreate finishes early after a failed load, so it is checked
        // before recycling.
        if (headBitmap != null && !headBitmap.isRecycled()) {
            headBitmap.recycle();
        }
    }
}
