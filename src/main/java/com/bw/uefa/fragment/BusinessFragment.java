/*
 * Hosts a WebView that loads either the URL given to newInstance(url) or, when that is null or
 * empty, the QIUBAHUI page with businessid 1. A JSInterface object is exposed to the page's
 * scripts under the name "JSInterface".
 */
package com.bw.uefa.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.bw.uefa.R;
import com.bw.uefa.config.GameConfig;
import com.bw.uefa.utils.JSInterface;
import com.bw.uefa.utils.WebUtil;

/**
 * Use the {@link BusinessFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class BusinessFragment extends Fragment{

    /**
     * Set directly on the field rather than stored in the fragment arguments.
     */
    private String mWebUrl ;
    private WebView qiubahuiWeb;

    public static BusinessFragment newInstance() {
        return new BusinessFragment();
    }

    public static BusinessFragment newInstance(String url) {
        BusinessFragment fragment = new BusinessFragment();
        fragment.mWebUrl = url ;
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_business, container, false);
        qiubahuiWeb = (WebView) mView.findViewById(R.id.qiubahui);
        // WebView setup and the script bridge are installed before loadUrl, so the first page load
        // already sees the JSInterface object.
        WebUtil.setUpWeb(getActivity(), qiubahuiWeb);
        qiubahuiWeb.addJavascriptInterface(new JSInterface(getActivity()), "JSInterface");
        // Example: with no URL given, the page loaded is GameConfig.QIUBAHUI + "1", i.e.
        // BASE_URL/x22-v8.html?businessid=1.
        if (mWebUrl !=null && !mWebUrl.equals("")){
            qiubahuiWeb.loadUrl(mWebUrl);
        }else {
            qiubahuiWeb.loadUrl(GameConfig.QIUBAHUI + "1");
        }
        return mView ;
    }

}
