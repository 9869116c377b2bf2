/*
 * Abstract base whose subclasses report an item type through a package-private method.
 */
package com.ralvatec.bone.Models;

public abstract class GridUserItem {

    abstract int getItemType();
}
