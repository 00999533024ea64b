/*
 * Response holder for a charge-point query, with an int response code, a description and an int
 * MigratePolicy. The capitalized field names are reused as setter parameter names.
 */
package cn.valrerex.sdk.pay.bean;

public class QueryChargePointResp {
	private int MigratePolicy;
	private int RspCode;
	private String RspDesc;

	public int getMigratePolicy() {
		return MigratePolicy;
	}

	public int getRspCode() {
		return RspCode;
	}

	public String getRspDesc() {
		return RspDesc;
	}

	public void setMigratePolicy(int MigratePolicy) {
		this.MigratePolicy = MigratePolicy;
	}

	public void setRspCode(int RspCode) {
		this.RspCode = RspCode;
	}

	public void setRspDesc(String RspDesc) {
		this.RspDesc = RspDesc;
	}
}
