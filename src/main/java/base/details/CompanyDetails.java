/*
 * Activity for a company: it takes id and title from the bean, then shows the logo, address and
 * phone, and the shared content.
 */
package base.details;

import base.bean.Company;

public class CompanyDetails extends  DetailsActivity<Company>{

	@Override
	protected void initData() {
		if (data != null) {
			id = data.id;
			title = data.title;
		}
	}

	

	@Override
	protected void flush() {
		if (data != null) {
			loadBitmap(data.logo);
			loadAddressPhone(data.address, data.maplat, data.maplng, data.tel);
			super.flush();
		}
	}
}
