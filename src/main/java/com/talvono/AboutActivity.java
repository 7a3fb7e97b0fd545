/*
 * Shows one HTML page fragment inside a pager that fills the window and keeps the screen on.
 * onCreate builds the fragment list first, then wires the two tab buttons, then gives that list to
 * a TabsAdapter attached to the pager. The pager's pages therefore come only from listFragments.
 */
package com.talvono;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.talvono.adapter.TabsAdapter;
import com.talvono.fragment.Html1Fragment;
import com.talvono.model.EventsModel;
import com.talvono.widget.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

public class AboutActivity extends FragmentActivity implements
        View.OnClickListener {
	
	public CustomViewPager pager;
	private TabsAdapter adapter;
	
	private List<Fragment> listFragments;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		EventsModel.newInstance(getApplicationContext());				
		setContentView(R.layout.page_about_screen);
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);	
									
		// The list must exist before initUI hands it to the adapter. The tab listeners read pager
		// only when clicked, which is after initUI has set it.
		initFragment();	
		initTabs();
		initUI();
	}		
	
	@Override
	public void onClick(View v) {	
	}
	
	private void initTabs() {
		findViewById(R.id.main_tab_about).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pager.setCurrentItem(0, true);
			}
		});
		
		findViewById(R.id.main_tab_waqf).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pager.setCurrentItem(1, true);
			}
		});	
	}	
	
	private void initFragment() {
		// Holds the pages in pager order, so the HTML fragment is page 0.
		listFragments = new ArrayList<Fragment>();
	    
		Html1Fragment html1 =  new Html1Fragment();
	    
	    listFragments.add(html1);
	}
	
	private void initUI() {	    
		pager = (CustomViewPager) findViewById(R.id.pager);
	    adapter = new TabsAdapter(getSupportFragmentManager(), AboutActivity.this, (ArrayList<Fragment>)listFragments);
	    
		pager.setAdapter(adapter);
		// Paging is disabled, so only the tab buttons change the page.
		pager.setOffscreenPageLimit(5);
		pager.setPagingEnabled(false);
	}
	
}
