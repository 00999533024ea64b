/*
 * Base AsyncTask for service calls that can show a non-cancelable wait dialog from onPreExecute
 * until onPostExecute. The class type parameters are listed as Progress, Params, Result but passed
 * to AsyncTask as Params, Progress, Result. So subclasses declaring <Void, String, X> take String
 * params and report Void progress.
 */
package com.bw.uefa.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

/**
 * 应用中访问接口的异步任务，后台执行请求，结果回到主线程
 *
 * @param <Progress> 进度类型
 * @param <Params>   参数类型
 * @param <Result>   结果类型
 */
public abstract class AppBaseTask<Progress, Params, Result> extends AsyncTask<Params, Progress, Result> {

    protected Context context;

    private boolean showProgress; // 执行期间是否显示等待框

    private ProgressDialog progressDialog;

    public AppBaseTask(Context context, boolean showProgress) {
        this.context = context;
        this.showProgress = showProgress;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (showProgress && context != null) {
            progressDialog = ProgressDialog.show(context, null, "请稍候...", true, false);
        }
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        // Subclasses that override onPostExecute must call super for the dialog to close.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
