package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Base class for all dialog screens.
 *
 * @param <T> the type of data passed to {@link #handleEvent}.
 */
public abstract class DialogScreen<T> {
    protected String title;
    protected String subtitle;
    protected Color tint = new Color(Color.WHITE);
    protected Collection<Actor> rows = new ArrayList<>();

    // ---- button callbacks ----
    protected final PurchaseCallback okAction = new OkAction(this);
    /**
     * These callbacks are built before the constructor assigns owner. They read screen.owner only
     * when triggered, so that order is fine.
     */
    protected final PurchaseCallback cancelAction = new CancelAction(this);
    protected final PurchaseCallback selectAction = new SelectAction(this);
    protected final PurchaseCallback backAction = new BackAction(this);
    protected final PurchaseCallback closeAction = new BackToParentAction(this);

    protected final MainMenuScreen owner;

    public DialogScreen(MainMenuScreen owner) {
        this.owner = owner;
    }

    public abstract void handleEvent(OptionsStage stage, T data);

    public void onShow() { }

    public final DialogScreen<T> setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * When this returns false, the OK callback ignores the press. Override it to block
     * confirmation.
     */
    protected boolean canConfirm() {
        return true;
    }

    /**
     * When this returns false, the CANCEL callback ignores the press.
     */
    protected boolean canCancel() {
        return true;
    }

    public void update(float delta) { }

    protected final boolean isGameRunning() {
        return owner.isReady();
    }

    public final Color getTint() {
        return tint;
    }

    /**
     * Selects {@code value} in {@code row} if the row was built; the selection fires the row's
     * change listeners.
     */
    protected static <V> void fireEvent(OptionsRow<V> row, V value) {
        if (row != null) {
            row.setSelected(value);
        }
    }

    /** Passes {@code value} to {@code listener} if there is one. */
    protected static <T> void notifyListener(ResultListener<T> listener, T value) {
        if(listener != null) {
            listener.onResult(value);
        }
    }
}
