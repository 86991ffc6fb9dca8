/*
 * Abstract string mapping whose factory create always returns a new identity transformer that
 * gives back its input unchanged.
 */
package app.tracker;

public abstract class NameTransformer
{
    public static NameTransformer create() {
        return new Identity();
    }
    
    public abstract String transform(final String p0);
    
    private static class Identity extends NameTransformer
    {
        @Override
        public String transform(final String s) {
            return s;
        }
    }
}
