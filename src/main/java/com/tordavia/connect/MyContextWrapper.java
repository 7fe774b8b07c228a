/*
 * wrap returns a ContextWrapper that passes every call to the given context and adds no behaviour
 * of its own.
 */
package com.tordavia.connect;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * A ContextWrapper around a screen's context.
 */
public class MyContextWrapper extends ContextWrapper {
    public MyContextWrapper(Context base) {
        super(base);
    }

    public static ContextWrapper wrap(Context context) {
        return new MyContextWrapper(context);
    }
}
