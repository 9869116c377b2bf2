/*
 * Empty class with no fields or methods; it provides only a type.
 */
package com.ralvatec.bone.Models;

public class Ad {
}
