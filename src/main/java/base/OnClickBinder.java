/*
 * List-item binder that makes each bound view open the screen its bean points to. Image views get
 * their own listener that captures the bean. Other views carry the bean in their tag and share
 * this binder as their listener. Both paths end in toBeans, which sends menus to Skip.toActivity
 * and every other bean to Skip.toDetails.
 */
package base;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import base.adapters.Adapters;
import base.bean.Comment;
import base.bean.Favorite;
import base.bean.Menu;
import base.bean.XBean;
import base.os.Configs;

public class OnClickBinder extends Adapters.XBinder implements View.OnClickListener {

	public OnClickBinder(Context context,
			Adapters.XTransformation transformation) {
		super(context, transformation);
	}

	@Override
	public boolean bind(View view, final XBean xBean, String column) {

		if (view instanceof ImageView) {
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					toBeans(xBean);
				}
			});
		} else {
			view.setTag(xBean);
			view.setOnClickListener(this);
		}

		return true;
	}

	/**
	 * Menus open a channel screen, with the advert flag set only when adverts are on and the
	 * menu's chid is in Configs.advSets. Comments and favorites are redirected to the item they
	 * refer to, using that item's stored type, id and title. Any other bean is passed whole under
	 * its own type.
	 */
	public void toBeans(XBean xBean) {
		final String type = xBean.type();

		if ("menu".equals(type)) {
			final Menu menu = (Menu) xBean;
			if (Configs.isHasAdv) {
				Skip.toActivity(mContext, menu, Configs.advSets.contains(menu.chid));
			} else {
				Skip.toActivity(mContext, menu);
			}
			return;
		}

		String linkId;
		String title;
		final String datatype;

		if ("comment".equals(type)) {
			final Comment comment = (Comment) xBean;
			datatype = comment.type;
			linkId = comment.linkid;
			title = comment.title;
		} else if ("favorite".equals(type)) {
			final Favorite favorite = (Favorite) xBean;
			datatype = favorite.infotype;
			linkId = favorite.infoid;
			title = favorite.infotitle;
		} else {
			Skip.toDetails(mContext, xBean, type);
			return;
		}

		Skip.toDetails(mContext, datatype, linkId, title);
	}

	@Override
	public void onClick(View v) {
		// The tag was set in bind, so every view that reaches this listener holds an XBean.
		toBeans((XBean) v.getTag());
	}
}
