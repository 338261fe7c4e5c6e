/*
 * Holds one video's name in a single private field.
 */
package com.mellavel.screencap.app.model;

public class VideoBean {
    private String name;
}
