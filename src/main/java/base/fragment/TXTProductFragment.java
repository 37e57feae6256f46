/*
 * Bare fragment subclass that returns 0 as its layout resource.
 */
package base.fragment;

import base.os.XFragment;

public class TXTProductFragment extends XFragment {
	@Override
	protected int getResource() {
		return 0;
	}
}
