/*
 * Lets list items supply a key used to judge sameness.
 */
package com.welsalia.base.arch.list

interface JudgeItemContentAreSame{
    /**
     * 用于判断条目是否相同的键
     */
    val key: Any
}
