/*
 * Response envelope of code, message and typed data, serialized through BaseBean. Services build
 * it from an error constant, an error plus data, or data alone for success. Clients rebuild it
 * from received JSON with getInstance, which converts the data object to the caller's class.
 */
package com.bw.rd.framework.core.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bw.rd.framework.core.FrameErrorConstants;
import com.bw.rd.framework.core.IErrorConstants;

import java.io.UnsupportedEncodingException;

/**
 * @param <T> 要解析到的dataBean对象类型。
 */
public final class BaseResponseBean<T> extends BaseBean
{
    /**
     * The default of 0 (OK) holds for the private constructor that getInstance uses, and message
     * stays null until set.
     */
    private int code = FrameErrorConstants.OK.code();
    private String message;
    private T data;
    
    private BaseResponseBean() {}
    
    public BaseResponseBean(IErrorConstants<?> error)
    {
        this.code = error.code();
        this.message = error.message();
    }
    
    public BaseResponseBean(IErrorConstants<?> error, T data)
    {
        this.code = error.code();
        this.message = error.message();
        this.data = data;
    }
    
    public BaseResponseBean(T data)
    {
        this.code = FrameErrorConstants.OK.code();
        this.message = FrameErrorConstants.OK.message();
        this.data = data;
    }

    public int getCode()
    {
        return code;
    }

    public String getMessage()
    {
        return message;
    }

    public T getData()
    {
        return data;
    }
    
    /**
     * 通过服务器返回的json字符串获得一个BaseResponseBean实例。
     * 
     * @param json 服务器返回的json字符串
     * @param clazz 服务器响应的DataBean的类型。
     * @return 服务器响应对象实例。
     */
    public static <T> BaseResponseBean<T> getInstance(String json, Class<T> clazz)
    {
        JSONObject jo = JSON.parseObject(json);
        BaseResponseBean<T> res = new BaseResponseBean<T>();
        // A missing code field reads as 0 through getIntValue, so it looks like OK.
        res.code = jo.getIntValue("code");
        res.message = jo.getString("message");
        // The data field must be a JSON object and stays null when absent. Otherwise it is
        // re-serialized and parsed into clazz.
        JSONObject data = jo.getJSONObject("data");
        if(data != null)
        {
            res.data = JSON.parseObject(data.toJSONString(), clazz);
        }
        
        return res;
    }
    
    /**
     * Decodes the bytes as UTF-8 and delegates to the String overload, returning null if the
     * encoding is refused.
     */
    public static <T> BaseResponseBean<T> getInstance(byte[] json, Class<T> clazz)
    {
        BaseResponseBean<T> res = null;
        try
        {
            res = getInstance(new String(json, "utf-8"), clazz);
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        
        return res;
    }
    
    public static <T> BaseResponseBean<T> getInstance(byte[] json, int offset, int len, Class<T> clazz)
    {
        BaseResponseBean<T> res = null;
        try
        {
            res = getInstance(new String(json, offset, len, "utf-8"), clazz);
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        
        return res;
    }
}
