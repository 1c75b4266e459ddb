/*
 * Starts the game. The first startApp loads the enemy images and builds the canvas, and later
 * calls reuse them. Every start restarts the canvas loop, which pauseApp and destroyApp stop.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

// The MIDlet that the phone (here MicroEmulator) starts.
public final class FighterMIDlet extends MIDlet
{
  private FighterCanvas canvas;
  protected void startApp()
  {
    if (canvas == null)
    {
      Enemy.initImages();
      canvas = new FighterCanvas();
    }
    canvas.start();
    Display.getDisplay(this).setCurrent(canvas);
  }
  protected void pauseApp()
  {
    canvas.stop();
  }
  protected void destroyApp(boolean unconditional)
  {
    canvas.stop();
  }
}
