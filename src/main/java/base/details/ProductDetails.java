package base.details;

import android.graphics.Paint;
import android.widget.TextView;

import base.bean.Product;
import base.com.cn.R;
import base.os.Configs;
import base.util.StringUtils;

/**
 * Activity for a product: it shows the crossed-out original and current prices, or the no-quote
 * text at zero. It then loads the logo, the address, phone and map coordinates, and the shared
 * content.
 */
public class ProductDetails extends DetailsActivity<Product> {
	@Override
	protected void initData() {
		if (data != null) {
			id = data.proid;
			title = data.title;
		}
	}

	@Override
	protected int getContextView() {
		return Configs.isShop ? R.layout.activity_product_details_shop
				: R.layout.activity_product_details;
	}

	@Override
	protected void flush() {
		if (data != null) {
			TextView mPrice1 = ((TextView) findViewById(R.id.price1));
			TextView mPrice2 = ((TextView) findViewById(R.id.price2));
			// Only anti-alias and strike-through remain on the original price's paint, because
			// setFlags overwrites the rest.
			mPrice1.getPaint().setFlags(
					Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
			// For example, an empty or "0" price2 yields 0, so the no-quote text replaces both
			// prices.
			if (isZeroPrice(data.price2)) {
				mPrice1.setText("");
				mPrice2.setText("暂无报价");
			} else {
				mPrice1.setText("￥：" + data.price1);
				mPrice2.setText("￥：" + data.price2);
			}
			loadBitmap(data.logo);
			// Real map coordinates are passed, so the navigate button shows unless either value is
			// "0".
			loadAddressPhone(data.address, data.maplat, data.maplng, data.tel);
			super.flush();
		}
	}

	/**
	 * Parses with 0d as the fallback and compares to zero. The check is the same as
	 * GroupDetails.isZeroPrice.
	 */
	public static boolean isZeroPrice(String price) {
		return StringUtils.toDouble(price, 0d) == 0;
	}
}
