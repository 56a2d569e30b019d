package com.peltato.videoplayer.view.pager;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Holds the search input box of the search screen.
 */
public class SearchView extends FrameLayout {

	public SearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
