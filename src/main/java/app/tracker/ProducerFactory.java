/*
 * Factory contract that builds a Producer from a context and parameters.
 */
package app.tracker;

public interface ProducerFactory {

    public abstract Producer create(ProducerContext context, ProducerParams params);
}
