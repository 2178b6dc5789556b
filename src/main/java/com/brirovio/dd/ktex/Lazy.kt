/*
 * Delegates a read-only property: the first read runs the initializer with the owner and property,
 * and later reads return the stored value.
 */
package com.brirovio.dd.ktex

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * <pre>
 *   initMessage:
 *      See [lazy]
 * </pre>
 */
@Suppress("LocalVariableName")
internal class Lazy<T, V>(private val initializer: (T, KProperty<*>) -> V) :
    ReadOnlyProperty<T, V> {

    // 延迟加载目就是让数据在使用的时候在加载占用内存
    private object EMPTY
    private var value: Any? = EMPTY
    override fun getValue(thisRef: T, property: KProperty<*>): V {
        // Because EMPTY marks the unset state, a null result is stored too and is not computed
        // again.
        if (value == EMPTY) {
            value = initializer(thisRef,property)
        }
        return value as V
    }

}
