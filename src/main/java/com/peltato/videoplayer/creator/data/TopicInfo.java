/*
 * Holds one topic's display name, its ETopicID and a drawable resource ID, as a Serializable
 * value.
 */
package com.peltato.videoplayer.creator.data;

import java.io.Serializable;

public class TopicInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public String name;
	public TopicMetaData.ETopicID id;
	public int resourceId;
	
	public TopicInfo(String name, TopicMetaData.ETopicID id, int resourceId) {
		super();
		this.name = name;
		this.id = id;
		this.resourceId = resourceId;
	}
}
