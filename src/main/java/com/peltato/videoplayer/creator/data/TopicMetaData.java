/*
 * Defines each topic's display name and its ETopicID. TopicManager matches the name by exact
 * string, returns the ETopicID's number from getTopicID, and SearchVideo sends that number as the
 * video category ID of the most-popular chart request.
 */
package com.peltato.videoplayer.creator.data;

public class TopicMetaData {
	
	public static final String POPULAR = "Home";
	public static final String MUSIC = "Musics";
	public static final String AUTOS = "Autos";
	public static final String COMEDY = "Comedy";
	public static final String EDUCATION = "Education";
	public static final String ENTERTAINMENT = "Entertainment";
	public static final String FILM = "Film";
	public static final String GAMING = "Gaming";
	public static final String HOWTO = "How To";
	public static final String NEWS = "News";
	public static final String PEOPLE = "People";
	public static final String PETS = "Pets";
	public static final String SCIENCE = "Science";
	public static final String SPORTS = "Sports";
	public static final String TRAVEL = "Travel";
	public static final String TOPIC_FAILED = "TopicFailed";
	
	public enum ETopicID {
		/**
		 * POPULAR's -1 makes SearchVideo skip the category filter; every other number is passed
		 * through as the category ID.
		 */
		POPULAR(-1), MUSIC(10), AUTOS(2), COMEDY(23), EDUCATION(27), ENTERTAINMENT(24), FILM(1), GAMING(20), HOWTO(26), NEWS(25), PEOPLE(22), PETS(
				15), SCIENCE(28), SPORTS(17), TRAVEL(19);

		private ETopicID(int id) {
			this.id = id;
		}

		private int id;

		public int getID() {
			return id;
		}
	}
}
