/*
 * Converts a double amount into a double result through getLeqiMoney.
 */
package cn.cymezo.leyun.service;

public interface LeqiMoneyConverterInterface {
	
	double getLeqiMoney(double amount);

}
