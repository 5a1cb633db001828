package tv.ouya.console.api;

import android.os.Bundle;

/**
 * Stand-in for the OUYA SDK's response callback: how the console's services answer a request.
 */
public interface OuyaResponseListener<T> {
	void onSuccess(T result);

	void onFailure(int errorCode, String errorMessage, Bundle optionalData);

	void onCancel();
}
