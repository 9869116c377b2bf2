/*
 * Realm-stored picture with small and big image URLs, an int id and an int timer; the constructor
 * sets id and timer to 0. mediaHistory holds further Photo objects of the same type and stays null
 * until set. Message parsing fills the timer from "phototime" and always uses id 0.
 */
package com.ralvatec.bone.Models;

import io.realm.RealmList;
import io.realm.RealmObject;

public class Photo extends RealmObject {

	private String smallImageUrl;
	private String bigImageUrl;
	private int id;
	private int timer;
	/**
	 * Self-referencing Realm list of earlier Photo entries; nothing here fills it.
	 */
	private RealmList<Photo> mediaHistory;

	public Photo()
	{
		id = 0;
		timer = 0;
	}

	public String getSmallImageUrl() {
		return smallImageUrl;
	}

	public void setSmallImageUrl(String smallImageUrl) {
		this.smallImageUrl = smallImageUrl;
	}

	public String getBigImageUrl() {
		return bigImageUrl;
	}

	public void setBigImageUrl(String bigImageUrl) {
		this.bigImageUrl = bigImageUrl;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getTimer() {
		return timer;
	}

	public void setTimer(int timer) {
		this.timer = timer;
	}

	public RealmList<Photo> getMediaHistory() {
		return mediaHistory;
	}

	public void setMediaHistory(RealmList<Photo> mediaHistory) {
		this.mediaHistory = mediaHistory;
	}
}
