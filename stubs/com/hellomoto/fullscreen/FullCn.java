// Stand-in for the phone maker's full-screen canvas (com.hellomoto.fullscreen.FullCn), which no
// registry serves: a plain MIDP Canvas that asks for full-screen mode. HG only calls what a Canvas has.
package com.hellomoto.fullscreen;

import javax.microedition.lcdui.Canvas;

public abstract class FullCn extends Canvas {

	protected FullCn() {
		setFullScreenMode(true);
	}
}
