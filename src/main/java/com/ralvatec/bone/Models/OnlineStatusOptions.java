/*
 * Serializable holder of two int time limits; it has no accessors.
 */
package com.ralvatec.bone.Models;

import java.io.Serializable;

public class OnlineStatusOptions implements Serializable{
	private int awayTimeLimit;
	private int onlineTimeLimit;
}
