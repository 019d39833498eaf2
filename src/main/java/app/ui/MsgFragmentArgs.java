/*
 * Holds the single required int argument content_type, read from a navigation Bundle into an
 * untyped map. fromBundle throws when the key is absent. equals, hashCode and toString are all
 * built on getContentType.
 */
package app.ui;

import android.os.Bundle;

import java.util.HashMap;

public class MsgFragmentArgs {
	public final HashMap values = new HashMap<>();

	@SuppressWarnings("unchecked")
	public static MsgFragmentArgs fromBundle(Bundle bundle) {
		MsgFragmentArgs __result = new MsgFragmentArgs();
		// The class loader is set on the Bundle before any value is read from it.
		bundle.setClassLoader(MsgFragmentArgs.class.getClassLoader());
		if (bundle.containsKey("content_type")) {
			int contentType;
			contentType = bundle.getInt("content_type");
			__result.values.put("content_type", contentType);
		} else {
			throw new IllegalArgumentException("Required argument \"content_type\" is missing and does not have an android:defaultValue");
		}
		return __result;
	}

	@SuppressWarnings("unchecked")
	public int getContentType() {
		// Unboxes the stored Integer. On an instance not filled by fromBundle, the map is empty
		// and this throws NullPointerException, as do hashCode and toString.
		return (int) values.get("content_type");
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		if ((object == null) || (MsgFragmentArgs.class != object.getClass())) {
			return false;
		}
		MsgFragmentArgs that = (MsgFragmentArgs) object;
		if (values.containsKey("content_type") != that.values.containsKey("content_type")) {
			return false;
		}
		if (getContentType() != that.getContentType()) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		int result = 1;
		result = 31 * result + getContentType();
		return result;
	}

	@Override
	public String toString() {
		return "MsgFragmentArgs{"
			+ "contentType=" + getContentType()
			+ "}";
	}
}
