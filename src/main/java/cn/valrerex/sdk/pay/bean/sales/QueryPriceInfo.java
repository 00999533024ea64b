/*
 * Carries a price query for one item: its goods type, its asset id and a map of string properties.
 * The fields start null and values are stored as given. The class is not Serializable and defines
 * no equality of its own.
 */
package cn.valrerex.sdk.pay.bean.sales;

import java.util.Map;

public class QueryPriceInfo {

    /**
     * 商品类型
     * 单集 = CLIP
     * 直播频道 = 9030
     * 包月 = 11000
     */
    private String goodsType;

    /**
     * 资产id
     */
    private String goodsId;

    /**
     * 商品属性
     */
    private Map<String, String> goodsProperties;

    public String getGoodsId() {
        return goodsId;
    }

    public Map<String, String> getGoodsProperties() {
        return goodsProperties;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsProperties(Map<String, String> goodsProperties) {
        this.goodsProperties = goodsProperties;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

}
