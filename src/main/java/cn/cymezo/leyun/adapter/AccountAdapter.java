/*
 * Backs a ListView with one of two record lists, chosen once by type in the constructor. Every
 * later call goes through list() to that same list. getView reuses a recycled row when one is
 * given and fills its four text fields from the charge or consume item, using the same type test.
 */
package cn.cymezo.leyun.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cymezo.leyun.R;
import cn.cymezo.leyun.entity.AbstractEntity;
import cn.cymezo.leyun.entity.ChargeEntity;
import cn.cymezo.leyun.entity.ChargeListEntity;
import cn.cymezo.leyun.entity.ConsumeEntity;
import cn.cymezo.leyun.entity.ConsumeListEntity;
import cn.cymezo.leyun.ui.AccountActivity;

import java.util.List;

/**
 * 充值记录和消费记录列表适配器: type 0 lists recharge records (chargeList), type 1 consume
 * records (consumeList); each row shows its order number, date, amount and kind.
 */
public class AccountAdapter extends BaseAdapter {

	private AccountActivity activity;
	private int type;
	/**
	 * Only the list that matches type is set and the other stays null, so outside code must know
	 * type before reading either field.
	 */
	public ChargeListEntity chargeList;
	public ConsumeListEntity consumeList;

	public AccountAdapter(AccountActivity activity, AbstractEntity entity, int type) {
		this.activity = activity;
		this.type = type;
		// Any type other than 0 counts as consume, so the entity must then be a ConsumeListEntity
		// or the cast throws ClassCastException.
		if (type == 0) {
			chargeList = (ChargeListEntity) entity;
		} else {
			consumeList = (ConsumeListEntity) entity;
		}
	}

	private List<Object> list() {
		return type == 0 ? chargeList.getChargeEntityList() : consumeList.getConsumeEntityList();
	}

	public int getCount() {
		return list().size();
	}

	public Object getItem(int position) {
		return list().get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView
				: activity.getLayoutInflater().inflate(R.layout.lewan_recharge_list_row, null);
		String order, date, money, kind;
		if (type == 0) {
			ChargeEntity c = (ChargeEntity) getItem(position);
			order = c.getPayments_id();
			date = c.getDateline();
			money = c.getAmount();
			kind = "充值";
		} else {
			ConsumeEntity c = (ConsumeEntity) getItem(position);
			order = c.getId();
			date = c.getCreate_time();
			money = c.getLemoney();
			kind = c.getApp_name();
		}
		((TextView) row.findViewById(R.id.lewan_recharge_list_row_order_num)).setText(order);
		((TextView) row.findViewById(R.id.lewan_recharge_list_row_date)).setText(date);
		((TextView) row.findViewById(R.id.lewan_recharge_list_row_money)).setText(money);
		((TextView) row.findViewById(R.id.lewan_recharge_list_row_type)).setText(kind);
		return row;
	}
}
