/*
 * Builds an Impl from the source's data and ignores the context argument.
 */
package app.tracker;

public class DefaultFactory implements Factory{
    @Override
    public Object create(Source source, Context2 context) {
        return new Impl(source.getData());
    }
}
