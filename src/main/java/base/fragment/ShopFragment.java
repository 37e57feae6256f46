/*
 * Shopping-cart screen built on LoginFragment. flush shows a wait dialog and runs GetShop, and its
 * callback totals the cart, installs a fresh ShopAdapter and wires the footer checkout and header
 * order buttons. An address returned in onActivityResult places an order, and a non-empty reply
 * empties the list. Each row's delete, plus and minus buttons call the server, and on a reply of 1
 * they change the Shop and call notifyDataSetChanged, which also recomputes the footer total. The
 * static shopFragment points at the live instance between onCreateView and onDestroyView.
 */
package base.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import base.Skip;
import base.adapters.XSimpleAdapter;
import base.bean.Shop;
import base.com.cn.R;
import base.interfaces.Callback;
import base.interfaces.XClosable;
import base.os.Configs;
import base.os.XApplication;
import base.task.GetShop;
import base.task.Task;
import base.util.ImageLoader;
import base.util.NetUtils;
import base.util.StringUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ShopFragment extends LoginFragment {
	
	@Override
	protected String header() {
		return "购物车";
	}
	/**
	 * Set in onCreateView and cleared in onDestroyView, so it is non-null only while this
	 * fragment's view exists.
	 */
	public static ShopFragment shopFragment;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		shopFragment = this;
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	@Override
	public void onDestroyView() {
		shopFragment = null;
		super.onDestroyView();
	}
	/**
	 * Null until the first GetShop result arrives; flush replaces it each time.
	 */
	ShopAdapter shopAdapter = null;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Does not check requestCode or resultCode; any returned intent is read for an address.
		if (data != null) {
			final String address = data.getStringExtra("address");
			if (StringUtils.isEmpty(address)) {
				Toast.makeText(getActivity(), "地址选择失败!", Toast.LENGTH_SHORT).show();
			} else {
				onCreateDialog("正在下订单,请稍等...");
				new Task<String>() {
					@Override
					protected String doInBackground(String... params) {
						// Sends uid, chosen address and CID as query parts of the order request.
						return NetUtils.getData("http://appserver.example/MobiSoft/",
								"Order_Add?obj.uid=", XApplication
										.getInstance().getUid(),
								"&obj.addr=", address, "&obj.cid=",Configs.CID);
					}

					@Override
					protected void onPostExecute(int what, String result) {
						super.onPostExecute(what, result);
						onfinishDialog();
						// Any non-empty reply counts as success; clearing the list and notifying
						// resets the total to 0.
						if (StringUtils.isEmpty(result)) {
							Toast.makeText(getActivity(), "下订单失败!",
									Toast.LENGTH_SHORT).show();
						} else {
							shopAdapter.mList.clear();
							shopAdapter.notifyDataSetChanged();
						}
					}
				}.execute();
			}
		}
	}

	@Override
	protected void flush() {
		super.flush();
		Callback<ArrayList<Shop>> shopsCallback = new Callback<ArrayList<Shop>>() {
			@SuppressWarnings("deprecation")
			@Override
			public void onFinish(ArrayList<Shop> t) {
				onfinishDialog();
				// A null result leaves the previous adapter and listeners in place.
				if (t != null) {
					flushTotal(t);
					ListView lv = (ListView) mainView
							.findViewById(android.R.id.list);
					lv.setEmptyView(mainView
							.findViewById(android.R.id.empty));
					shopAdapter = new ShopAdapter(getActivity(), t);
					// Registered with addClosable so the adapter's image loader is closed with the
					// fragment.
					addClosable(shopAdapter);
					lv.setAdapter(shopAdapter);
					mainView.findViewById(R.id.footerBtn).setOnClickListener(
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// Checkout is refused while the cart is empty.
									if (shopAdapter.getCount() == 0) {
										Toast.makeText(getActivity(),"购物车没有商品!", Toast.LENGTH_SHORT).show();
									} else {
										Skip.toActivity(getActivity(),
												AddressListFragment.class,null,1);
									}
								}
							});
					mainView.findViewById(R.id.header_btn_extra)
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									Skip.toActivity(getActivity(),
											OrderFragment.class);
								}
							});
				}
			}
		};
		// Shown before the request; the callback dismisses it whether or not data came back.
		onCreateDialog("正在获取数据,请稍等...");
		addClosable(new GetShop(shopsCallback).execute());
	}

	void flushTotal(ArrayList<Shop> t) {
		// Sums price times quantity, with unparsable values counted as 0; e.g. items ("12.5", "3")
		// and ("8", "2") give 37.5 + 16 = 53.5, formatted with the default-locale number format. A
		// null list gives 0.
		double d = 0;
		if (t != null) {
			int i = t.size();
			while (--i >= 0) {
				d += StringUtils.toDouble(t.get(i).price, 0)
						* StringUtils.toInteger(t.get(i).num, 0);
			}
		}
		TextView tv = (TextView) mainView.findViewById(R.id.footerTitle);
		tv.setText("总计：￥" + DecimalFormat.getInstance().format(d));
	}

	@Override
	protected int getSubResource() {
		return R.layout.fragment_shop;
	}

	/**
	 * Rows show one Shop each, and row buttons change the shared mList or the Shop's num only
	 * after the server replies 1.
	 */
	class ShopAdapter extends XSimpleAdapter implements XClosable {
		public ArrayList<Shop> mList;
		ImageLoader il;

		public ShopAdapter(Context context, ArrayList<Shop> mList) {
			super(context);
			this.mList = mList;
		}

		@Override
		public int getCount() {
			// A null list counts as empty.
			return mList != null ? mList.size() : 0;
		}

		@Override
		public void notifyDataSetChanged() {
			// Recomputes the footer total before the rows are redrawn, so every list change keeps
			// the total in step.
			flushTotal(mList);
			super.notifyDataSetChanged();
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final View view = bindView(convertView, parent);
			// Created on the first getView and closed by close().
			if (il == null)
				il = ImageLoader.getInstance(mContext);
			ViewHolder vh = (ViewHolder) view.getTag();

			final Shop shop = mList.get(position);
			il.download("http://appserver.example/MobiSoftManage/upload/" + shop.logo, vh.logo);
			vh.num.setText(shop.num);
			vh.price.setText(shop.price);
			vh.title.setText(shop.title);
			
			vh.del.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onCreateDialog("正在删除，请稍等...");
					new Task<Integer>() {
						@Override
						protected Integer doInBackground(String... params) {
							String result = NetUtils.getData("http://appserver.example/MobiSoft/",
									"Cart_Del?id=",shop.id,"&uid=",XApplication.getInstance().getUid());
							// An unparsable reply becomes 0 and is treated as failure.
							return StringUtils.toInteger(result, 0);
						}

						@Override
						protected void onPostExecute(int what, Integer t) {
							super.onPostExecute(what, t);
							String text = "删除失败";
							
							if(t != null && t == 1){
								text = "删除成功";
								// Removes the captured Shop object, not the position, so it stays
								// correct if rows moved while the request ran.
								mList.remove(shop);
								notifyDataSetChanged();
							}
							
							onfinishDialog();
							Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
						}
					}.execute();
				}
			});
			
			// Quantity as it was when the row was bound; each request sends num±1 from it, e.g.
			// num 3 sends 4 for plus, and notifyDataSetChanged rebinds the row with the new value.
			final int num = StringUtils.toInteger(shop.num, 0);
			vh.add.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onCreateDialog("正在添加，请稍等...");
					
					new Task<Integer>() {
						@Override
						protected Integer doInBackground(String... params) {
							String result = NetUtils.getData("http://appserver.example/MobiSoft/",
									"Cart_Num?id=",shop.id,
									"&num="+(num+1),
									"&uid=",XApplication.getInstance().getUid());
							return StringUtils.toInteger(result, 0);
						}

						@Override
						protected void onPostExecute(int what, Integer t) {
							super.onPostExecute(what, t);
							String text = null;
							
							if(t != null && t == 1){
								shop.num = String.valueOf(num+1);
								text = "添加成功";
								notifyDataSetChanged();
							}else if("0".equals(shop.isGroup)){
								text = "添加失败";
							}else {
								text = "该产品只能购买一个";
							}
							
							onfinishDialog();
							Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
						}
					}.execute();
				}
			});
			
			vh.sub.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// At quantity 1 no request is sent, so minus never asks for 0; the user is
					// pointed to delete.
					if(num == 1){
						Toast.makeText(mContext, "请直接删除改产品！", Toast.LENGTH_SHORT).show();
					}else {
						onCreateDialog("正在减少，请稍等...");
						new Task<Integer>() {
							@Override
							protected Integer doInBackground(String... params) {
								String result = NetUtils.getData("http://appserver.example/MobiSoft/",
										"Cart_Num?id=",shop.id,
										"&num="+(num-1),
										"&uid=",XApplication.getInstance().getUid());
								return StringUtils.toInteger(result, 0);
							}

							@Override
							protected void onPostExecute(int what, Integer t) {
								super.onPostExecute(what, t);
								String text = "减少失败";
								
								if(t != null && t == 1){
									text = "减少成功";
									shop.num = String.valueOf(num-1);
									notifyDataSetChanged();
								}
								
								onfinishDialog();
								Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
							}
						}.execute();
					}
				}
			});
			
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// isGroup "0" opens the details as a product, anything else as a group.
					Skip.toDetails(mContext,"0".equals(shop.isGroup)?"product":"group",shop.proid,shop.title);
				}
			});
			
			return view;
		}

		@Override
		protected int getResource() {
			return R.layout.shop_cart_item;
		}

		@Override
		protected Object createViewHolder(View convertView) {
			ViewHolder vh = new ViewHolder();
			vh.logo = (ImageView) convertView.findViewById(R.id.logo);
			vh.title = (TextView) convertView.findViewById(R.id.title);
			vh.num = (TextView) convertView.findViewById(R.id.num);
			vh.price = (TextView) convertView.findViewById(R.id.price);
			vh.del = (ImageView) convertView.findViewById(R.id.delete);
			vh.add = (ImageView) convertView.findViewById(R.id.add);
			vh.sub = (ImageView) convertView.findViewById(R.id.sub);
			return vh;
		}

		@Override
		public void close() {
			if (il != null)
				il.close();
		}

		class ViewHolder {
			ImageView logo;
			ImageView del;
			TextView title;
			TextView num;
			TextView price;
			ImageView add;
			ImageView sub;
		}
	}
}
