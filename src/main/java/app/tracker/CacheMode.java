package app.tracker;

/**
 * 指定要执行的缓存服务检查
 */
enum CacheMode {
    /**
     * 如果可用，使用缓存的响应。
     */
    USE_CACHE,
    /**
     * 跳过缓存查找。
     */
    SKIP_CACHE_LOOKUP,
    /**
     * 返回找到的任何缓存内容，包括已过期的缓存值。
     */
    IGNORE_CACHE_EXPIRATION
}
