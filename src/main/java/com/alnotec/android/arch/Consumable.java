package com.alnotec.android.arch;

/**
 * A value handed to observers once: the first getContentIfNotHandled() takes it, later calls get
 * null. getPeekContent() reads it without taking it.
 */
public class Consumable<T> {

    private final T content;
    private boolean hasBeenHandled = false;

    public Consumable(T content) {
        this.content = content;
    }

    public T getContentIfNotHandled() {
        if (hasBeenHandled) {
            return null;
        }
        hasBeenHandled = true;
        return content;
    }

    public T getPeekContent() {
        return content;
    }
}
