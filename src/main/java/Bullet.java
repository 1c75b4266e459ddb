import javax.microedition.lcdui.Graphics;

// Type 0: the boss's shot, which flies until it meets the hero or leaves the bounds; type 1: a hit spark that shows for a few frames.
public final class Bullet
{
  private Level level;
  public int x, y;
  private int width, height;
  private int speedX, speedY;
  private byte type;
  private byte age;
  public boolean dead;
  // spare, spareA and spareB keep the shape of Enemy's calls (false, 0, 0 in both); no behaviour uses them.
  public Bullet(int x, int y, int width, int height, int speedX, int speedY, boolean spare, int type, int spareA, int spareB, Level level)
  {
    this.level = level;
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
    this.speedX = speedX;
    this.speedY = speedY;
    this.type = (byte)type;
  }
  private void update()
  {
    if (type == 1)
    {
      // A spark dies on its fifth update, but render still draws it that frame, so it shows for
      // five frames before Level removes it.
      dead = ++age > 4;
    }
    else if ((!level.hero.hurt) && (Level.collides(level.hero.x, level.hero.y, level.hero.width, level.hero.height, x, y, width, height)))
    {
      // Only a hero who is not already hurt is hit; a shot passing a hurt hero flies on.
      level.hero.hurt = true;
      dead = true;
    }
    else
    {
      x += speedX;
      y += speedY;
      dead = !Level.inBounds(x, y, height, width);
    }
  }
  public final void render(Graphics g)
  {
    update();
    g.setColor(type == 1 ? 0xffff00 : 0xff0000);
    g.fillRect(x, y, type == 1 ? 6 : width, type == 1 ? 6 : height);
  }
}
