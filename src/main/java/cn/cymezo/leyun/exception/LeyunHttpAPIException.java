/*
 * Unchecked exception for HTTP API errors. The message constructor swaps a null message for a
 * fixed unknown-error-code text.
 */
package cn.cymezo.leyun.exception;

public class LeyunHttpAPIException extends RuntimeException {

	private static final long serialVersionUID = 5873181378190925712L;

	public LeyunHttpAPIException() {
		
	}

	public LeyunHttpAPIException(String message) {
		super(message==null?"未知的错误代码":message);
	}
	
}
