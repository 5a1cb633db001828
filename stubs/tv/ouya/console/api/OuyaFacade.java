package tv.ouya.console.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import android.content.Context;
import android.os.Bundle;

/**
 * Stand-in for the OUYA SDK's facade: the console's services (hardware check, store). It plays
 * the console, so isRunningOnOUYAHardware answers true. The store has nothing to sell and takes no
 * payment: requestPurchase answers unpaid (onFailure), and requestReceipts / requestProductList
 * answer no receipts / no products unless a test's own call of the setters below says otherwise.
 * Answers come at once, on the calling thread.
 */
public class OuyaFacade {
	/** Error code of a purchase that was not paid. */
	public static final int PURCHASE_NOT_PAID = 2000;

	private static final OuyaFacade INSTANCE = new OuyaFacade();

	private boolean runningOnOUYAHardware = true;
	private final List<Receipt> receipts = new ArrayList<Receipt>();
	private final List<Product> products = new ArrayList<Product>();

	public static OuyaFacade getInstance() {
		return INSTANCE;
	}

	/**
	 * Ignores its arguments and does nothing, whereas the SDK sets up its link to the console's
	 * services here; the other methods of this stub work without it.
	 */
	public void init(Context context, String developerId) {
	}

	public void shutdown() {
	}

	public boolean isRunningOnOUYAHardware() {
		return runningOnOUYAHardware;
	}

	public void requestPurchase(Purchasable purchasable, OuyaResponseListener<String> listener) {
		listener.onFailure(PURCHASE_NOT_PAID, "The purchase was not paid", Bundle.EMPTY);
	}

	public void requestReceipts(OuyaResponseListener<String> listener) {
		String response;
		try {
			response = OuyaEncryptionHelper.receiptResponse(receipts);
		} catch (JSONException e) {
			listener.onFailure(0, e.getMessage(), Bundle.EMPTY);
			return;
		}
		listener.onSuccess(response);
	}

	public void requestProductList(List<Purchasable> purchasables, OuyaResponseListener<ArrayList<Product>> listener) {
		ArrayList<Product> found = new ArrayList<Product>();
		for (Purchasable purchasable : purchasables)
			for (Product product : products)
				if (product.getIdentifier().equals(purchasable.getProductId()))
					found.add(product);
		listener.onSuccess(found);
	}

	// Setters for tests only.

	public void setRunningOnOUYAHardware(boolean runningOnOUYAHardware) {
		this.runningOnOUYAHardware = runningOnOUYAHardware;
	}

	public void setReceipts(List<Receipt> receipts) {
		this.receipts.clear();
		this.receipts.addAll(receipts);
	}

	public void setProducts(List<Product> products) {
		this.products.clear();
		this.products.addAll(products);
	}
}
