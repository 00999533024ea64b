/*
 * Mutable bean for one bill entry: account type, an amount and a balance as longs, a sequence
 * number, time and type as strings, a description, an external id, an operation result code and a
 * free-form extension map. It holds no logic; each field is read and written through plain
 * accessors, and unset fields stay null or zero.
 */
package cn.valrerex.sdk.account.bean;

import java.util.Map;

public class Bill {
    private String accountType;
    
    private long amount;
    
    /**
     * Kept apart from amount; nothing here checks that the two agree.
     */
    private long balance;
    
    private String billSeqNum;
    
    /**
     * Stored as text; no date format is parsed or checked here.
     */
    private String billTime;
    
    private String billType;
    
    private String desc;
    
    /**
     * Values are untyped Objects, so readers must cast them; getExtInfo hands back the same map
     * reference, so changes made through it show up in this bill.
     */
    private Map<String,Object> extInfo;
    
    private String externalId;
    
    private String operResultCode;

    public String getAccountType() {
        return accountType;
    }

    public long getAmount() {
        return amount;
    }

    public long getBalance() {
        return balance;
    }

    public String getBillSeqNum() {
        return billSeqNum;
    }

    public String getBillTime() {
        return billTime;
    }

    public String getBillType() {
        return billType;
    }

    public String getDesc() {
        return desc;
    }

    public Map<String, Object> getExtInfo() {
        return extInfo;
    }

    public String getExternalId() {
        return externalId;
    }

    public String getOperResultCode() {
        return operResultCode;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public void setBalance(long balance) {
        this.balance = balance;
    }

    public void setBillSeqNum(String billSeqNum) {
        this.billSeqNum = billSeqNum;
    }

    public void setBillTime(String billTime) {
        this.billTime = billTime;
    }

    public void setBillType(String billType) {
        this.billType = billType;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setExtInfo(Map<String, Object> extInfo) {
        this.extInfo = extInfo;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    public void setOperResultCode(String operResultCode) {
        this.operResultCode = operResultCode;
    }
    
}
