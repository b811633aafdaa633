/*
 * Stand-in for MPAndroidChart's chart description (com.github.mikephil.charting.components); the
 * app only turns it off, and it holds no text, so nothing of it is drawn.
 */
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
