/*
 * Lets fragments switch among sibling fragments by showing one and hiding the rest in a single
 * FragmentTransaction, tracking the current and previous index. A parent calls initFragment to own
 * listChildFragments. Each child calls initParentFragment, which points its listFragments at that
 * same list and uses the parent's fragment manager. Methods named for Child act on this fragment's
 * own children, and those named InParent act on its siblings through the parent.
 */
package com.talvono;

import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

public class BaseFragment extends Fragment { 
	
	public BaseFragment parentFragment; 
	protected List<BaseFragment> listChildFragments; 
	
	protected List<BaseFragment> listFragments; 	
	protected FragmentManager fm; 
	protected FragmentManager fmParent; 
	
	protected int curFragment; 
	protected int preFragment;
	
	protected void initFragment() {
		fm = getFragmentManager();
		
		listChildFragments = new ArrayList<BaseFragment>();
		
		preFragment = 0; 
		curFragment = 0;
	}
	
	
	protected void initParentFragment(BaseFragment parent) { 
		this.parentFragment = parent;
		fmParent  = parentFragment.getFragmentManager();		
		// Shares the parent's list object rather than copying it, so children the parent adds
		// later are seen here too.
		listFragments = parentFragment.listChildFragments;		
		preFragment = 0; 
		curFragment = 0;
	}
	
	
	protected void onClickBack() { 
		getMainActivity().onBackPressed();
	}	
	
	protected void showToast(int mgsId) {
		Toast.makeText(getActivity(), mgsId, Toast.LENGTH_SHORT).show();
	}
	
	protected void showToast(String mes) {
		Toast.makeText(getActivity(), mes, Toast.LENGTH_SHORT).show();
	}
	
	protected void hide() {
		// Exceptions from the transaction are caught so the call simply does nothing, for example
		// when fm or listFragments is still null.
		try {
			FragmentTransaction ft = fm.beginTransaction();
			for (Fragment fr : listFragments) 						
				ft.hide(fr);			
			ft.commit();
		} catch (Exception e) {
		}
	}	
	
	private void resume() {
		try {
			FragmentTransaction ft = fm.beginTransaction();
			ft.show(listFragments.get(curFragment));
			ft.commit();	
		} catch (Exception e) {
		}
	}
	
	protected void showFragment(int idx) {
		// With idx 2 and current 0, preFragment becomes 0 and only entry 2 stays shown.
		preFragment = curFragment; 
		curFragment = idx;		
		FragmentTransaction ft = fm.beginTransaction();	
		int i;
		for (i = 0; i < listFragments.size(); i++) {			
			if (i == curFragment) {		
				ft.show(listFragments.get(i));
			}
			else {				
				ft.hide(listFragments.get(i));
			}
		}		
		ft.commit();
	}	
	

	public void showChildFragment(int idx) {
		preFragment = curFragment; 
		curFragment = idx;
		FragmentTransaction ft = fm.beginTransaction();
		for (BaseFragment fr : listChildFragments) {
			ft.hide(fr);
			// Also calls each child's own hide(), which commits a separate transaction over that
			// child's listFragments. resume below then re-shows the chosen child's entry at its
			// curFragment.
			fr.hide();
		}
		ft.show(listChildFragments.get(curFragment));
		listChildFragments.get(curFragment).resume();
		ft.commit();	
	}

	
	public void gotoChildFragment(int idx) { 
		FragmentTransaction ft = fm.beginTransaction();
		ft.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out);
		// From current 0, gotoChildFragment(2) sets pre to 0 and current to 2, shows 2 and hides 0
		// with the push-left animations. backChildFragment does the same with the push-right pair.
		preFragment = curFragment; 
		curFragment = idx;	
		ft.show(listChildFragments.get(curFragment)); 
		ft.hide(listChildFragments.get(preFragment)); 
		ft.commit();
	}
	
	
	public void backChildFragment(int idx) { 
		FragmentTransaction ft = fm.beginTransaction();
		ft.setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out);
		preFragment = curFragment; 
		curFragment = idx;		
		ft.hide(listChildFragments.get(preFragment)); 
		ft.show(listChildFragments.get(curFragment)); 
		ft.commit();
	}

	
	public void showFragmentInParent(int idx) { 
		// Updates the parent's indices, because listFragments here is the parent's child list.
		// Requires initParentFragment to have run so that parentFragment and fmParent are set.
		parentFragment.preFragment = parentFragment.curFragment; 
		parentFragment.curFragment = idx;		
		FragmentTransaction ft = fmParent.beginTransaction();
		for (BaseFragment fr : listFragments) { 
			ft.hide(fr);
			fr.hide();
		}
		ft.show(listFragments.get(idx));
		listFragments.get(idx).resume();
		ft.commit();
	}

	
	public void gotoFragmentInParent(int idx) { 
		FragmentTransaction ft = fmParent.beginTransaction();
		ft.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out);
		parentFragment.preFragment = parentFragment.curFragment; 
		parentFragment.curFragment = idx;		
		ft.show(listFragments.get(idx)); 
		ft.hide(listFragments.get(parentFragment.preFragment)); 
		ft.commit();
	}

	
	public void backFragmentInParent(int idx) { 
		FragmentTransaction ft = fmParent.beginTransaction();
		ft.setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out);
		parentFragment.preFragment = parentFragment.curFragment; 
		parentFragment.curFragment = idx;		
		ft.hide(listFragments.get(parentFragment.preFragment)); 
		ft.show(listFragments.get(idx)); 
		ft.commit();
	}
	
	public MainActivity getMainActivity() {
		// The cast throws ClassCastException if the host activity is not a MainActivity.
		return (MainActivity) getActivity();
	}
	
}
