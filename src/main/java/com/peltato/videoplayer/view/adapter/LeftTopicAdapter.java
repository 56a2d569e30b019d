/*
 * Binds each TopicInfo to a row inflated from the layout given at construction, showing its icon
 * and name. A tap on a row reports that row's topic to the one listener registered through
 * setOnLeftItemClick.
 */
package com.peltato.videoplayer.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltato.videoplayer.R;
import com.peltato.videoplayer.creator.data.TopicInfo;

import java.util.List;

/**
 * The drawer's topic rows: icon and name; a tap hands the topic to the listener.
 */
public class LeftTopicAdapter extends ArrayAdapter<TopicInfo> {

	public interface OnLeftListItemClick {
		public void onLeftListItemClicked(TopicInfo topicInfo);
	}

	/**
	 * Layout inflated only when the list has no recycled row to hand in.
	 */
	private int mResource;
	private OnLeftListItemClick mOnLeftItemClick;

	public LeftTopicAdapter(Context context, int resource, List<TopicInfo> topics) {
		super(context, resource, topics);
		this.mResource = resource;
	}

	/**
	 * Must be set before any row is tapped, since onClick calls the listener without checking it.
	 */
	public void setOnLeftItemClick(OnLeftListItemClick onLeftItemClick) {
		this.mOnLeftItemClick = onLeftItemClick;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row keeps its views; icon, name and listener are all rebound below, so it
		// shows the topic at its new position.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(mResource, parent, false);
		}
		// Final so the listener made below captures this position's topic; each call replaces the
		// listener a recycled row carried.
		final TopicInfo topic = getItem(position);
		((ImageView) convertView.findViewById(R.id.leftItemIcon)).setImageResource(topic.resourceId);
		((TextView) convertView.findViewById(R.id.leftItemName)).setText(topic.name);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mOnLeftItemClick.onLeftListItemClicked(topic);
			}
		});
		return convertView;
	}
}
