/*
 * Gives every reply type the same status and sign fields, so reply-handling code can check
 * ExplainEntity's code through this base type.
 */
package cn.cymezo.leyun.entity;

/**
 * Base of the reply entities: the explain block (the reply's code) and the sign the server echoes.
 * setSign is declared here so that the XML parser fills sign on the direct subclasses.
 */
public abstract class AbstractEntity {
	/**
	 * Null until a parser sets it.
	 */
	private ExplainEntity explainEntity;

	private String sign;

	public ExplainEntity getExplainEntity() {
		return explainEntity;
	}

	public void setExplainEntity(ExplainEntity explainEntity) {
		this.explainEntity = explainEntity;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
}
