/*
 * Sells one fixed goods item through the payment SDK. onCreate reuses the SDK and access token
 * that the user manager cached earlier. If no SDK exists yet, it initialises one, and the price
 * query waits for the charge-point callback. A successful price query adds one radio button per
 * offered service, and index records which one is chosen. Pressing subscribe first checks the
 * login: if the token is not valid, authorisation starts and, once it completes, a
 * service-authorisation check runs on RESOURCE_ID. That check closes the screen when the user is
 * already entitled; otherwise it calls subscribe again, this time with a valid token. A subscribe
 * result either closes the screen, shows the captcha area, or shows a toast.
 */
package com.bw.uefa.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatRadioButton;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.valrerex.sdk.common.constants.ResultCode;
import cn.valrerex.sdk.common.util.ByteUtil;
import cn.valrerex.sdk.core.ValreRexCoreSdk;
import cn.valrerex.sdk.core.handler.ValreRexCoreHandler;
import cn.valrerex.sdk.core.service.ValreRexCoreService;
import cn.valrerex.sdk.pay.bean.Goods;
import cn.valrerex.sdk.pay.bean.Order;
import cn.valrerex.sdk.pay.bean.sales.GoodsService;
import cn.valrerex.sdk.pay.bean.sales.Payment;
import cn.valrerex.sdk.pay.bean.sales.QueryPriceInfo;
import cn.valrerex.sdk.pay.handler.QueryPriceHandler;
import cn.valrerex.sdk.pay.handler.SubscribeHandler;
import cn.valrerex.sdk.pay.handler.ValidateHandler;
import cn.valrerex.sdk.service.auth.bean.AuthInfo;
import cn.valrerex.sdk.service.auth.bean.PlayExtResponse;
import cn.valrerex.sdk.service.auth.handler.ServiceAuthHandler;
import cn.valrerex.sdk.user.auth.AuthHandler;
import cn.valrerex.sdk.user.auth.Oauth2AccessToken;

import com.bw.uefa.GamecombApp;
import com.bw.uefa.R;
import com.bw.uefa.utils.Logger;
import com.bw.uefa.utils.RSA;

import java.util.List;

public class ChargeActivity extends AppCompatActivity {

    private static final String TAG = "ChargeActivity";
    private static final String Product_ID = "YOUR_PRODUCT_ID";
    private static final String GOODS_TYPE = "MIGU_PACKAGE_PROGRAM";
    private static final String PREFERENCES_DEMO = "demo";

    /**
     * Used both for the price query and for the Goods object sent with subscribe.
     */
    private String GOODS_ID = "1002141";
    private String playUrl = "";
    private String mGoodsName = "";

    /**
     * Resource checked by serviceAuth; stays "" unless the launching intent carries a non-empty
     * goodsId.
     */
    private  String RESOURCE_ID = ""; //计费id

    /**
     * Read by isLogin and subscribe; replaced when authorisation completes or SDK init succeeds.
     */
    private Oauth2AccessToken mAccessToken;
    private ValreRexCoreSdk sdk = null;

    /**
     * Set only by a successful price query; index is the position of the checked service in this
     * list.
     */
    private List<GoodsService> services;
    private int index = 0;

    private RadioGroup payTypeGroup;
    private TextView name;
    private TextView price;
    private TextView payName;

    private ImageView captchaImg;
    private EditText captchaEdit;
    private LinearLayout validateLayout;

    private Button subscribeBtn;
    ImageView backImg;
    /**
     * initCallback stores the SDK in the user manager even when init fails, so later instances of
     * this screen skip init and query the price right away.
     */
    ValreRexCoreHandler coreHandler = new ValreRexCoreHandler() {
        public void initCallback(String resultCode, String resultDesc,
                                 ValreRexCoreSdk sdk) {
            GamecombApp.getInstance().getMiguUserManager().setSdk(sdk);
            ChargeActivity.this.sdk = sdk;

            Logger.e(TAG, "resultCode " + resultCode + "resultDesc" + resultDesc);

            if (ResultCode.SUCCESS.name().equals(resultCode)) {
                // Reloads the token only after a successful init.
                mAccessToken = GamecombApp.getInstance().getMiguUserManager().initAccessToken(ChargeActivity.this);
            } else {
                String message = resultDesc;
                Toast.makeText(ChargeActivity.this, message, Toast.LENGTH_LONG)
                        .show();
                Logger.e(TAG, "init  " + resultCode + "   " + resultDesc);
            }
        }

        // Arrives after init; only on success does the price query run, which is the first query
        // on the path where the SDK was initialised here.
        public void finishQueryChargePoint(String resultCode, String resultDesc) {
            Logger.e(TAG, "finish  " + resultCode + "   " + resultDesc);
            if (ResultCode.SUCCESS.name().equals(resultCode)) {
                QueryPriceInfo info = new QueryPriceInfo();
                info.setGoodsId(GOODS_ID);
                info.setGoodsType(GOODS_TYPE);
                queryPrice(info); //执行批价操作，获取商品价格
            } else {
                String message = resultDesc;
                Toast.makeText(ChargeActivity.this, message, Toast.LENGTH_LONG)
                        .show();
            }
        }

        // Called by the SDK to encrypt content; any exception yields "" instead of being thrown.
        public String encryptByRSA(String content) {
            String result = "";
            try {
                result = RSA.encrypt(content);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge);

        payTypeGroup = (RadioGroup) findViewById(R.id.payTypeGroup);
        name = (TextView) findViewById(R.id.nameValTxt);
        price = (TextView) findViewById(R.id.priceValTxt);
        payName = (TextView) findViewById(R.id.playName);
        captchaImg = (ImageView) findViewById(R.id.captchaImg);
        backImg = (ImageView) findViewById(R.id.iv_back);
        captchaEdit = (EditText) findViewById(R.id.captchaEdit);
        validateLayout = (LinearLayout) findViewById(R.id.validateLayout);

        subscribeBtn = (Button) findViewById(R.id.subscribeBtn);
        subscribeBtn.setOnClickListener(subscribeClickListener);

            backImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    finish();
                }
            });

        // Both values are null the first time, before any instance has initialised the SDK.
        mAccessToken = GamecombApp.getInstance().getMiguUserManager().getAccessToken();
        sdk = GamecombApp.getInstance().getMiguUserManager().getSdk();

        // The price query starts either here, when an SDK is already cached, or later from
        // finishQueryChargePoint after init.
        if (sdk == null) {
            ValreRexCoreService.init(this, Product_ID, coreHandler); //进行sdk初始化
        } else {
            QueryPriceInfo info = new QueryPriceInfo();
            info.setGoodsId(GOODS_ID);
            info.setGoodsType(GOODS_TYPE);
            queryPrice(info); //执行批价操作，获取商品价格
        }

        Intent mIntent = getIntent();

        if (mIntent != null) {

            String goodsId = mIntent.getStringExtra("goodsId"); // 商品ID

            // A null or empty goodsId leaves RESOURCE_ID at "".
            if (goodsId != null && !goodsId.isEmpty()) {
                RESOURCE_ID = goodsId;
            }

            playUrl = mIntent.getStringExtra("url");

            mGoodsName = mIntent.getStringExtra("goodsName");

            payName.setText(mGoodsName);
        }

    }

    @Override
    protected void onResume () {
        super.onResume();
        // A click disables the button, and subscribe leaves it disabled when isLogin returns
        // false, so coming back to this screen makes it clickable again.
        subscribeBtn.setEnabled(true);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are only forwarded once an SDK is set; before that they are dropped.
        if (sdk != null) {
            sdk.onActivityCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * Returns true only for a cached, valid token. Otherwise it starts authorisation and returns
     * false at once, so subscribe stops; the completion callback continues the flow.
     */
    private boolean isLogin() {
        Logger.e(TAG, "isLogin()  mAccessToken = " + mAccessToken + " isSessionValid " + (mAccessToken != null ? mAccessToken.isSessionValid() : false));
        if (mAccessToken != null && mAccessToken.isSessionValid()) {
            return true;
        } else {
            //进行用户登录
            GamecombApp.getInstance().getMiguUserManager().authorize(sdk, this, new AuthHandler() {

                public void onComplete(Bundle bundle) {

                    // The bundle from authorisation is turned into a token and saved only if its
                    // session is valid.
                    mAccessToken = Oauth2AccessToken.parseAccessToken(bundle);

                    Logger.e(TAG, "authorize()" + mAccessToken.isSessionValid() + " userNum = " + mAccessToken.getUsernum());

                    if (mAccessToken.isSessionValid()) {

                        GamecombApp.getInstance().getMiguUserManager().saveAccessToken(ChargeActivity.this, mAccessToken);

                        // Set before serviceAuth so its callback knows it should retry subscribe
                        // if authorisation fails.
                        subscribeUnlessAuthorized = true; // 鉴权结果返回后，未通过时订购
                        serviceAuth(); //鉴权

                    } else {
                        // On an invalid session, shows the bundle's "code" value as the toast
                        // text.
                        Toast.makeText(ChargeActivity.this, bundle.getString("code"), Toast.LENGTH_LONG).show();
                    }
                }
            });
            return false;
        }
    }

    /**
     * Both callers reach this only with sdk set, either the cached one or the one stored by
     * initCallback.
     */
    private void queryPrice(final QueryPriceInfo info) {
        Logger.e(TAG, "queryPrice() queryPrice start");
        sdk.querySalesPrice(this, info, new QueryPriceHandler() {
            public void onResult(String resultCode, String resultDesc,
                                 List<GoodsService> services) {
                String message = String.format("resultCode=%s, resultDesc=%s", resultCode, resultDesc);
                Logger.e(TAG, " queryPrice()  " + message);
                Logger.e(TAG, info.getGoodsId() + info.getGoodsType());
                // Only ACCEPTED is treated as success; every other code is shown as a toast with
                // its description.
                if (ResultCode.ACCEPTED.name().equals(resultCode)) {
                    ChargeActivity.this.services = services;
                    if (services != null && services.size() > 0) {
                        int i = 0;
                        for (GoodsService s : services) {
                            //循环显示价格选项
                            RadioButton rb = new AppCompatRadioButton(ChargeActivity.this);

                            if (i == 0) {
                                rb.setChecked(true);
                            }
                            // The view id equals the list position, which onRadioButtonClicked
                            // uses as index: with three services the ids are 0, 1 and 2, and
                            // tapping the third sets index 2.
                            rb.setId(i);
                            // Each button is labelled with the name of that service's first
                            // payment.
                            rb.setText(s.getPayments().get(0).getName());
                            rb.setOnClickListener(payTypeClickListener);
                            payTypeGroup.addView(rb);
                            i++;
                        }

                        name.setText(services.get(0).getServiceInfo().getName());
                        // The first service is shown by default, with its amount divided by 100 to
                        // two decimals, so an amount of 1500 is displayed as "15.00".
                        price.setText(String.format("%.2f", Double.parseDouble("" + services.get(0).getPayments().get(0).getAmount()) / 100d));

                    }
                } else {
                    Logger.e(TAG, "queryPrice() else  " + message);
                    Toast.makeText(ChargeActivity.this, message, Toast.LENGTH_LONG)
                            .show();
                }
            }
        });

    }

    View.OnClickListener subscribeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Stays disabled until a subscribe result or the no-price branch turns it back on, so
            // a second tap cannot send a duplicate order while one is pending.
            subscribeBtn.setEnabled(false); // 订阅按钮不可点击
            subscribe(); //执行订阅操作
        }
    };

    View.OnClickListener payTypeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            onRadioButtonClicked(v);
        }
    };

    ValidateHandler validateHandler = new ValidateHandler() {

        @Override
        public void onResult(String resultCode, String resultDesc,
                             String validId, Order order) {
            if (ResultCode.ACCEPTED.name().equals(resultCode) && order != null) {
                serviceAuth();
            } else {
                String message = String.format("resultCode=%s, resultDesc=%s", resultCode, resultDesc);
                Toast.makeText(ChargeActivity.this, message, Toast.LENGTH_LONG)
                        .show();
            }
            captchaEdit.setText("");
            validateLayout.setVisibility(View.INVISIBLE);
        }
    };

    /**
     * authSuccess holds the outcome of the latest authorisation callback;
     * subscribeUnlessAuthorized is a one-shot flag that the callback clears.
     */
    boolean authSuccess = false;
    boolean subscribeUnlessAuthorized = false;

    private void subscribe() {
        Logger.e(TAG, " subscribe()  start");
        // When not logged in, this returns without re-enabling the button and relies on the
        // authorisation callback to continue.
        if (isLogin()) {
            if (services != null && services.size() >= 1) {
                Logger.e(TAG, "subscribe() start do next");

                // The service comes from the selected radio button, and its first payment is
                // always used.
                GoodsService service = services.get(index);
                Payment payment = service.getPayments().get(0);
                Goods goods = new Goods();
                goods.setId(GOODS_ID);
                goods.setType(GOODS_TYPE);
                goods.setName(service.getServiceInfo().getName());

                Log.e("this", "ChargeActivity SDK subscribe start");

                sdk.subscribe(this, service, payment, mAccessToken, goods, new SubscribeHandler() {
                    public void onResult(String resultCode,
                                         String resultDesc, String orderId, Order order,
                                         String validId, String imgCaptcha) {
                        String message = String.format("resultCode=%s, resultDesc=%s, validId=%s", resultCode, resultDesc, validId);

                        Logger.e(TAG, message);

                        // ACCEPTED with an order counts as done: it shows the order status and
                        // closes the screen.
                        if (ResultCode.ACCEPTED.name().equals(resultCode) && order != null) {

                            Logger.e(TAG, "sdk.subscribe() ResultCode = " + resultCode + "order statue " + order.getStatus());

                            Toast.makeText(ChargeActivity.this, "订购状态=" + order.getStatus(), Toast.LENGTH_LONG).show();

                            finish();

                        } else if (ResultCode.NEED_VALIDATE_ORDER.name().equals(resultCode)) {

                            // The captcha comes as a hex string turned into bytes and then into a
                            // bitmap; if it is empty the image is left as is, but the input area
                            // is still shown.
                            if (!TextUtils.isEmpty(imgCaptcha)) {
                                byte[] bytes = ByteUtil.hex2byte(imgCaptcha);
                                Bitmap bm = bytes2Bimap(bytes);
                                captchaImg.setImageBitmap(bm);
                            }

                            LinearLayout layout = (LinearLayout) findViewById(R.id.validateLayout);
                            layout.setVisibility(View.VISIBLE); //显示验证码输入区域

                        } else {
                            Logger.e(TAG, "sdk.subscribe() else " + message);

                            Toast.makeText(ChargeActivity.this, message, Toast.LENGTH_LONG).show();
                        }

                        // Reached after every branch of the callback, so the button is usable
                        // again whatever the result.
                        subscribeBtn.setEnabled(true);
                    }
                });

            } else {
                // Reached when the price query has not produced any services, either because it
                // failed or because it has not returned yet.
                Toast.makeText(this, "批价失败，无法订购！", Toast.LENGTH_LONG).show();
                subscribeBtn.setEnabled(true);
            }
        }
    }

    /**
     * An empty array returns null, and a null bitmap clears the captcha image.
     */
    public Bitmap bytes2Bimap(byte[] b) {
        if (b.length != 0) {
            return BitmapFactory.decodeByteArray(b, 0, b.length);
        } else {
            return null;
        }
    }

    /**
     * The return value is whatever authSuccess held when the request was sent, because the
     * callback updates it later.
     */
    private boolean serviceAuth() {
        Logger.e(TAG, "serviceAuth() resource_id " + RESOURCE_ID);
        //进行鉴权操作
        GamecombApp.getInstance().getMiguUserManager().serviceAuth(this, sdk, RESOURCE_ID, new ServiceAuthHandler() {
            public void onResult(String resultCode, String resultDesc,
                                 AuthInfo authInfo, PlayExtResponse response) {
                // Only SUCCESS counts as authorised.
                authSuccess = ResultCode.SUCCESS.name().equals(resultCode);
                String message = authSuccess ? "鉴权成功！" : "鉴权失败！";

                Logger.e(TAG, " serviceAuth() resultCode = " + resultCode + " resultDes = " + resultDesc);

                Toast.makeText(ChargeActivity.this, message, Toast.LENGTH_LONG)
                        .show();

                // Success closes the screen. Failure calls subscribe again only when a fresh login
                // set the flag; clearing the flag afterwards means this retry happens once.
                if (authSuccess) {
                    //鉴权成功后关闭该activity
                    finish();
                } else if (subscribeUnlessAuthorized) {
                    subscribe();
                }
                subscribeUnlessAuthorized = false;
            }
        });
        return authSuccess;
    }

    public void onRadioButtonClicked(View view) {

        // Unchecked clicks are ignored, so index changes only to the button that is now checked.
        boolean checked = ((RadioButton) view).isChecked();

        if (checked) {
            // The price shown follows the same rule as the first display: amount divided by 100
            // with two decimals.
            index = view.getId();
            if (services != null && services.size() > 0) {
                name.setText(services.get(index).getServiceInfo().getName());
                price.setText(String.format("%.2f", Double.parseDouble("" + services.get(index).getPayments().get(0).getAmount()) / 100d));
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
