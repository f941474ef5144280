/*
 * Checked exception for an HTTP timeout; the no-argument constructor supplies the message
 * "Http-TimeOut".
 */
package cn.cymezo.leyun.exception;

public class HttpTimeOutException extends Exception {

	private static final long serialVersionUID = 1805411739494128578L;

	public HttpTimeOutException() {
		super("Http-TimeOut");
	}
	
    public HttpTimeOutException(String message){
    	super(message);
    }     
}
