package android.support.v7.widget.helper;

/** Stand-in for the swipe library's ItemTouchHelper that exposes its callback; the support library does the work. */
public class YolandaItemTouchHelper extends ItemTouchHelper {
    private final Callback mItemTouchCallback;

    public YolandaItemTouchHelper(Callback callback) {
        super(callback);
        mItemTouchCallback = callback;
    }

    public Callback getCallback() {
        return mItemTouchCallback;
    }
}
