package com.ixtarix.NaturalSoccer;

/** "CANCEL" button: cancels through the owner when the screen allows it. */
final class CancelAction implements PurchaseCallback {
    private DialogScreen screen;
    
    CancelAction(DialogScreen screen) {
        this.screen = screen;
    }
    
    @Override
    public final String getKey() {
        return "CANCEL";
    }
    
    @Override
    public final void clearKey() {
        // When canCancel is false, the press is dropped and the owner is never told.
        if(screen.canCancel()) {
            screen.owner.cancel();
        }
    }
}
