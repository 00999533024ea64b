/*
 * Lets a logged-in user change the nickname and head icon, then submit them through UserManager.
 * Tapping the head icon row opens a two-item dialog. A gallery pick or a camera shot comes back
 * through onActivityResult and goes to CutHeadIconActivity for cropping. The cropped file path
 * then returns under CUT_PIC_REQUEST_CODE, where it is stored in bitmapFile and shown. The
 * complete button sends the nickname and bitmapFile to updateUserinfo and closes the page only
 * when the callback reports code "0".
 */
package com.bw.uefa.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bw.uefa.GamecombApp;
import com.bw.uefa.R;
import com.bw.uefa.manager.UserManager;
import com.bw.uefa.utils.BitmapHelper;
import com.bw.uefa.utils.Logger;
import com.bw.uefa.utils.SDCardKit;
import com.bw.uefa.utils.ToastKit;
import com.bw30.service.bean.User;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 更新用户信息
 */
public class UpdateUserActivity extends Activity {

    private final String TAG = "UpdateUserActivity";

    private ImageView cancelImageView;
    private TextView  completeTextView;

    private RelativeLayout headIconLayout;
    private ImageView      selctIconImageView;

    private EditText    nickNameText;
    private ViewGroup  passwordModify;

    private UserManager mUserManager;

    /**
     * File name under SDCardKit.getImageHeadFilePath() where the camera writes its shot and where
     * the SELECT_PIC_BY_TACK_PHOTO result is read back; both places must use this same name.
     */
    private static final String IMAGE_FILE_NAME = "headIcon.png";

    /* 请求码 */
    static final int CUT_PIC_REQUEST_CODE        = 100; // 剪切图片

    /**
     * Decoded crop result shown in selctIconImageView, kept in a field so onDestroy can recycle
     * it.
     */
    private Bitmap cutBitmap;
    /**
     * Cropped icon file sent with the update; it stays null until a crop returns RESULT_OK, so an
     * update without a new icon passes null.
     */
    private File   bitmapFile = null;

    /**
     * Dialog entries whose positions 0 and 1 are the "which" values showDialog switches on, so
     * reordering them swaps the gallery and camera actions.
     */
    private String[] items = new String[] {
            "选择本地图片", "拍照"
    };

    /* 用来标识请求照相功能的activity */
    public static final int SELECT_PIC_BY_TACK_PHOTO = 102;

    /* 用来标识请求gallery的activity */
    public static final int SELECT_PIC_BY_PICK_PHOTO = 101;

    /**
     * Binds the views and wires the four click listeners, then fills the form; refreshViewData
     * runs last because it writes into the views bound here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_userinfo_page);
        cancelImageView =  (ImageView)findViewById(R.id.edit_usr_cancel);
        completeTextView = (TextView)findViewById(R.id.edit_usr_ok);
        headIconLayout = (RelativeLayout)findViewById(R.id.linearHeadIcon);
        selctIconImageView = (ImageView)findViewById(R.id.selectedIcon);
        nickNameText = (EditText)findViewById(R.id.update_nick_edit);
        passwordModify = (ViewGroup)findViewById(R.id.linearPassword);

        mUserManager = GamecombApp.getInstance().getUserManager();

        headIconLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });

        cancelImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        completeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Taps while nobody is logged in do nothing: no toast and no request.
                if(mUserManager.isAlreadyLogin()){

                    User user = GamecombApp.getInstance().getUserManager().getUser();

                    String nickName = nickNameText.getText().toString();

                    // UserManager checks the nickname before any request is made; an illegal one
                    // only shows a toast and keeps the page open.
                    if(mUserManager.isNicknameLegal(nickName)){

                        // Arguments in order: user id, the getPwd() value in both password slots,
                        // the nickname, the cropped file or null, and the device token; the
                        // outcome arrives in the callback below.
                        mUserManager.updateUserinfo(UpdateUserActivity.this,user.getId(),user.getPwd(),
                                user.getPwd(), nickName, bitmapFile, mUserManager.getDevice_token(),new UserManager.UserNotifyResult() {

                                    @Override
                                    public void notifyLogoinResult(String code, String msg) {

                                        // Only code "0" counts as success and closes the page; any
                                        // other code shows the failure toast and leaves the form
                                        // open for another try.
                                        if(code.equals("0")){
                                            ToastKit.show(UpdateUserActivity.this, "用户信息更新成功");
                                            UpdateUserActivity.this.finish();
                                        }else {
                                            ToastKit.show(UpdateUserActivity.this,"用户信息更新失败");
                                        }
                                    }
                                });

                    }else {
                        ToastKit.show(UpdateUserActivity.this, "请输入正确的昵称");
                    }
                }
            }
        });

        passwordModify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Password change is handled by ResetPwdPage; this page does not wait for a result
                // from it.
                Intent resetPasswordIntent = new Intent(UpdateUserActivity.this,ResetPwdPage.class);
                startActivity(resetPasswordIntent);
            }
        });

        refreshViewData();
    }

    /** 刷新头像 */
    private void refreshViewData(){

        // When nobody is logged in, the fields keep their layout defaults.
        if(mUserManager.isAlreadyLogin()){
            String headIconUrl = mUserManager.getUser().getImageurl();

            // Only a non-null, non-empty URL is loaded, so a user without an icon keeps the
            // default image from the layout.
            if(null != headIconUrl && !headIconUrl.isEmpty()){
                Logger.i(TAG, "headIconUrl = " + headIconUrl);
                BitmapHelper.shceduleBitmapHead(headIconUrl, selctIconImageView);
            }
            nickNameText.setText(mUserManager.getUser().getNickname());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the cropped bitmap once the page is gone; the isRecycled check avoids recycling
        // it a second time.
        if(null != cutBitmap && !cutBitmap.isRecycled()){
            cutBitmap.recycle();
        }
        System.gc();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        Log.e("this", "requestCode = " + requestCode);
        // Three request codes form a chain: gallery (101) or camera (102) leads into the crop
        // screen, whose result (100) supplies the final file. A result other than RESULT_OK ends
        // the chain with nothing changed.
        switch (requestCode) {
            case CUT_PIC_REQUEST_CODE:
                if(resultCode == RESULT_OK){
                    Logger.e(TAG, "resultCode = " + CUT_PIC_REQUEST_CODE);
                    // The crop screen returns the cropped file's path in the "filepath" extra.
                    // bitmapFile is set before decoding, so it stays set even if reading the file
                    // throws below.
                    String filepath = data.getStringExtra("filepath");
                    bitmapFile = new File(filepath);

                    try {
                        FileInputStream in = new FileInputStream(bitmapFile);
                        cutBitmap = BitmapFactory.decodeStream(in);
                        in.close();
                        Logger.e(TAG, "cutBitmap = " + cutBitmap);
                        selctIconImageView.setImageBitmap(cutBitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case SELECT_PIC_BY_PICK_PHOTO:
                if (resultCode == RESULT_OK) {
                    // The gallery result carries the chosen image's URI, which is passed to the
                    // crop screen as a string in the "uri" extra.
                    Uri uri = data.getData();

                    Intent cutIntent = new Intent(this, CutHeadIconActivity.class);
                    cutIntent.putExtra("resultCode", Activity.RESULT_OK);
                    cutIntent.putExtra("uri", uri.toString());
                    startActivityForResult(cutIntent, CUT_PIC_REQUEST_CODE);
                }
                break;
            case SELECT_PIC_BY_TACK_PHOTO:
                if (resultCode == RESULT_OK) {
                    // The camera result is not read from data; the image is taken from the same
                    // file that showDialog named as EXTRA_OUTPUT.
                    Uri uri = Uri.fromFile(new File(SDCardKit.getImageHeadFilePath(), IMAGE_FILE_NAME));

                    Intent cutIntent = new Intent(this, CutHeadIconActivity.class);
                    cutIntent.putExtra("resultCode", Activity.RESULT_OK);
                    cutIntent.putExtra("uri", uri.toString());
                    startActivityForResult(cutIntent, CUT_PIC_REQUEST_CODE);
                }
                break;
        }
    }

    /**
     * Builds the head icon dialog on each call. Choosing an item starts the matching activity for
     * a result, and the negative button only dismisses the dialog.
     */
    private void showDialog() {
        new AlertDialog.Builder(this)
                .setTitle("设置头像")
                .setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        switch (which) {
                            case 0:
                                // Gallery path: ACTION_GET_CONTENT for any image type, answered
                                // under SELECT_PIC_BY_PICK_PHOTO.
                                Intent intent = new Intent();

                                /* 开启Pictures画面Type设定为image */
                                intent.setType("image/*");

                                /* 使用Intent.ACTION_GET_CONTENT这个Action */
                                intent.setAction(Intent.ACTION_GET_CONTENT);

                                /* 取得相片后返回本画面 */
                                startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO);
                                break;
                            case 1:

                                Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");

                                // The output file is added only when the SD card is mounted;
                                // otherwise the camera intent goes out without EXTRA_OUTPUT.
                                if (SDCardKit.isMounted()) {
                                    getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(SDCardKit.getImageHeadFilePath(),
                                            IMAGE_FILE_NAME)));
                                }

                                startActivityForResult(getImageByCamera, SELECT_PIC_BY_TACK_PHOTO);
                                break;
                        }

                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the call in onResume so the analytics agent can track this page's visible
        // time.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
