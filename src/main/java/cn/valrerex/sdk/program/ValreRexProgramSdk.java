/*
 * Entry point for program searches. Each public method forwards to one shared
 * ValreRexProgramService and turns that service's two checked exceptions into handler callbacks,
 * so those failures reach callers only through onResult. A MissParameterException reports
 * ERR_NOT_VALID_PARAMETERS with the exception's msg. An UnsupportedEncodingException reports
 * ERR_SDK with its message. Both pass null as the result.
 */
package cn.valrerex.sdk.program;

import android.content.Context;

import cn.valrerex.sdk.common.constants.ErrCode;
import cn.valrerex.sdk.common.exception.MissParameterException;
import cn.valrerex.sdk.program.bean.MediaPlaybillSearchInfo;
import cn.valrerex.sdk.program.bean.OpenSearchInfo;
import cn.valrerex.sdk.program.handler.MediaPlayBillSearchHandler;
import cn.valrerex.sdk.program.handler.MediaProgramSearchHandler;
import cn.valrerex.sdk.program.handler.OpenSearchHandler;
import cn.valrerex.sdk.program.service.ValreRexProgramService;

import java.io.UnsupportedEncodingException;

/**
 * 节目搜索调用类
 */
public class ValreRexProgramSdk {

    /**
     * Created together with this object and reused by all three searches.
     */
    private ValreRexProgramService service = new ValreRexProgramService();

    public void mediaPlaybillSearch(Context context, MediaPlaybillSearchInfo info, MediaPlayBillSearchHandler handler) {
        try {
            service.mediaPlaybillSearch(context, info, handler);
        } catch (MissParameterException e) {
            // The error code is sent as the enum constant's name, for example the string
            // ERR_NOT_VALID_PARAMETERS.
            handler.onResult(ErrCode.ERR_NOT_VALID_PARAMETERS.name(), e.msg, null);
        } catch (UnsupportedEncodingException e) {
            handler.onResult(ErrCode.ERR_SDK.name(), e.getMessage(), null);
        }
    }

    public void mediaProgramSearch(Context context, String key, MediaProgramSearchHandler handler) {
        try {
            service.mediaProgramSearch(context, key, handler);
        } catch (MissParameterException e) {
            handler.onResult(ErrCode.ERR_NOT_VALID_PARAMETERS.name(), e.msg, null);
        } catch (UnsupportedEncodingException e) {
            handler.onResult(ErrCode.ERR_SDK.name(), e.getMessage(), null);
        }
    }

    public void openSearch(Context context, OpenSearchInfo info, OpenSearchHandler handler) {
        try {
            service.openSearch(context, info, handler);
        } catch (MissParameterException e) {
            handler.onResult(ErrCode.ERR_NOT_VALID_PARAMETERS.name(), e.msg, null);
        } catch (UnsupportedEncodingException e) {
            handler.onResult(ErrCode.ERR_SDK.name(), e.getMessage(), null);
        }
    }
}
