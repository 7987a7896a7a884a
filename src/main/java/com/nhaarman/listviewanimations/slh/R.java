package com.nhaarman.listviewanimations.slh;

public final class R {

	private R() {}

	public static final class attr {
		private attr() {}

		public static final int hasStickyHeaders = 2130968950;
		public static final int isDrawingListUnderStickyHeader = 2130968983;
	}

	public static final class styleable {
		private styleable() {}

		// Styleable
		public static final int StickyListHeadersListView_android_scrollbarStyle = 0;
		public static final int StickyListHeadersListView_android_padding = 1;
		public static final int StickyListHeadersListView_android_paddingLeft = 2;
		public static final int StickyListHeadersListView_android_paddingTop = 3;
		public static final int StickyListHeadersListView_android_paddingRight = 4;
		public static final int StickyListHeadersListView_android_paddingBottom = 5;
		public static final int StickyListHeadersListView_android_scrollbars = 6;
		public static final int StickyListHeadersListView_android_fadingEdgeLength = 7;
		public static final int StickyListHeadersListView_android_clipToPadding = 8;
		public static final int StickyListHeadersListView_android_listSelector = 9;
		public static final int StickyListHeadersListView_android_drawSelectorOnTop = 10;
		public static final int StickyListHeadersListView_android_stackFromBottom = 11;
		public static final int StickyListHeadersListView_android_scrollingCache = 12;
		public static final int StickyListHeadersListView_android_transcriptMode = 13;
		public static final int StickyListHeadersListView_android_cacheColorHint = 14;
		public static final int StickyListHeadersListView_android_divider = 15;
		public static final int StickyListHeadersListView_android_dividerHeight = 16;
		public static final int StickyListHeadersListView_android_choiceMode = 17;
		public static final int StickyListHeadersListView_android_fastScrollEnabled = 18;
		public static final int StickyListHeadersListView_android_overScrollMode = 19;
		public static final int StickyListHeadersListView_android_fastScrollAlwaysVisible = 20;
		public static final int StickyListHeadersListView_android_requiresFadingEdge = 21;
		public static final int StickyListHeadersListView_hasStickyHeaders = 22;
		public static final int StickyListHeadersListView_isDrawingListUnderStickyHeader = 23;
		public static final int StickyListHeadersListView_stickyListHeadersListViewStyle = 24;
		
		public static final int[] StickyListHeadersListView = {
			android.R.attr.scrollbarStyle, 
			android.R.attr.padding, 
			android.R.attr.paddingLeft, 
			android.R.attr.paddingTop,
			android.R.attr.paddingRight, 
			android.R.attr.paddingBottom, 
			android.R.attr.scrollbars,
			android.R.attr.fadingEdgeLength,
			android.R.attr.clipToPadding,
			android.R.attr.listSelector,
			android.R.attr.drawSelectorOnTop,
			android.R.attr.stackFromBottom,
			android.R.attr.scrollingCache,
			android.R.attr.transcriptMode,
			android.R.attr.cacheColorHint,
			android.R.attr.divider,
			android.R.attr.dividerHeight,
			android.R.attr.choiceMode, 
			android.R.attr.fastScrollEnabled,
			android.R.attr.overScrollMode,
			android.R.attr.fastScrollAlwaysVisible,
			android.R.attr.requiresFadingEdge, 
			R.attr.hasStickyHeaders,
			R.attr.isDrawingListUnderStickyHeader,
			2130969264
		};
		
	}

}
