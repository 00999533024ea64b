package cn.valrerex.sdk.service.auth.bean;

/**
 * 编码格式
 */
public enum Codec {
    /**
     * 低码率
     **/
    low,

    /**
     * 普通码率
     **/
    normal,

    /**
     * 高码率
     **/
    high,

    /**
     * 超高码率
     **/
    extreme_high,

    /**
     * 1080p
     **/
    _1080p
}
