/*
 * Shows sub-channels as a grid whose column count comes from the typeId argument, and registers
 * the adapter so it closes with the view.
 */
package base.fragment;

import android.widget.GridView;

import base.bean.Menu;
import base.com.cn.R;
import base.view.MenuListView;

import java.util.ArrayList;

/**
 * 子栏目九宫格: typeId 2 每行三个, 3 每行四个
 */
public class MenuSudoFragment extends MenuFragment {

	@Override
	protected int getResource() {
		return R.layout.fragment_menu_sudoku;
	}

	@Override
	public void onFinish(ArrayList<Menu> menus) {
		if (menus != null) {
			GridView grid = (GridView) mainView.findViewById(R.id.listView);
			// Columns are typeId plus one; e.g. typeId 2 gives three columns and typeId 3 gives
			// four.
			grid.setNumColumns(getArguments().getInt("typeId") + 1);
			MenuListView.ListAdapter<Menu> adapter = new MenuListView.ListAdapter<Menu>(getActivity(),
					R.xml.adapter_sudoku_menu, menus);
			addClosable(adapter);
			grid.setAdapter(adapter);
		}
	}
}
