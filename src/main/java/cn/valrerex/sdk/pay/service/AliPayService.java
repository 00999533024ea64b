/*
 * Runs an Alipay PayTask on a new thread and posts its result string to the given Android Handler,
 * so the Handler's looper thread receives it.
 */
package cn.valrerex.sdk.pay.service;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

public class AliPayService {
    public void invoke(final Context context, final String orderInfo, final Handler handler) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // The cast requires the passed Context to be an Activity, or run() fails with
                // ClassCastException.
                PayTask alipay = new PayTask((Activity) context);
                String result = alipay.pay(orderInfo);
                Message msg = new Message();
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
