/*
 * Carries the billing details attached to a Payment as strings: merchant code, operator code,
 * agreement description, product id and billing method.
 */
package cn.valrerex.sdk.pay.bean.sales;

import java.io.Serializable;

/**
 * Defines no equals or hashCode, so two instances compare by identity. Every field stays null
 * until its setter runs, and the accessors neither check nor convert values.
 */
public class Charge implements Serializable {

    private static final long serialVersionUID = 2563920315478211864L;

    /**
     * 商户号
     */
    private String cpCode;
    /**
     * 运营商代码
     */
    private String operCode;
    /**
     * 约定描述
     */
    private String fileData;
    /**
     * 产品id
     */
    private String productId;
    /**
     * 计费方式
     */
    private String operType;

    public String getCpCode() {
        return cpCode;
    }

    public String getFileData() {
        return fileData;
    }

    public String getOperCode() {
        return operCode;
    }

    public String getOperType() {
        return operType;
    }

    public String getProductId() {
        return productId;
    }

    public void setCpCode(String cpCode) {
        this.cpCode = cpCode;
    }

    public void setFileData(String fileData) {
        this.fileData = fileData;
    }

    public void setOperCode(String operCode) {
        this.operCode = operCode;
    }

    public void setOperType(String operType) {
        this.operType = operType;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

}
