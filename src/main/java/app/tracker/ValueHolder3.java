/*
 * Package-private interface exposing a single int through getValue().
 */
package app.tracker;

/**
 * 值持有器接口
 */
interface ValueHolder3 {
    int getValue();
}
