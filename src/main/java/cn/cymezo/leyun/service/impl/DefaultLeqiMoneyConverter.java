/*
 * Passes the amount through unchanged as the Leqi money value, a one-to-one conversion.
 */
package cn.cymezo.leyun.service.impl;

import cn.cymezo.leyun.service.LeqiMoneyConverterInterface;

public class DefaultLeqiMoneyConverter implements LeqiMoneyConverterInterface {

public DefaultLeqiMoneyConverter(){
	
}
	
	@Override
	public double getLeqiMoney(double money) {
		return money;
	}

}
