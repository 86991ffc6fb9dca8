/*
 * Single-method source of the current time as a long.
 */
package app.tracker;

/**
 * 时间源接口
 */
public interface TimeSource {
    long now();
}
