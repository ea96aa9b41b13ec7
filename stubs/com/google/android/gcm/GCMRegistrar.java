// Stand-in for the push registration: register() makes a registration id on the device and hands
// it to this app's GCMIntentService as a registration Intent (action
// com.google.android.c2dm.intent.REGISTRATION, extra "registration_id"), as the push service would.
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;

import java.security.SecureRandom;

public final class GCMRegistrar {

	/**
	 * senderIds is ignored here, unlike the library.
	 */
	public static void register(Context context, String... senderIds) {
		byte[] bytes = new byte[24];
		new SecureRandom().nextBytes(bytes);
		StringBuilder regId = new StringBuilder();
		for (byte b : bytes) {
			regId.append(String.format("%02x", b));
		}
		Intent intent = new Intent("com.google.android.c2dm.intent.REGISTRATION");
		intent.setClassName(context.getPackageName(), context.getPackageName() + ".GCMIntentService");
		intent.putExtra("registration_id", regId.toString());
		context.startService(intent);
	}
}
