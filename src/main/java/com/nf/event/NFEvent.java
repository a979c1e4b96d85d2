/*
 * Pairs a public type with positional arguments, and reading past the last argument gives null.
 */
package com.nf.event;

/**
 * One delivery of NFNotification.PushData: its type and the arguments pushed with it.
 */
public class NFEvent {
    public String mType;
    private final Object[] mArgs;

    public NFEvent(String type, Object... args) {
        mType = type;
        // A null varargs array becomes an empty one, so getObject never dereferences null.
        mArgs = args == null ? new Object[0] : args;
    }

    public String getString() {
        return getString(0);
    }

    public String getString(int index) {
        Object value = getObject(index);
        // String.valueOf turns Integer 3 into "3", while a null argument stays null rather than
        // becoming "null".
        return value == null ? null : String.valueOf(value);
    }

    public Object getObject(int index) {
        // An index at or past the length, such as index 2 of two arguments, gives null. A negative
        // index is not guarded and throws ArrayIndexOutOfBoundsException.
        return index < mArgs.length ? mArgs[index] : null;
    }
}
