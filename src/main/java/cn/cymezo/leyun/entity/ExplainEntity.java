/*
 * A single-field holder; code stays null until the parser sets it.
 */
package cn.cymezo.leyun.entity;

/**
 * The explain block of a reply: code "0" is success, any other is a Constant.errorMsg key.
 */
public class ExplainEntity {
	private String code;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
