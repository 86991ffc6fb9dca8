/*
 * Wraps a Joda-Time field and shifts every value it reports by a fixed nonzero offset: get adds
 * the offset, and set subtracts it before writing through the wrapped field. The allowed range is
 * the caller's bounds narrowed to the wrapped field's range shifted by the offset, and set and
 * both add methods check values against it. Rounding, remainder and leap queries go straight to
 * the wrapped field, since shifting values does not move instant boundaries.
 */
package app.tracker;

import org.joda.time.DateTimeFieldType;
import org.joda.time.DateTimeField;
import org.joda.time.DurationField;
import org.joda.time.field.DecoratedDateTimeField;
import org.joda.time.field.FieldUtils;

public class OffsetDateTimeField extends DecoratedDateTimeField {
    /**
     * Added on read and subtracted on write; the constructor rejects zero.
     */
    private final int offset;

    private final int maxValue;
    private final int minValue;

    public OffsetDateTimeField(DateTimeField type, int offset) {
        this(type, type == null ? null : type.getType(), offset, Integer.MIN_VALUE, Integer.MAX_VALUE);
    }

    public OffsetDateTimeField(DateTimeField type, DateTimeFieldType fieldType, int offset) {
        this(type, fieldType, offset, Integer.MIN_VALUE, Integer.MAX_VALUE);
    }

    public OffsetDateTimeField(DateTimeField type, DateTimeFieldType fieldType, int offset, int minVal, int maxVal) {
        super(type, fieldType);
        // Rejecting zero means get and set always differ from the wrapped field.
        if (offset == 0) {
            throw new IllegalArgumentException("The offset cannot be zero");
        }
        this.offset = offset;
        // Example: wrapped minimum 0 and offset 1 give a floor of 1; the default Integer.MIN_VALUE
        // is always raised to it, while a caller bound of 5 stands.
        if (minVal < type.getMinimumValue() + offset) {
            this.minValue = type.getMinimumValue() + offset;
        } else {
            this.minValue = minVal;
        }
        // Example: wrapped maximum 23 and offset 1 cap maxValue at 24; the default
        // Integer.MAX_VALUE is always lowered to it.
        if (maxVal > type.getMaximumValue() + offset) {
            this.maxValue = type.getMaximumValue() + offset;
        } else {
            this.maxValue = maxVal;
        }
    }

    @Override
    public long remainder(long millis) {
        return getWrappedField().remainder(millis);
    }

    @Override
    public long roundCeiling(long millis) {
        return getWrappedField().roundCeiling(millis);
    }

    @Override
    public long roundFloor(long millis) {
        return getWrappedField().roundFloor(millis);
    }

    @Override
    public long roundHalfCeiling(long millis) {
        return getWrappedField().roundHalfCeiling(millis);
    }

    @Override
    public long roundHalfEven(long millis) {
        return getWrappedField().roundHalfEven(millis);
    }

    @Override
    public long roundHalfFloor(long millis) {
        return getWrappedField().roundHalfFloor(millis);
    }

    @Override
    public long set(long instant, int value) {
        // The check uses shifted values, then converts: with offset 1, set(instant, 24) writes 23
        // to the wrapped field, while 25 throws.
        FieldUtils.verifyValueBounds(this, value, this.minValue, this.maxValue);
        return super.set(instant, value - this.offset);
    }

    @Override
    public long add(long instant, int value) {
        long result = super.add(instant, value);
        // Checks the shifted value of the result, so an add that lands outside min..max throws
        // instead of returning.
        FieldUtils.verifyValueBounds(this, get(result), this.minValue, this.maxValue);
        return result;
    }

    @Override
    public long add(long instant, long value) {
        long result = super.add(instant, value);
        FieldUtils.verifyValueBounds(this, get(result), this.minValue, this.maxValue);
        return result;
    }

    @Override
    public int get(long millis) {
        // With offset 1, a wrapped value of 0 reads as 1.
        return super.get(millis) + this.offset;
    }

    @Override
    public DurationField getLeapDurationField() {
        return getWrappedField().getLeapDurationField();
    }

    @Override
    public int getMaximumValue() {
        return this.maxValue;
    }

    @Override
    public int getMinimumValue() {
        return this.minValue;
    }

    @Override
    public boolean isLeap(long millis) {
        return getWrappedField().isLeap(millis);
    }
}
