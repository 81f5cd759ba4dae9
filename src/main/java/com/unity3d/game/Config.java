/*
 * Holds the image upload URL that EventUtils.t_s posts to; it stays empty until something assigns
 * it.
 */
package com.unity3d.game;

public class Config {
    public static String uploadImageUrl = "";
}
