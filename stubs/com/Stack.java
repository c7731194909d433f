// Stand-in for the outside helper com.Stack: reads Settings.Secure.
package com;

import android.content.ContentResolver;
import android.provider.Settings;

public class Stack {
	public static String secureGetString(ContentResolver resolver, String name) {
		return Settings.Secure.getString(resolver, name);
	}
}
