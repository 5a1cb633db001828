package tv.ouya.console.api;

/**
 * Stand-in for the OUYA SDK's response callback base that ignores a cancelled request.
 */
public abstract class CancelIgnoringOuyaResponseListener<T> implements OuyaResponseListener<T> {
	@Override
	public void onCancel() {
	}
}
