/*
 * Supplies images to elements by string key while they draw.
 */
package com.quadator.widget;

import javax.microedition.lcdui.Image;

public interface IContainer
{
	Image getImage(String key);
}
