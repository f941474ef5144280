/*
 * Eager singleton that hands out a converter chosen from SystemCache.APPID. A new converter object
 * is created on every getLeqiConverter call, so the choice follows whatever APPID holds at that
 * moment.
 */
package cn.cymezo.leyun.service;

import cn.cymezo.leyun.cache.SystemCache;
import cn.cymezo.leyun.service.impl.DefaultLeqiMoneyConverter;
import cn.cymezo.leyun.service.impl.GunBrosLeqiMoneyConverter;

/**
 * 提供乐趣豆转换接口
 */
public class LeqiMoneyConverterFactory {

	private static final LeqiMoneyConverterFactory factory = new LeqiMoneyConverterFactory();
	
	private LeqiMoneyConverterFactory(){
		
	}
	
	public static LeqiMoneyConverterFactory instance(){
		return factory;
	}
	
	public LeqiMoneyConverterInterface getLeqiConverter(){
		if("".equals(SystemCache.APPID)){
			return new GunBrosLeqiMoneyConverter();
		}else{
			return new DefaultLeqiMoneyConverter();
		}
	}
	
}
