/*
 * Binder that writes a status column into a TextView and colours the value "未开始" differently from
 * every other value; views that are not TextViews are left untouched.
 */
package base;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import base.adapters.Adapters;
import base.bean.XBean;

public class ShowStatusBinder extends Adapters.XBinder {
    public ShowStatusBinder(Context context, Adapters.XTransformation transformation) {
        super(context, transformation);
    }

    @Override
    public boolean bind(View view, XBean xBean, String column) {
        String status = xBean.getString(column);
        if (view instanceof TextView) {
            ((TextView) view).setText(status);
            ((TextView) view).setTextColor("未开始".equals(status) ? 0xffb60005 : 0xff000000);
        }

        return false;
    }
}
