/*
 * Binder like OnClickBinder, except that every click opens the details screen with the bean under
 * the fixed type "image", which Skip.getClass maps to NewsDetails.
 */
package base;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import base.adapters.Adapters;
import base.bean.XBean;

public class OnClickImageBinder extends Adapters.XBinder implements View.OnClickListener {

    public OnClickImageBinder(Context context, Adapters.XTransformation transformation) {
        super(context, transformation);
    }

    @Override
    public boolean bind(View view, final XBean xBean, String column) {

        if (view instanceof ImageView) {
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Skip.toDetails(mContext, xBean, "image");
                }
            });
        } else {
            view.setTag(xBean);
            view.setOnClickListener(this);
        }

        return true;
    }

    @Override
    public void onClick(View v) {
        // The tag type is checked, so a view whose tag holds no XBean ignores the click instead of
        // failing the cast.
        Object o = v.getTag();
        if (o instanceof XBean) {
            Skip.toDetails(mContext, (XBean) o, "image");
        }
    }
}
