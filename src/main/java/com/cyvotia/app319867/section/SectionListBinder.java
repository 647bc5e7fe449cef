/*
 * Connects the activity's section_list view to a new SectionAdapter and the given click listener;
 * each call replaces the shared static adapter.
 */
package com.cyvotia.app319867.section;

import android.app.Activity;
import android.widget.ListView;

import com.cyvotia.app319867.R;

public final class SectionListBinder {
	
	private static SectionAdapter adapter;
	
	public final static void setupSectionList(final Activity activity, SectionClickListener clickListener) {
       ListView sectionList = (ListView) activity.findViewById(R.id.section_list);
       adapter = new SectionAdapter(activity);
       sectionList.setAdapter(adapter);
       sectionList.setOnItemClickListener(clickListener);
    }
}
