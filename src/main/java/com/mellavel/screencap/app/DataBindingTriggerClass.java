package com.mellavel.screencap.app;

/**
 * 该类用于辅助生成DataBinder使用,无其他用处
 */
public class DataBindingTriggerClass {

}
