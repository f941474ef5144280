/*
 * General unchecked exception; the no-argument constructor leaves the message null.
 */
package cn.cymezo.leyun.exception;

public class LeyunException extends RuntimeException {

	private static final long serialVersionUID = 8381669544579295490L;

	public LeyunException() {
		
	}
    
	public LeyunException(String message){
		super(message);
	}
	
}
