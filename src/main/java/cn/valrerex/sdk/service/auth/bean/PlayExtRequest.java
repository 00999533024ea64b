/*
 * Optional playback preferences sent with an auth request; the service serialises the whole object
 * under the playExtRequest key of the signed request JSON.
 */
package cn.valrerex.sdk.service.auth.bean;

import cn.valrerex.sdk.common.constants.Carrier;
import cn.valrerex.sdk.common.constants.NetworkType;

/**
 * 服务鉴权的播放请求
 */
public class PlayExtRequest {
    /**
     * 运营商
     **/
    private Carrier carrier;
    /**
     * The service replaces extInfo with a stored myExtInfo value when one exists, so a value set
     * here may not be the one sent.
     */
    private String extInfo;
    private NetworkType networkType;
    private Codec preferredCodec;

    public Carrier getCarrier() {
        return carrier;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public NetworkType getNetworkType() {
        return networkType;
    }

    public Codec getPreferredCodec() {
        return preferredCodec;
    }

    public void setCarrier(Carrier carrier) {
        this.carrier = carrier;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public void setNetworkType(NetworkType networkType) {
        this.networkType = networkType;
    }

    public void setPreferredCodec(Codec preferredCodec) {
        this.preferredCodec = preferredCodec;
    }
}
