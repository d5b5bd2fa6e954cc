/*
 * Fragment base; subclasses implement requestData, and ifFirstLoad starts true.
 */
package com.meltenex.warmhome.common.module;

import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment {
	
	public boolean ifFirstLoad = true;

	public abstract void requestData();

}
