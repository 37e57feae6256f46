/*
 * Lets the user pick a delivery address. init shows a wait dialog and starts GetAddress with this
 * fragment as callback; onFinish hides the dialog and fills the list. A tap returns the chosen
 * address id under the extra address with RESULT_OK, then finishes the activity. The addresses
 * field is set only in onFinish, and the adapter and click handler both read it, so both rely on
 * onFinish having run first.
 */
package base.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import base.adapters.XSimpleAdapter;
import base.bean.Address;
import base.com.cn.R;
import base.interfaces.Callback;
import base.os.XFragment;
import base.task.GetAddress;

import java.util.ArrayList;

/**
 * 选择收货地址, 以 "address"(地址ID) 返回
 */
public class AddressListFragment extends XFragment implements Callback<ArrayList<Address>>,
		AdapterView.OnItemClickListener {
	private ArrayList<Address> addresses;

	@Override
	protected int getResource() {
		return R.layout.fragment_address_list;
	}

	@Override
	protected void init() {
		((TextView) mainView.findViewById(R.id.header_title)).setText("选择收货地址");
		onCreateDialog("正在获取数据,请稍等...");
		// Registering the returned task lets onDestroyView close it.
		addClosable(new GetAddress(this).execute());
	}

	@Override
	public void onFinish(ArrayList<Address> t) {
		onfinishDialog();
		// A null result becomes an empty list, so the adapter count is 0 and the empty view shows.
		addresses = t != null ? t : new ArrayList<Address>();
		ListView lv = (ListView) mainView.findViewById(android.R.id.list);
		lv.setEmptyView(mainView.findViewById(android.R.id.empty));
		lv.setAdapter(new AddressAdapter(getActivity()));
		lv.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent data = new Intent();
		// position indexes addresses directly because the list adds no header views.
		data.putExtra("address", addresses.get(position).id);
		getActivity().setResult(Activity.RESULT_OK, data);
		getActivity().finish();
	}

	class AddressAdapter extends XSimpleAdapter {
		AddressAdapter(Context context) {
			super(context);
		}

		@Override
		public int getCount() {
			return addresses.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = bindView(convertView, parent);
			// The tag is cast to the array createViewHolder builds, so indexes 0 to 3 follow that
			// array's order: name, phone, address, postcode.
			TextView[] tv = (TextView[]) view.getTag();
			Address address = addresses.get(position);
			tv[0].setText(address.realname);
			tv[1].setText(address.tel);
			tv[2].setText(address.address);
			tv[3].setText(address.postcode);
			return view;
		}

		@Override
		protected int getResource() {
			return R.layout.fragment_address_info;
		}

		@Override
		protected Object createViewHolder(View view) {
			return new TextView[] { (TextView) view.findViewById(R.id.realname), (TextView) view.findViewById(R.id.tel),
					(TextView) view.findViewById(R.id.address), (TextView) view.findViewById(R.id.postcode) };
		}
	}
}
