/*
 * Hosts the game on a MIDP canvas. The constructor builds a Level from MAP sized to the screen,
 * and start launches a thread whose run loop repaints roughly every 60 ms. Each paint hands the
 * Graphics to Level.paint, which advances and draws one frame. Key presses and releases are turned
 * into game actions and passed to the level's hero. stop clears the thread field, which ends the
 * loop at its next check.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class FighterCanvas extends Canvas implements Runnable
{
  // The game's map: # ground; b bird, r rat, g guard, t brute, k boss, s falling stone (Level.MARKERS).
  public static final String[] MAP =
  {
    "                                                              ",
    "                                                              ",
    "                                                              ",
    "                                                    s         ",
    "                                                              ",
    "                                                              ",
    "                                                              ",
    "              b                                               ",
    "                        r         g         t             k   ",
    "##############################################################",
  };
  public Level level;
  private Thread loop;
  public FighterCanvas()
  {
    level = new Level(MAP, getWidth(), getHeight());
  }
  public final void start()
  {
    loop = new Thread(this);
    loop.start();
  }
  public final void stop()
  {
    // The loop is not interrupted: run exits once this field no longer holds the running thread,
    // so a sleep already in progress finishes first.
    loop = null;
  }
  public void run()
  {
    while (loop == Thread.currentThread())
    {
      repaint();
      // serviceRepaints blocks until the pending paint has run, so each frame is drawn before the
      // sleep starts.
      serviceRepaints();
      try
      {
        Thread.sleep(60);
      }
      catch (Exception err)
      {
        System.out.println("Error in game loop :" + err.toString());
      }
    }
  }
  protected void paint(Graphics g)
  {
    level.paint(g);
  }
  protected void keyPressed(int keyCode)
  {
    level.hero.keyPressed(getGameAction(keyCode));
  }
  protected void keyReleased(int keyCode)
  {
    level.hero.keyReleased(getGameAction(keyCode));
  }
}
