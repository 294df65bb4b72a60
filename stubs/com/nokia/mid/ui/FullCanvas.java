// Stand-in for the Nokia UI API's FullCanvas, which no package registry serves: a plain MIDP
// canvas that asks for the whole screen, so that the game can be built and run in MicroEmulator.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas {

   protected FullCanvas() {
      this.setFullScreenMode(true);
   }
}
