/*
 * Shows the user's orders. init shows the wait dialog and starts GetOrder; onFinish hides the
 * dialog, stores the list and attaches an adapter that fills seven text views per row from each
 * Order. The orders field is set only in onFinish, so the adapter is created there, after the
 * field exists.
 */
package base.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import base.adapters.XSimpleAdapter;
import base.bean.Order;
import base.com.cn.R;
import base.interfaces.Callback;
import base.os.XFragment;
import base.task.GetOrder;

import java.util.ArrayList;

/**
 * 我的订单
 */
public class OrderFragment extends XFragment implements Callback<ArrayList<Order>> {
	private ArrayList<Order> orders;

	@Override
	protected int getResource() {
		return R.layout.fragment_order;
	}

	@Override
	protected void init() {
		((TextView) mainView.findViewById(R.id.header_title)).setText("我的订单");
		onCreateDialog("正在获取数据,请稍等...");
		addClosable(new GetOrder(this).execute());
	}

	@Override
	public void onFinish(ArrayList<Order> t) {
		onfinishDialog();
		// Null becomes an empty list, so the count is 0 and the empty view shows.
		orders = t != null ? t : new ArrayList<Order>();
		ListView lv = (ListView) mainView.findViewById(android.R.id.list);
		lv.setEmptyView(mainView.findViewById(android.R.id.empty));
		lv.setAdapter(new OrderAdapter(getActivity()));
	}

	class OrderAdapter extends XSimpleAdapter {
		OrderAdapter(Context context) {
			super(context);
		}

		@Override
		public int getCount() {
			return orders.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = bindView(convertView, parent);
			TextView[] tv = (TextView[]) view.getTag();
			Order order = orders.get(position);
			tv[0].setText(order.title);
			tv[1].setText(order.ordernum);
			tv[2].setText(order.num);
			tv[3].setText(order.price);
			tv[4].setText(order.getPayStatusString());
			tv[5].setText(order.getSendStatusString());
			tv[6].setText(order.getPayBtnString());
			// The pay text is always set, but the button shows only when isPayBtnVisible is true;
			// GONE drops it from the layout, so the row keeps no empty space for it.
			tv[6].setVisibility(order.isPayBtnVisible() ? View.VISIBLE : View.GONE);
			return view;
		}

		@Override
		protected int getResource() {
			return R.layout.list_item_product_order;
		}

		@Override
		protected Object createViewHolder(View view) {
			// The order of ids sets the tv indexes used in getView: title 0, order number 1,
			// quantity 2, price 3, pay status 4, order status 5, pay button 6. Adding a field
			// means changing both places in step.
			int[] ids = { R.id.title, R.id.orderNum, R.id.num, R.id.price, R.id.payStatus, R.id.orderStatus, R.id.pay };
			TextView[] tv = new TextView[ids.length];
			for (int i = 0; i < ids.length; i++) {
				tv[i] = (TextView) view.findViewById(ids[i]);
			}
			return tv;
		}
	}
}
