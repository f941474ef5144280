/*
 * Holds eight independent text slots, smsMessage1 to smsMessage8, each with a getter and setter.
 * Nothing here fills them from a table.
 */
package cn.cymezo.leyun.entity;

public class SMSChargeEntity extends AbstractEntity {
	/**
	 * Each slot starts null and is read back exactly as last set. There is no list or index
	 * access, so adding a ninth slot means adding a field and its two accessors.
	 */
	private java.lang.String smsMessage1;
	private java.lang.String smsMessage2;
	private java.lang.String smsMessage3;
	private java.lang.String smsMessage4;
	private java.lang.String smsMessage5;
	private java.lang.String smsMessage6;
	private java.lang.String smsMessage7;
	private java.lang.String smsMessage8;

	public java.lang.String getSmsMessage1() {
		return smsMessage1;
	}

	public void setSmsMessage1(java.lang.String smsMessage1) {
		this.smsMessage1 = smsMessage1;
	}

	public java.lang.String getSmsMessage2() {
		return smsMessage2;
	}

	public void setSmsMessage2(java.lang.String smsMessage2) {
		this.smsMessage2 = smsMessage2;
	}

	public java.lang.String getSmsMessage3() {
		return smsMessage3;
	}

	public void setSmsMessage3(java.lang.String smsMessage3) {
		this.smsMessage3 = smsMessage3;
	}

	public java.lang.String getSmsMessage4() {
		return smsMessage4;
	}

	public void setSmsMessage4(java.lang.String smsMessage4) {
		this.smsMessage4 = smsMessage4;
	}

	public java.lang.String getSmsMessage5() {
		return smsMessage5;
	}

	public void setSmsMessage5(java.lang.String smsMessage5) {
		this.smsMessage5 = smsMessage5;
	}

	public java.lang.String getSmsMessage6() {
		return smsMessage6;
	}

	public void setSmsMessage6(java.lang.String smsMessage6) {
		this.smsMessage6 = smsMessage6;
	}

	public java.lang.String getSmsMessage7() {
		return smsMessage7;
	}

	public void setSmsMessage7(java.lang.String smsMessage7) {
		this.smsMessage7 = smsMessage7;
	}

	public java.lang.String getSmsMessage8() {
		return smsMessage8;
	}

	public void setSmsMessage8(java.lang.String smsMessage8) {
		this.smsMessage8 = smsMessage8;
	}
}
