// Stand-in for Google+ sharing: the Builder makes a plain share Intent carrying the text and the
// content URL.
package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class PlusShare {

	public static class Builder {
		private Intent mIntent = new Intent(Intent.ACTION_SEND);

		public Builder(Activity activity) {
		}

		public Builder setType(String type) {
			mIntent.setType(type);
			return this;
		}

		public Builder setText(CharSequence text) {
			mIntent.putExtra(Intent.EXTRA_TEXT, text);
			return this;
		}

		public Builder setContentUrl(Uri url) {
			mIntent.putExtra("content_url", url.toString());
			return this;
		}

		public Intent getIntent() {
			return mIntent;
		}
	}
}
