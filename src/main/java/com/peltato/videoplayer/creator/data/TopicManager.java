/*
 * Lazily created singleton holding the ordered list of topics the app offers, built once in the
 * constructor from TopicMetaData names and ETopicID values. Lookups scan that list linearly,
 * either by display name or by enum, and return -1 or null for topics not in it. getListTopicInfo
 * hands out the live list, so any change a caller makes affects every later lookup.
 */
package com.peltato.videoplayer.creator.data;

import static com.peltato.videoplayer.creator.data.TopicMetaData.*;

import com.peltato.videoplayer.R;
import com.peltato.videoplayer.creator.data.TopicMetaData.ETopicID;

import java.util.ArrayList;

public class TopicManager {

	public int MAX_TOPIC_TO_LOAD = 1;
	private static TopicManager INSTANCE = null;

	private ArrayList<TopicInfo> mLTopicInfo;

	private TopicManager() {
		initTopicManager();
	}

	private void initTopicManager() {
		mLTopicInfo = new ArrayList<TopicInfo>();
		TopicInfo mTopic_home = new TopicInfo(POPULAR, ETopicID.POPULAR, R.drawable.left_popular);
		TopicInfo mTopic_music = new TopicInfo(MUSIC, ETopicID.MUSIC, R.drawable.left_music);
		TopicInfo mTopic_autos = new TopicInfo(AUTOS, ETopicID.AUTOS, R.drawable.autos);
		TopicInfo mTopic_comedy = new TopicInfo(COMEDY, ETopicID.COMEDY, R.drawable.left_comedy);
		TopicInfo mTopic_education = new TopicInfo(EDUCATION, ETopicID.EDUCATION, R.drawable.education);
		TopicInfo mTopic_entertainment = new TopicInfo(ENTERTAINMENT, ETopicID.ENTERTAINMENT, R.drawable.left_entartainment);
		TopicInfo mTopic_film = new TopicInfo(FILM, ETopicID.FILM, R.drawable.left_film);
		TopicInfo mTopic_gaming = new TopicInfo(GAMING, ETopicID.GAMING, R.drawable.left_gaming);
		TopicInfo mTopic_howto = new TopicInfo(HOWTO, ETopicID.HOWTO, R.drawable.left_howto);
		TopicInfo mTopic_news = new TopicInfo(NEWS, ETopicID.NEWS, R.drawable.news);
		TopicInfo mTopic_people = new TopicInfo(PEOPLE, ETopicID.PEOPLE, R.drawable.people);
		TopicInfo mTopic_pets = new TopicInfo(PETS, ETopicID.PETS, R.drawable.left_pets);
		TopicInfo mTopic_science = new TopicInfo(SCIENCE, ETopicID.SCIENCE, R.drawable.science);
		TopicInfo mTopic_sports = new TopicInfo(SPORTS, ETopicID.SPORTS, R.drawable.sport);
		TopicInfo mTopic_travel = new TopicInfo(TRAVEL, ETopicID.TRAVEL, R.drawable.travel);

		// Education, News, People and Travel are created but not listed.
		mLTopicInfo.add(mTopic_home);
		mLTopicInfo.add(mTopic_music);
		mLTopicInfo.add(mTopic_autos);
		mLTopicInfo.add(mTopic_comedy);
		mLTopicInfo.add(mTopic_entertainment);
		mLTopicInfo.add(mTopic_film);
		mLTopicInfo.add(mTopic_gaming);
		mLTopicInfo.add(mTopic_howto);
		mLTopicInfo.add(mTopic_pets);
		mLTopicInfo.add(mTopic_science);
		mLTopicInfo.add(mTopic_sports);
	}

	public static TopicManager getInstance() {

		if (INSTANCE == null) {
			INSTANCE = new TopicManager();
		}
		return INSTANCE;
	}

	/**
	 * The first topic whose name matches exactly, case included, gives its enum number. A null or
	 * unknown name gives -1, as Home does, so both lead to an unfiltered chart request in
	 * SearchVideo.
	 */
	public int getTopicID(String topicName) {
		for (TopicInfo topic : mLTopicInfo) {
			if (topic.name.equals(topicName)) {
				return topic.id.getID();
			}
		}

		return -1;
	}

	/**
	 * Names come back in list order with Home first, in a new list the caller may change without
	 * touching the topics.
	 */
	public ArrayList<String> getTopicStringList() {
		ArrayList<String> mTempList = new ArrayList<String>();
		for (TopicInfo mTopic : mLTopicInfo) {
			mTempList.add(mTopic.name);
		}
		return mTempList;
	}

	/**
	 * Returns null for any name absent from the list, including the four topics created but left
	 * out.
	 */
	public TopicInfo getTopicInfo(String topicName) {

		for (TopicInfo topic : mLTopicInfo) {
			if (topic.name.equals(topicName)) {
				return topic;
			}
		}

		return null;
	}

	/**
	 * Compares enum constants by identity. EDUCATION, NEWS, PEOPLE and TRAVEL give null here.
	 */
	public TopicInfo getTopicInfo(ETopicID eTopicID) {

		for (TopicInfo topic : mLTopicInfo) {
			if (topic.id == eTopicID) {
				return topic;
			}
		}

		return null;
	}

	public ArrayList<TopicInfo> getListTopicInfo() {
		return mLTopicInfo;
	}
}
