/*
 * Takes a Message from Android's recycled pool and sets its what and obj.
 */
package com.tormevex.ad.core;

import android.os.Message;

public class Messages {
	public static Message create(int what, Object obj) {
		Message message = Message.obtain();
		message.what = what;
		message.obj = obj;
		return message;
	}
}
