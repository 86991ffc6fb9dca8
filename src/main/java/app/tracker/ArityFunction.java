/*
 * Kotlin function type that also reports its parameter count through getArity.
 */
package app.tracker;

import kotlin.Function;

/**
 * 表示函数参数的数量
 */
public interface ArityFunction extends Function {
    int getArity();
}
