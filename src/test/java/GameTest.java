/*
 * Drives the game through Level.paint and the key handlers, then checks positions, health, enemy
 * slots and pixels. Level keeps map size, camera, bossSpawned and active in statics, so each test
 * builds its own Level, and tests that edit the shared pose tables zero them before asserting. The
 * @BeforeClass setup must run first: it starts the headless device and loads the enemy images the
 * tests share.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.Headless;

// Each test paints a Level frame by frame on a real Graphics of MicroEmulator's headless device.
// Small maps: the ground is row 3 (y 48), so the hero stands at y 16.
public class GameTest
{
  private static Image screen;
  private static Graphics g;
  @BeforeClass
  public static void device()
  {
    // Starts the emulator's device so Image and Graphics work without a real screen.
    Headless.main(new String[0]);
    screen = Image.createImage(176, 176);
    g = screen.getGraphics();
    Enemy.initImages();
  }
  private static Level level(String air, String ground)
  {
    // Builds a blank row, the air row, the marker row and a ground row of equal length. With 11
    // columns the map is 176 px wide, the same as the view, so viewX stays 0.
    return new Level(new String[] {air.replaceAll(".", " "), air, ground, ground.replaceAll(".", "#")}, 176, 176);
  }
  private static void play(Level level, int frames)
  {
    for (int i = 0; i < frames; i++)
    {
      level.paint(g);
    }
  }
  @Test
  public void markerInViewSpawnsItsEnemyAndDrawsIt()
  {
    Level level = level("           ", "  g      g ");
    // With the hero at 80, the marker at column 2 (x 32) faces right and the one at column 9 (x
    // 144) faces left.
    level.hero.x = 80;
    play(level, 1);
    assertEquals(1, level.enemies[0].dir);
    Enemy guard = level.enemies[1];
    assertEquals(-1, guard.dir);
    assertEquals(Enemy.EN_GUARD, guard.type);
    assertNotNull(Enemy.images[Enemy.EN_GUARD]);
    assertEquals(' ', level.tiles[2][9]);
    int[] pixel = new int[1];
    // Maps the guard's box to screen space: x minus viewX, and y shifted by 176 - 64 for the
    // bottom alignment.
    screen.getRGB(pixel, 0, 1, guard.x + 8 - Level.viewX, guard.y + 16 + 176 - Level.height, 1, 1);
    assertEquals(0x20a020, pixel[0] & 0xffffff);
  }
  @Test
  public void guardPatrolsAttacksAndPushesTheHeroAndBirdTakesFifty()
  {
    Level level = level("           ", "        g  ");
    play(level, 1);
    Enemy guard = level.enemies[0];
    int start = guard.x;
    byte dir = guard.dir;
    play(level, 30);
    assertEquals(-dir, guard.dir);
    assertTrue(Math.abs(guard.x - start) <= 30);
    // Places the hero 20 px left of the guard. The test expects a hit and a push that leaves the
    // hero's right edge at the guard's x.
    level.hero.x = guard.x - 20;
    play(level, 8);
    assertTrue(level.hero.hurt);
    assertEquals(490, level.heroHealth);
    assertEquals(guard.x - level.hero.width, level.hero.x);
    level = level("        b  ", "           ");
    play(level, 1);
    level.hero.x = level.enemies[0].x - 20;
    play(level, 8);
    // 50 is lost, while Level's own charge is only 10 a hit.
    assertEquals(450, level.heroHealth);
    level = level("  b        ", "           ");
    play(level, 1);
    level.hero.x = level.enemies[0].x + 4;
    // Sets the x offset in flipOffsets to -100 for every bird pose, up to the rat's first pose.
    // With these offsets the bird at dir 1 leaves health at 500.
    for (int pose = Level.poseFrames[Enemy.EN_BLUEBIRD]; pose < Level.poseFrames[Enemy.EN_RAT]; pose++)
    {
      Level.flipOffsets[pose * 2] = -100;
    }
    play(level, 8);
    // flipOffsets is static, so it is zeroed before the asserts and before other tests run.
    java.util.Arrays.fill(Level.flipOffsets, 0);
    assertEquals(1, level.enemies[0].dir);
    assertEquals(500, level.heroHealth);
  }
  @Test
  public void ratRunsAtTheHeroHurtsItAndTurnsAtTheEdge()
  {
    Level level = level("           ", "        r  ");
    play(level, 1);
    Enemy rat = level.enemies[0];
    assertEquals(-1, rat.dir);
    play(level, 24);
    assertTrue(level.hero.hurt);
    assertEquals(490, level.heroHealth);
    assertEquals(1, rat.dir);
    level = level("           ", "  r        ");
    level.hero.x = 100;
    // Sets the y offset in flipOffsets to -100 for each rat pose. With these offsets the rat
    // facing right leaves the hero at 100 unhurt.
    for (int pose = Level.poseFrames[Enemy.EN_RAT]; pose < Level.poseFrames[Enemy.EN_GUARD]; pose++)
    {
      Level.flipOffsets[pose * 2 + 1] = -100;
    }
    play(level, 12);
    java.util.Arrays.fill(Level.flipOffsets, 0);
    assertEquals(1, level.enemies[0].dir);
    assertFalse(level.hero.hurt);
  }
  @Test
  public void bossFiresShotsThatFlyAndHurtTheHero()
  {
    Level level = level("           ", "    k      ");
    level.hero.x = 30;
    // The boss marker at column 4 spawns at x 64 as a 48x40 box.
    play(level, 14);
    assertTrue(level.hero.hurt);
    assertEquals(490, level.heroHealth);
    play(level, 14);
    Bullet shot = (Bullet)level.bigBullets.elementAt(0);
    int x = shot.x;
    play(level, 1);
    // A shot moves by its speedX each frame, so this one flies at -24.
    assertEquals(x - 24, shot.x);
  }
  @Test
  public void stoneFallsOnceTheBossSpawnsAndBreaksOnTheGround()
  {
    Level level = new Level(new String[] {"  s             ", "                ", "            k   ", "################"}, 176, 176);
    play(level, 2);
    Enemy stone = level.enemies[0];
    assertEquals(0, stone.y);
    level.hero.x = 100;
    play(level, 3);
    assertTrue(Level.bossSpawned);
    assertTrue(stone.finished);
    assertEquals(32, stone.y);
    play(level, 3);
    assertFalse(Level.bossSpawned);
    assertNull(level.enemies[0]);
  }
  @Test
  public void punchKickAndDashDamageTheBossUntilItIsBeaten()
  {
    Level level = level("           ", "    k      ");
    play(level, 1);
    Enemy boss = level.enemies[0];
    int[] keys = {Canvas.FIRE, Canvas.GAME_A, Canvas.GAME_B};
    // These are the frames until each hit lands. The damage totals 1, 5, 9 give a punch 1, and a
    // kick or a dash 4. The 9 frames per round let each attack end before the next key.
    int[] frames = {3, 7, 7};
    int[] damage = {1, 5, 9};
    for (int i = 0; i < 3; i++)
    {
      level.hero.x = boss.x - level.hero.width;
      level.hero.keyPressed(keys[i]);
      play(level, frames[i]);
      assertEquals(damage[i], boss.damageTaken);
      assertFalse(level.bullets.isEmpty());
      play(level, 9 - frames[i]);
    }
    // Keeps kicking right from the boss's left side until it reports finished.
    while (!boss.finished)
    {
      level.hero.x = boss.x - level.hero.width;
      level.hero.dir = 1;
      level.hero.keyPressed(Canvas.GAME_A);
      play(level, 8);
    }
    play(level, 10);
    assertNull(level.enemies[0]);
    assertNull(Enemy.images[Enemy.EN_BOSS]);
  }
  @Test
  public void enemyLeftBehindIsDroppedAndSpawnsAgain()
  {
    Level level = level("                                ", "     g                          ");
    play(level, 1);
    // Hero at 400 puts viewX at 324, so the bounds start at 236 and the guard's box (80..96) falls
    // outside them.
    level.hero.x = 400;
    play(level, 1);
    assertNull(level.enemies[0]);
    assertEquals('g', level.tiles[2][5]);
    level.hero.x = 0;
    play(level, 1);
    assertEquals(Enemy.EN_GUARD, level.enemies[0].type);
  }
  @Test
  public void keysWalkAndAttackAndHurtCostsHealthUntilGameOver()
  {
    FighterCanvas canvas = new FighterCanvas();
    Hero hero = canvas.level.hero;
    canvas.keyPressed(canvas.getKeyCode(Canvas.RIGHT));
    for (int i = 0; i < 5; i++)
    {
      canvas.paint(g);
    }
    canvas.keyReleased(canvas.getKeyCode(Canvas.RIGHT));
    canvas.paint(g);
    // Five frames at 4 px while the key is held, then one frame with walk 0, gives 20.
    assertEquals(20, hero.x);
    canvas.keyPressed(canvas.getKeyCode(Canvas.FIRE));
    canvas.paint(g);
    assertEquals(10, hero.state);
    hero.hurt = true;
    // 20 frames cover the 16-frame hurt timer and the 5-frame punch, with 10 charged once.
    for (int i = 0; i < 20; i++)
    {
      canvas.paint(g);
    }
    assertEquals(490, canvas.level.heroHealth);
    assertFalse(hero.hurt);
    assertEquals(0, hero.state);
    // A new hurt at health 10 reaches 0 in one frame and ends the game.
    canvas.level.heroHealth = 10;
    hero.hurt = true;
    canvas.paint(g);
    assertFalse(Level.active);
  }
  @Test
  public void collidesAndInBoundsCountTouchingEdges()
  {
    // Touching corners collide, but a 1 px gap does not.
    assertTrue(Level.collides(0, 0, 10, 10, 10, 10, 5, 5));
    assertFalse(Level.collides(0, 0, 10, 10, 11, 0, 5, 5));
    assertFalse(Level.collides(0, 0, 10, 10, 0, 11, 5, 5));
    level("                ", "                ");
    Level.viewX = 200;
    // With viewX 200 and a 176 view, the bounds are x 112..464 and y 0..64, edges included.
    assertTrue(Level.inBounds(100, 0, 16, 16));
    assertFalse(Level.inBounds(80, 0, 16, 16));
    assertTrue(Level.inBounds(464, 0, 16, 16));
    assertFalse(Level.inBounds(470, 0, 16, 16));
    assertFalse(Level.inBounds(300, 70, 16, 16));
  }
}
