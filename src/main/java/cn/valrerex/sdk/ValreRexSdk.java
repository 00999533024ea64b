/*
 * Thin public entry point that creates one ValreRexSdkService per instance and forwards each
 * launch call, with its context and handler, to it.
 */
package cn.valrerex.sdk;

import android.content.Context;

import cn.valrerex.sdk.handler.LaunchHandler;
import cn.valrerex.sdk.service.ValreRexSdkService;

public class ValreRexSdk {
    private ValreRexSdkService sdk;
    
    public ValreRexSdk(){
        sdk=new ValreRexSdkService();
    }
    
    public void launch(Context context,LaunchHandler launchHandler){
        sdk.launch(context,launchHandler);
    }
    
}
