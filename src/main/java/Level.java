/*
 * Owns the tile map, the hero, six enemy slots and two bullet lists, and runs one game frame per
 * paint call. A frame updates the hero and centres a clamped camera on it. It then draws the
 * ground tiles in view and turns each enemy marker in view into an Enemy. Finally it renders the
 * hero, enemies and bullets, drops dead ones, charges health for a new hurt and draws the HUD. Map
 * size, camera, the active flag and the boss flag are static, so Enemy and Bullet read them
 * directly and each new Level overwrites them.
 */
import java.util.Vector;
import javax.microedition.lcdui.Graphics;

public final class Level
{
  private static final int TILE = 16;
  // One marker a type, in the order of Enemy.EN_BLUEBIRD ... EN_FALLROCK: bird, rat, guard, brute (thug), boss (king), stone.
  private static final String MARKERS = "brgtks";
  // Width and height of each type, and the damage that beats it.
  private static final byte[] SIZES = {16, 16, 16, 12, 16, 32, 20, 32, 48, 40, 16, 16};
  private static final byte[] MAX_DAMAGE = {2, 1, 4, 8, 20, 1};
  /**
   * Animation frames per type. Their sum, 31, sizes the pose tables below.
   */
  private static final byte[] FRAMES = {4, 6, 4, 7, 7, 3};
  /**
   * poseFrames[type] is the first pose of that type in the flat tables. frameRects holds four ints
   * per pose, and offsets and flipOffsets hold an x, y pair per pose.
   */
  public static byte[] poseFrames = new byte[6];
  public static int[] frameRects = new int[31 * 4];
  public static int[] offsets = new int[31 * 2];
  public static int[] flipOffsets = new int[31 * 2];
  public static int width, height;
  public static int viewX, viewWidth;
  public static boolean active;
  public static boolean bossSpawned;
  public static byte heroAction;
  public char[][] tiles;
  public Hero hero;
  public Enemy[] enemies = new Enemy[6];
  public int heroHealth = 500;
  private int viewHeight;
  private int shake;
  private boolean hurtSeen;
  public Vector bullets = new Vector();
  public Vector bigBullets = new Vector();
  /**
   * Lays each type's frames side by side, so frame n starts at x = n * the type's width. For
   * example, rat frame 2 is pose 4 + 2 = 6, with x 32 and size 16x12.
   */
  static
  {
    int pose = 0;
    for (int type = 0; type < 6; type++)
    {
      poseFrames[type] = (byte)pose;
      for (int frame = 0; frame < FRAMES[type]; frame++)
      {
        frameRects[pose * 4] = frame * SIZES[type * 2];
        frameRects[pose * 4 + 2] = SIZES[type * 2];
        frameRects[pose * 4 + 3] = SIZES[type * 2 + 1];
        pose++;
      }
    }
  }
  public Level(String[] map, int viewWidth, int viewHeight)
  {
    tiles = new char[map.length][];
    for (int row = 0; row < map.length; row++)
    {
      tiles[row] = map[row].toCharArray();
    }
    // Every row is taken to be as long as row 0.
    width = tiles[0].length * TILE;
    height = tiles.length * TILE;
    Level.viewWidth = viewWidth;
    this.viewHeight = viewHeight;
    active = true;
    bossSpawned = false;
    // The ground row is the first row whose column 0 is '#', and the hero starts at x 0 standing
    // on top of it.
    int ground = 0;
    while (tiles[ground][0] != '#')
    {
      ground++;
    }
    hero = new Hero(0, ground * TILE);
  }
  public final void paint(Graphics g)
  {
    if (active)
    {
      hero.update();
    }
    heroAction = hero.action;
    // The camera puts the hero's centre at mid-view, clamped to 0..width - viewWidth. For example,
    // with hero.x 400 and a 176 px view: 400 + 12 - 88 = 324.
    viewX = Math.max(0, Math.min(hero.x + (hero.width >> 1) - (viewWidth >> 1), width - viewWidth));
    int shiftX = 0;
    if (shake > 0)
    {
      shake--;
      // After addEffect, the view jolts 3 px right or left on alternate frames until shake reaches
      // 0.
      shiftX = (shake % 2 == 0) ? 3 : -3;
    }
    // Lines up the map's bottom with the screen's bottom. The value is negative when the map is
    // taller than the view.
    int shiftY = viewHeight - height;
    g.setColor(0x99ccff);
    g.fillRect(0, 0, viewWidth, viewHeight);
    g.translate(shiftX - viewX, shiftY);
    g.setColor(0x885522);
    for (int row = 0; row < tiles.length; row++)
    {
      // Columns run from the tile at the view's left edge to the last tile touching its right
      // edge, so only markers in view spawn.
      for (int col = viewX / TILE; (col < tiles[row].length) && (col * TILE < viewX + viewWidth); col++)
      {
        int type = MARKERS.indexOf(tiles[row][col]);
        if (tiles[row][col] == '#')
        {
          g.fillRect(col * TILE, row * TILE, TILE, TILE);
        }
        else if (type >= 0)
        {
          // Spawning blanks the tile, so a marker does not spawn twice. If all slots are full, the
          // tile stays and is tried again next frame.
          spawn(row, col, type);
        }
      }
    }
    hero.render(g);
    for (int i = 0; i < enemies.length; i++)
    {
      if (enemies[i] != null)
      {
        enemies[i].render(g);
        // A dead enemy still draws this frame, then frees its image and its slot.
        if (enemies[i].dead)
        {
          enemies[i].unloadImage();
          enemies[i] = null;
        }
      }
    }
    renderBullets(bullets, g);
    renderBullets(bigBullets, g);
    // hurtSeen holds last frame's value, so health drops by 10 only on the frame hurt turns on.
    if ((hero.hurt) && (!hurtSeen))
    {
      heroHealth -= 10;
    }
    hurtSeen = hero.hurt;
    // At 0 or below the hero stops updating, but frames are still drawn.
    if (heroHealth <= 0)
    {
      active = false;
    }
    // Undoes the translate so the HUD is drawn in screen coordinates.
    g.translate(viewX - shiftX, -shiftY);
    g.setColor(0);
    g.drawString("HP " + heroHealth, 2, 0, Graphics.TOP | Graphics.LEFT);
    if (!active)
    {
      g.drawString("GAME OVER", viewWidth >> 1, viewHeight >> 1, Graphics.TOP | Graphics.HCENTER);
    }
  }
  private void spawn(int row, int col, int type)
  {
    for (int i = 0; i < enemies.length; i++)
    {
      if (enemies[i] == null)
      {
        int x = col * TILE;
        // Stands the enemy on the bottom of its marker's tile, facing the hero. For example, a
        // guard (16x32) in row 2 gets y = 3*16 - 32 = 16.
        enemies[i] = new Enemy(x, (row + 1) * TILE - SIZES[type * 2 + 1], SIZES[type * 2], SIZES[type * 2 + 1], x > hero.x ? -1 : 1, MAX_DAMAGE[type], type, type, type, this, col, row, tiles[row][col]);
        tiles[row][col] = ' ';
        if (type == Enemy.EN_BOSS)
        {
          bossSpawned = true;
        }
        return;
      }
    }
  }
  private void renderBullets(Vector list, Graphics g)
  {
    // Iterating backwards keeps removeElementAt from skipping the following element.
    for (int i = list.size() - 1; i >= 0; i--)
    {
      Bullet bullet = (Bullet)list.elementAt(i);
      bullet.render(g);
      if (bullet.dead)
      {
        list.removeElementAt(i);
      }
    }
  }
  public final void addBullet(Bullet bullet)
  {
    bullets.addElement(bullet);
  }
  public final void addBigBullet(Bullet bullet)
  {
    bigBullets.addElement(bullet);
  }
  public final void addEffect(int frames)
  {
    // This sets the count rather than adding to it, so a new effect restarts it.
    shake = frames;
  }
  // A falling stone breaks where its bottom reaches solid ground.
  public final void trackEnemy(Enemy enemy)
  {
    // Checks the row under the enemy's bottom edge at its centre column. For example, a 16 px
    // stone at y 32 reaches row 3 and snaps to 48 - 16 = 32.
    int row = (enemy.y + enemy.height) / TILE;
    if ((row < tiles.length) && (tiles[row][(enemy.x + (enemy.width >> 1)) / TILE] == '#'))
    {
      enemy.y = row * TILE - enemy.height;
      enemy.finished = true;
    }
  }
  public static boolean collides(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2)
  {
    // Edges are inclusive, so boxes that only touch count as colliding.
    return (x1 <= x2 + w2) && (x2 <= x1 + w1) && (y1 <= y2 + h2) && (y2 <= y1 + h1);
  }
  // Whether the box still overlaps the view widened by half a screen on each side, within the map's height.
  public static boolean inBounds(int x, int y, int height, int width)
  {
    // For example, with viewX 200 and viewWidth 176, x runs from 112 to 464.
    return collides(x, y, width, height, viewX - (viewWidth >> 1), 0, viewWidth << 1, Level.height);
  }
  // Speeds for an angle in degrees, in 1/512ths of a pixel.
  public static int shotSpeedX(int angle)
  {
    // Rounds to nearest. For example, angle 180 gives -512.
    return (int)Math.floor(Math.cos(Math.toRadians(angle)) * 512 + 0.5);
  }
  public static int shotSpeedY(int angle)
  {
    return (int)Math.floor(Math.sin(Math.toRadians(angle)) * 512 + 0.5);
  }
}
