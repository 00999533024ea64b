/*
 * String constants naming how a resourceId value should be read. Each constant's value equals its
 * own name, so it can be stored or sent as plain text.
 */
package cn.valrerex.sdk.common.constants;

/**
 * SDK能力可以支持简易的类型设置
 * 
 * 
 */
public class ResourceType {

    /**
     * 5个平台的资源ID，当resourceType 为 PMS_PRODUCT_ID/POMS_PROGRAM_ID/POMS_PKG_ID/POMS_SHELL_ID/POMS_ALBUM_ID时，resourceId即为
     * 服务方定义的这5类资源ID
     */
    public static final String PMS_PRODUCT_ID = "PMS_PRODUCT_ID";// 福利派单中的产品ID
    /**
     * Like PMS_PRODUCT_ID above, each of these four POMS types means resourceId is the service's
     * own ID of that kind.
     */
    public static final String POMS_PROGRAM_ID = "POMS_PROGRAM_ID";
    public static final String POMS_PKG_ID = "POMS_PKG_ID";
    public static final String POMS_SHELL_ID = "POMS_SHELL_ID";
    public static final String POMS_ALBUM_ID = "POMS_ALBUM_ID";

    /**
     * 运营平台拍平后的ID，当resourceType为MMS_ID时，resourceId即三个平台逻辑拼接后的ID
     */
    public static final String MMS_ID = "MMS_ID";

    /**
     * 上述两种类型均无法使用的情况下，可设置为MEMBER_ID，此时resourceId = MEMBER_ID
     */
    public static final String MEMBER_ID = "MEMBER_ID";
}
