/*
 * Plain bean pairing an account type with an amount held as a long; it has no logic beyond getters
 * and setters.
 */
package cn.valrerex.sdk.account.bean;

public class Balance {
    private String accountType;

    private long amount;

    public String getAccountType() {
        return accountType;
    }

    public long getAmount() {
        return amount;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }
}
