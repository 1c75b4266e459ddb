/*
 * Holds the player's box, facing, attack state and hurt timer. The key handlers set walk or start
 * an attack. Level.paint calls update once a frame, before render, to move the box and to count
 * the attack and hurt frames down.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

// The player's fighter. States: 0 standing or walking, 6 dash, 10 punch, 12 kick.
public final class Hero
{
  public int x, y;
  public int width = 24, height = 32;
  public byte dir = 1;
  public byte state;
  public byte action;
  public boolean hurt;
  private byte walk;
  private byte hurtTicks;
  public Hero(int x, int ground)
  {
    this.x = x;
    this.y = ground - height;
  }
  public final void keyPressed(int gameAction)
  {
    switch (gameAction)
    {
      case Canvas.LEFT:
      case Canvas.RIGHT:
        // walk and dir get the same value, -1 for left and 1 for right. Only walk is cleared on
        // release, so dashes and strikes keep the last facing.
        walk = dir = (byte)(gameAction == Canvas.LEFT ? -1 : 1);
        break;
      case Canvas.FIRE:
        attack(10);
        break;
      case Canvas.GAME_A:
        attack(12);
        break;
      case Canvas.GAME_B:
        attack(6);
        break;
    }
  }
  public final void keyReleased(int gameAction)
  {
    if ((gameAction == Canvas.LEFT) || (gameAction == Canvas.RIGHT))
    {
      walk = 0;
    }
  }
  private void attack(int attackState)
  {
    // An attack starts only from state 0, so keys pressed during an attack are dropped.
    if (state == 0)
    {
      state = (byte)attackState;
      action = 0;
    }
  }
  public final void update()
  {
    if (state == 0)
    {
      x += 4 * walk;
    }
    else
    {
      if (state == 6)
      {
        x += 6 * dir;
      }
      action++;
      // A punch lands at action 3, a kick or a dash past action 5.
      if (action > (state == 10 ? 4 : 7))
      {
        state = 0;
        action = 0;
      }
    }
    // Keeps the whole box inside the map, from 0 to Level.width - 24.
    x = Math.max(0, Math.min(x, Level.width - width));
    // hurt clears on the 16th update after it was set. Bullet skips a hurt hero, and Level charges
    // health only when hurt turns on, so each hit costs health once.
    if ((hurt) && (++hurtTicks > 15))
    {
      hurt = false;
      hurtTicks = 0;
    }
  }
  public final void render(Graphics g)
  {
    g.setColor(hurt ? 0xff0000 : 0x2040c0);
    g.fillRect(x, y, width, height);
    if ((state == 10) || (state == 12))
    {
      // Draws an 8x4 strike box on the facing side, at y+8 for a punch and at y+24 for a kick.
      g.fillRect(dir > 0 ? x + width : x - 8, y + (state == 10 ? 8 : 24), 8, 4);
    }
  }
}
