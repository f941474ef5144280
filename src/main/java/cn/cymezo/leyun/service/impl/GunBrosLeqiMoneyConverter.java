/*
 * Converts an amount to Leqi money by multiplying it by ten, so 2.5 becomes 25.0.
 */
package cn.cymezo.leyun.service.impl;

import cn.cymezo.leyun.service.LeqiMoneyConverterInterface;

public class GunBrosLeqiMoneyConverter implements LeqiMoneyConverterInterface {

	public GunBrosLeqiMoneyConverter(){
		
	}
	
	@Override
	public double getLeqiMoney(double money) {
		return money*10;
	}

}
