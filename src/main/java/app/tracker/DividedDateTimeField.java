/*
 * Date-time field whose value is a wrapped field's value divided by a fixed divisor, rounded
 * toward negative infinity; for example, 1987 with divisor 100 reads as 19. Reads divide the
 * wrapped value. Writes multiply the new value back and keep the wrapped value's remainder, and
 * additions scale the amount before passing it on. The bounds are the wrapped bounds divided the
 * same way and are fixed at construction. The duration field is the wrapped unit scaled by the
 * divisor, and the range field is the supplied one, or the superclass's when that is null.
 */
package app.tracker;

import org.joda.time.DateTimeFieldType;
import org.joda.time.field.ScaledDurationField;

public class DividedDateTimeField extends DecoratedDateField {
    final int divisor;
    final DurationUnitField scaledField;
    final DurationUnitField wrappedField;
    private final int minValue;
    private final int maxValue;

    public DividedDateTimeField(DateField field, DateTimeFieldType dateTimeFieldType, int divisor) {
        // Uses the wrapped field's own range duration as this field's range.
        this(field, field.getRangeDurationField(), dateTimeFieldType, divisor);
    }

    public DividedDateTimeField(DateField field, DurationUnitField wrappedField, DateTimeFieldType dateTimeFieldType, int divisor) {
        super(field, dateTimeFieldType);
        // A divisor of 1 would leave values unchanged, and 0 would divide by zero, so both are
        // refused.
        if (divisor < 2) {
            throw new IllegalArgumentException("The divisor must be at least 2");
        }
        DurationUnitField unitField = field.getDurationField();
        // With no unit duration there is nothing to scale, and getDurationField then returns null.
        if (unitField == null) {
            this.scaledField = null;
        } else {
            this.scaledField = new ScaledDurationField(unitField, dateTimeFieldType.E(), divisor);
        }
        this.wrappedField = wrappedField;
        this.divisor = divisor;
        int minimum = field.getMinimumValue();
        // Floor division for negatives: a minimum of -1 with divisor 10 gives (0/10)-1 = -1, not
        // the 0 that Java's truncating division would give.
        int min = minimum >= 0 ? minimum / divisor : ((minimum + 1) / divisor) - 1;
        int maximum = field.getMaximumValue();
        int max = maximum >= 0 ? maximum / divisor : ((maximum + 1) / divisor) - 1;
        this.minValue = min;
        this.maxValue = max;
    }

    @Override
    public int get(long instant) {
        int value = getWrappedField().get(instant);
        return value >= 0 ? value / this.divisor : ((value + 1) / this.divisor) - 1;
    }

    /**
     * Gives a remainder in 0..divisor-1 that matches the floor division in get. With divisor 10, a
     * dividend of -1 gives 9 + (0 % 10) = 9, and -10 gives 9 + (-9 % 10) = 0.
     */
    private int positiveRemainder(int dividend) {
        if (dividend >= 0) {
            return dividend % this.divisor;
        }
        int i = this.divisor;
        return (i - 1) + ((dividend + 1) % i);
    }

    @Override
    public long remainder(long instant) {
        // Takes the wrapped field's remainder instant, reads its divided value, and writes that
        // value onto the original instant through set.
        return set(instant, get(getWrappedField().remainder(instant)));
    }

    @Override
    public long roundFloor(long instant) {
        DateField field = getWrappedField();
        // The low part is cleared first, so wrapped 1987 with divisor 100 becomes 1900; the result
        // is then floored within the wrapped field.
        return field.roundFloor(field.set(instant, get(instant) * this.divisor));
    }

    @Override
    public long set(long instant, int value) {
        // The value is checked against the divided bounds, and the wrapped value's remainder is
        // kept: setting 20 on 1987 with divisor 100 gives 2087.
        FieldBounds.verifyValueBounds(this, value, this.minValue, this.maxValue);
        int remainder = positiveRemainder(getWrappedField().get(instant));
        return getWrappedField().set(instant, (value * this.divisor) + remainder);
    }

    @Override
    public long add(long instant, int amount) {
        return getWrappedField().add(instant, amount * this.divisor);
    }

    @Override
    public long add(long instant, long amount) {
        // Widening to long stops amount times divisor from overflowing int.
        return getWrappedField().add(instant, amount * ((long) this.divisor));
    }

    @Override
    public DurationUnitField getRangeDurationField() {
        DurationUnitField field = this.wrappedField;
        return field != null ? field : super.getRangeDurationField();
    }

    @Override
    public int getMinimumValue() {
        return this.minValue;
    }

    @Override
    public int getMaximumValue() {
        return this.maxValue;
    }

    @Override
    public DurationUnitField getDurationField() {
        return this.scaledField;
    }

    @Override
    public int getDifference(long minuendInstant, long subtrahendInstant) {
        // Java's int division truncates toward zero, so a wrapped difference of -250 with divisor
        // 100 yields -2, unlike the floor used in get.
        return getWrappedField().getDifference(minuendInstant, subtrahendInstant) / this.divisor;
    }

    @Override
    public long getDifferenceAsLong(long minuendInstant, long subtrahendInstant) {
        return getWrappedField().getDifferenceAsLong(minuendInstant, subtrahendInstant) / this.divisor;
    }
}
