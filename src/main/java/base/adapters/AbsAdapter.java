/*
 * Paged list adapter whose pages come from a GetData task fed with the menu's type, chid, page
 * number and typeid, plus an area parameter when limited.
 */
package base.adapters;

import android.content.Context;

import base.bean.Menu;
import base.bean.XBean;
import base.com.cn.R;
import base.os.Configs;
import base.task.GetData;

public class AbsAdapter<T extends XBean> extends XListViewAdapter<T>{
	boolean limited = false;
	Menu menu;
	public AbsAdapter(Context context, int xmlId, int rowCount,Menu menu) {
		super(context, xmlId,rowCount);
		this.menu=menu;
		if(Configs.isLimited){
			String[] citys= context.getResources().getStringArray(R.array.menu_ids);
			String chid=menu.chid;
			String chid1=menu.chid1;
			// Limited is set only when Configs.isLimited is on and chid or chid1 matches an entry
			// of menu_ids.
			for(int i=citys.length;--i>=0;){
				if(citys[i].equals(chid1)|citys[i].equals(chid)){
					limited=true;
					break;
				}
			}
		}
	}

	@Override
	protected void getData(int page) {
		String area=limited ? "&area="+Configs.area:"";
		new GetData<T>(this).execute(menu.type,menu.chid,String.valueOf(page),menu.typeid,area);
	}

}
