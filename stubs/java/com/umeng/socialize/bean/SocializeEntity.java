/*
 * Stand-in for the Umeng social SDK's entity: what is known of one shared item.
 */
package com.umeng.socialize.bean;

public class SocializeEntity {
	public int likeCount;

	public int getLikeCount() {
		return likeCount;
	}
}
