package com.ixtarix.NaturalSoccer;

/** "OK" button: confirms through the owner when the screen allows it. */
final class OkAction implements PurchaseCallback {
    private DialogScreen screen;
    
    OkAction(DialogScreen screen) {
        this.screen = screen;
    }
    
    @Override
    public final String getKey() {
        return "OK";
    }
    
    @Override
    public final void clearKey() {
        // A press while canConfirm is false has no effect at all.
        if(screen.canConfirm()) {
            screen.owner.confirm();
        }
    }
}
