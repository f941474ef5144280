/*
 * Callback interface whose single method receives a status string as the initialization result.
 */
package cn.cymezo.leyun.listen;

public interface InitedListener {
	public void getInitedResult(String status);
}
