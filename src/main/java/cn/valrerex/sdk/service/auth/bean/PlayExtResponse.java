/*
 * Suggested playback parameters parsed from the playExtResponse JSON of an auth reply and passed
 * to the callback.
 */
package cn.valrerex.sdk.service.auth.bean;

public class PlayExtResponse {

    private Codec codec;
    /**
     * Set to an empty string by the service unless the result code is SUCCESS and the auth type is
     * not FREE.
     */
    private String downloadUrl;
    private String playUrl;
    private String playUrl4Trial;

    public Codec getCodec() {
        return codec;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public String getPlayUrl4Trial() {
        return playUrl4Trial;
    }

    public void setCodec(Codec codec) {
        this.codec = codec;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public void setPlayUrl4Trial(String playUrl4Trial) {
        this.playUrl4Trial = playUrl4Trial;
    }
}
