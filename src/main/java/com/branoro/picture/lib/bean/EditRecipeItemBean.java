package com.branoro.picture.lib.bean;

import java.io.Serializable;

/**
 * One image of a picked or previewed list; travels between screens as a Serializable extra.
 */
public class EditRecipeItemBean implements Serializable {
    public int id;
    public String path;
}
