/*
 * Builds IntFilter lambdas; greaterThan(n) matches values strictly above n, so greaterThan(3)
 * rejects 3 and accepts 4.
 */
package app.tracker;

public abstract class IntPredicates
{
    private static boolean isGreater(final int n, final int n2) {
        return n2 > n;
    }
    
    public static IntFilter greaterThan(final int n) {
        return n2 -> isGreater(n, n2);
    }
}
