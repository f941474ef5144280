/*
 * Plain holder for one charge record: seven string fields with matching getters and setters and no
 * conversion or checks. Unlike the list wrappers beside it, it does not extend AbstractEntity.
 */
package cn.cymezo.leyun.entity;

public class ChargeEntity {
	private String id;
	private String payments_id;
	/**
	 * Amount, fee and status stay as the raw text they were given, so callers parse them. Nothing
	 * here enforces a numeric format.
	 */
	private String amount;
	/**
	 * The dateline is stored as received, in whatever form the caller supplies.
	 */
	private String dateline;
	private String pay_fee;
	private String pay_status;
	private String pay_type_id;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getPayments_id() {
		return payments_id;
	}
	public void setPayments_id(String payments_id) {
		this.payments_id = payments_id;
	}
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public String getDateline() {
		return dateline;
	}
	public void setDateline(String dateline) {
		this.dateline = dateline;
	}
	public String getPay_fee() {
		return pay_fee;
	}
	public void setPay_fee(String pay_fee) {
		this.pay_fee = pay_fee;
	}
	public String getPay_status() {
		return pay_status;
	}
	public void setPay_status(String pay_status) {
		this.pay_status = pay_status;
	}
	public String getPay_type_id() {
		return pay_type_id;
	}
	public void setPay_type_id(String pay_type_id) {
		this.pay_type_id = pay_type_id;
	}
	
	
}
