package tv.ouya.console.api;

import android.content.Context;
import android.os.Bundle;

/**
 * Stand-in for the OUYA SDK's sign-in helper. There is no sign-in service here, so no error is
 * handled by signing in: handleError answers false and the caller shows its own error.
 */
public class OuyaAuthenticationHelper {
	public static boolean handleError(Context context, int errorCode, String errorMessage, Bundle optionalData,
			int activityRequestCode, OuyaResponseListener<?> onSuccess) {
		return false;
	}
}
