package cn.valrerex.sdk.common.constants;

/**
 * 保存三个值，用于区分是从哪种启动方式中返回（认证失败，跳转失败，认证成功）
 */
public class ActivityResult {

    /**
     * 无效值
     */
    public static final int INVALID_RESULT = 0;

    /**
     * 认证结果成功时的标记
     */
    public static final int SUCCESS_RESULT = 1;


    /**
     * 认证失败时的标记
     */
    public static final int FAILURE_RESULT = 2;
}
