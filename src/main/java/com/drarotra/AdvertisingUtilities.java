/*
 * Keeps one shared RelativeLayout that ad views are placed in and that is laid over the activity's
 * content. Callers fetch it with get_cleaned_activity_layout, which creates it on first use or
 * detaches it from its current parent, then fill it and attach it again with add_layout_to_unity.
 * The other methods clear it, hide or show it, set the gravity that places its children at the top
 * or bottom centre, or report whether it and every child are visible. Until the layout has been
 * created, these other methods change nothing and at most log.
 */
package com.drarotra;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.drarotra.Logger.LOG_LEVEL;

public class AdvertisingUtilities 
{
	public enum ViewPosition
	{
		Bottom,
		Top
	};
	
	/**
	 * Created lazily by get_cleaned_activity_layout and never set back to null by this class.
	 */
	private static RelativeLayout s_activity_layout = null;
	
	/**
	 * Returns true only when the layout exists, is VISIBLE and each child is VISIBLE, so a visible
	 * layout with no children returns true. The loop keeps going after the first hidden child so
	 * that every hidden child is logged.
	 */
	public static boolean activity_layout_children_visible()
	{
		boolean result = false;
		if (s_activity_layout == null)
		{
			Logger.log(LOG_LEVEL.DEBUG, "Advertising Utilities: activity_layout_children_visible layout not present");
		}
		else if (s_activity_layout.getVisibility() == View.VISIBLE)
		{
			result = true;
			int child_count = s_activity_layout.getChildCount();
			for (int i = 0; i < child_count; ++i)
			{
				View child_view = s_activity_layout.getChildAt(i);
				if (child_view.getVisibility() != View.VISIBLE)
				{
					Logger.log(LOG_LEVEL.DEBUG, "Advertising Utilities: activity_layout_children_visible view not visible Application : " + child_view.getContentDescription());
					result = false;
				}
			}
		}
		else
		{
			Logger.log(LOG_LEVEL.DEBUG, "Advertising Utilities: activity_layout_children_visible layout not visible");
		}
		return result;
	}
	
	public static void add_layout_to_unity(RelativeLayout layout)
	{
		if (layout != null)
		{
			NativeUtilities.get_activity().addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}
	
	/**
	 * A view that already has a parent cannot be added to another, so an existing layout is
	 * removed from its parent here before add_layout_to_unity adds it again. The parent must be a
	 * FrameLayout or the cast throws.
	 */
	public static RelativeLayout get_cleaned_activity_layout()
	{
		if (s_activity_layout == null)
		{
			s_activity_layout = new RelativeLayout(NativeUtilities.get_activity());
		}
		else
		{
			FrameLayout parent_layout = (FrameLayout) s_activity_layout.getParent();
			if (parent_layout != null)
			{
				parent_layout.removeView(s_activity_layout);
			}
		}
	
		return s_activity_layout;
	}
	
	public static void remove_layout_view(View view)
	{
		if (s_activity_layout != null)
		{
			s_activity_layout.removeView(view);
		}
	}
	
	public static void reset_activity_layout()
	{
		if (s_activity_layout != null)
		{
			s_activity_layout.removeAllViews();
			s_activity_layout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Clears and hides the whole layout, not just the given view, and only when that view is
	 * currently one of its children; any other view leaves the layout untouched.
	 */
	public static void reset_activity_layout(View view)
	{
		if (s_activity_layout != null)
		{
			int child_index = s_activity_layout.indexOfChild(view);
			if (child_index != -1)
			{
				s_activity_layout.removeAllViews();
				s_activity_layout.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * A null Boolean throws when it is unboxed for the comparison below.
	 */
	public static void set_activity_layout_visible(Boolean visible)
	{
		if (s_activity_layout != null)
		{
			if (visible == true)
			{
				s_activity_layout.setVisibility(View.VISIBLE);
			}
			else
			{
				s_activity_layout.setVisibility(View.GONE);
			}
		}
	}
	
	public static void set_layout_position(ViewPosition position)
	{
		int gravity = 0;
		// A null position throws NullPointerException here, because a switch on a null enum
		// throws.
		switch(position)
		{
			case Bottom:
				gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
				break;
			case Top:
				gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
				break;
		}
		
		Logger.log(LOG_LEVEL.DEBUG, "Advertising Utilities: Setting Gravity to " + position.toString());
		if (s_activity_layout != null)
		{
			s_activity_layout.setGravity(gravity);
		}
	}
}
