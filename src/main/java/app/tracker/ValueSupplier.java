package app.tracker;

public interface ValueSupplier {

    /**
     * 提供一个值
     *
     * @return 返回值
     */
    Object get();
}
