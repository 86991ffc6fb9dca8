/*
 * Wraps a primitive boolean as an EvalValue for the expression evaluator. It converts to a string,
 * to a number (1.0 or 0.0) and to a Boolean, and it compares equal only to another BooleanValue
 * holding the same value. The only method it supports through callMethod is toString.
 */
package app.tracker;

import java.util.Iterator;
import java.util.List;

public final class BooleanValue implements EvalValue {
    private final boolean value;

    public BooleanValue(Boolean bool) {
        // A null Boolean is stored as false, so new BooleanValue(null) equals new
        // BooleanValue(false).
        this.value = bool == null ? false : bool.booleanValue();
    }

    @Override
    public final EvalValue copy() {
        return new BooleanValue(this.value);
    }

    @Override
    public final String asString() {
        return Boolean.toString(this.value);
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof BooleanValue)) {
            return false;
        }
        BooleanValue booleanValue = (BooleanValue)object;
        return this.value == booleanValue.value;
    }

    @Override
    public final Double asNumber() {
        double d = this.value ? 1.0 : 0.0;
        // The double is autoboxed to the Double return type, so true yields 1.0 and false yields
        // 0.0.
        return d;
    }

    @Override
    public final int hashCode() {
        // The hash comes from the same boolean that equals compares, so equal values hash alike.
        return Boolean.valueOf(this.value).hashCode();
    }

    @Override
    public final Boolean asBoolean() {
        return this.value;
    }

    @Override
    public final Iterator iterator() {
        return null;
    }

    @Override
    public final EvalValue callMethod(String string, EvalScope scope, List list) {
        // Any method name other than toString throws; for example, calling foo on true gives the
        // message "true.foo is not a function."
        if ("toString".equals(string)) {
            return new StringValue(Boolean.toString(this.value));
        }
        throw new IllegalArgumentException(String.format("%s.%s is not a function.", Boolean.toString(this.value), string));
    }

    @Override
    public final String toString() {
        return String.valueOf(this.value);
    }
}
