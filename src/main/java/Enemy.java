/*
 * Drives one on-screen enemy whose behaviour each frame depends on its type byte. Three types
 * patrol back and forth and attack when the hero comes near, one runs and steers toward the hero,
 * one stands and fires bullets, and one falls. Each render call first runs update, which moves the
 * enemy, advances its frame, tests hits in both directions against level.hero and derives pose,
 * and then draws that pose from the shared static images array. initImages must run before any
 * constructor, because the constructor calls loadImage, which writes into that array. dead is set
 * when a death sequence ends, after 50 updates spent finished, or when the enemy leaves
 * Level.inBounds, in which case its saved tile is written back into level.tiles.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Enemy 
{
  /**
   * Owning level: source of the hero, the enemies array and the tile grid, and the target of the
   * effect, bullet and tracking calls.
   */
  private Level level;
  public int x, y;
  public int width, height;
  /**
   * Centre-to-centre horizontal distance (enemy minus hero) and top-edge vertical distance, both
   * recomputed during update. A positive gapX means the enemy's centre is right of the hero's.
   */
  public int gapX, gapY;
  /**
   * Facing and movement sign, +1 or -1. A value of 1 selects the mirrored transform and the
   * flipOffsets table.
   */
  public byte dir;
  public byte type;
  public boolean dead;
  /**
   * finished marks a death sequence in progress; dead marks the end of it.
   */
  public boolean finished;
  /**
   * Direction of the walk-frame ping-pong while patrolling.
   */
  public boolean rising;
  /**
   * Signed distance walked in the current patrol leg; the falling rock reuses it to hold its
   * centre x.
   */
  private int walked;
  /**
   * Counts pause steps at the end of a patrol leg; the walk resumes only when it wraps back to 0.
   */
  private int turns;
  public byte maxDamage;
  /**
   * Accumulates hitPower per hero hit; reaching maxDamage starts the death sequence.
   */
  public byte damageTaken;
  private byte imageIndex;
  private byte transform;
  /**
   * Offset within the animation, added to Level.poseFrames[animBase] to form pose.
   */
  public byte frame;
  public byte frameTicks;
  /**
   * Index into Level.frameRects (four values per pose: source x, y, width, height) and into
   * offsets/flipOffsets (two values per pose: draw offset).
   */
  private byte pose;
  public byte attacks;
  /**
   * Set by steerToward; only speedY is applied to position.
   */
  public byte speedX, speedY;
  public byte animBase;
  /**
   * Strength of the last hit reported by checkHeroHit (1 or 2), read right after it returns true.
   */
  private byte hitPower;
  /**
   * Grows only while finished; odd values skip drawing so a dying enemy blinks.
   */
  private byte age;
  /**
   * Grid cell and character restored into level.tiles when the enemy leaves the level bounds.
   */
  public int col, row;
  public char tile;
  /**
   * One sprite sheet per type constant, shared by all enemies.
   */
  public static Image[] images;
  /**
   * int arguments are narrowed to byte, so values outside -128..127 wrap. loadImage runs last,
   * after type is set.
   */
  public Enemy(int x, int y, int width, int height, int dir, int maxDamage, int type, int imageIndex, int animBase, Level level, int col, int row, char tile)
  {
    this.level = level;
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
    this.dir = (byte)dir;
    this.type = (byte)type;
    this.imageIndex = (byte)imageIndex;
    this.animBase = (byte)animBase;
    this.maxDamage = (byte)maxDamage;
    this.col = col;
    this.row = row;
    this.tile = tile;
    loadImage();
  }
  /**
   * Allocates one empty slot per EN_ constant. Calling it again discards any sheets already
   * loaded.
   */
  public static void initImages() 
  {
    
    try
    {
      images = new Image[6];
    }
    catch (Exception err)
    {
      System.out.println("Error in Enemy Image Creation :" + err.toString());
    }
  }
  /**
   * Loads the sheet for this type, reloading it even if it is already present. Unknown types load
   * nothing, and any exception (including a null images array) is swallowed.
   */
  public final void loadImage() 
  {
    
    try
    {
        System.out.println("create>>" + type);
      switch (type)
      {
        case EN_BLUEBIRD:
          images[EN_BLUEBIRD] = Image.createImage("/enemy_1.png");
          break;
        case EN_RAT:
          images[EN_RAT] = Image.createImage("/enemy_2.png");
          break;
        case EN_GUARD:
          images[EN_GUARD] = Image.createImage("/enemy_3.png");
          break;
        case EN_BRUTE:
          images[EN_BRUTE] = Image.createImage("/enemy_4.png");
          break;
        case EN_BOSS:
          images[EN_BOSS] = Image.createImage("/enemy_5.png");
          break;
        case EN_FALLROCK:
          images[EN_FALLROCK] = Image.createImage("/FallingStone.png");
          break;
      }
    }
    catch (Exception err)
    {
    }
  }
  /**
   * Counts enemies in level.enemies with this type, this one included if it is still listed. The
   * slot is cleared only when fewer than two remain; with two rats listed, count is 2 and the
   * sheet stays.
   */
  public final void unloadImage()
  {
    int count = 0;
    for (int i = 0; i < level.enemies.length; i++)
    {
      if ((level.enemies[i] != null) && (level.enemies[i].type == type))
      {
        count++;
      }
    }
    if ((count < 2) && (images[type] != null))
    {
      images[type] = null;
      System.out.println("remove...>>>>>>>>>." + type);
    }
  }
  /**
   * The whole type switch sits in a try that logs and skips the remaining steps on any exception.
   * The bounds check after it still runs.
   */
  private void update()
  {
    
    try
    {
      switch(type)
      {
        case EN_BLUEBIRD:
          // Example: enemy x=100, width=40 (centre 120), hero x=60, width=20 (centre 70) gives
          // gapX=50, so an attack turns dir to -1.
          gapX = ((x + (width >> 1)) - (level.hero.x + (level.hero.width >> 1)));
          gapY = y - level.hero.y;
          // Death hold: frame 3 for nine more updates, then dead. break skips the hit check but
          // still reaches the pose code.
          if (finished)
          {
            frame = 3;
            frameTicks++;
            if (frameTicks > 8)
            {
              dead = true;
            }
            break;
          }
          else
          {
            separateFromHero();
            // Attack zone: within one enemy height vertically and one hero width horizontally, and
            // only while Level.active.
            if ((Math.abs(gapY) < height) && (Math.abs(gapX) < level.hero.width) && (Level.active))
            {
              dir = (byte)(gapX > 0 ? -1 : 1);
              frameTicks++;
              // Every third update toggles frame between 1 and 2. A strike happens only on the
              // switch to 2, so it fires once every six updates.
              if (frameTicks > 2)
              {
                frameTicks = 0;
                frame = (byte)(frame == 2 ? 1 : 2);
                if (frame == 2)
                {
                  attacks++;
                  frameTicks = 0;
                  // The hero box is doubled in width and the enemy box comes from the current
                  // pose, 5 px wider. A hit here takes 50 from heroHealth instead of setting hurt.
                  if ((frame == 2) && (Level.active) && (!level.hero.hurt) && (Level.collides(level.hero.x, level.hero.y, level.hero.width << 1, level.hero.height, x + (dir > 0 ? Level.flipOffsets[(pose * 2)] : Level.offsets[(pose * 2)]), y + (dir > 0 ? Level.flipOffsets[(pose * 2 + 1)] : Level.offsets[(pose * 2 + 1)]), Level.frameRects[(pose * 4 + 2)] + 5, Level.frameRects[(pose * 4 + 3)])))
                  {
                    attacks++;
                    level.heroHealth -= 50;
                  }
                }
              }
            }
            else if ((Math.abs(walked) < 48) && (turns == 0))
            {
              walked += 3 * dir;
              x += 3 * dir;
              // Together the two assignments alternate frame between 0 and 2. From 2, the
              // decrement gives 1, which becomes 0 and clears rising; from 0, the increment gives
              // 1, which becomes 2 and sets rising.
              if (rising)
              {
                frame = (byte)(frame > 0 ? frame - 1 : 2);
                frame = (byte)(frame < 1 ? frame : frame <= 2 ? 0 : frame);
                if (frame <= 0)
                {
                  rising = false;
                }
              }
              else
              {
                frame = (byte)(frame < 2 ? frame + 1 : 0);
                frame = (byte)(frame < 1 ? frame : frame <= 1 ? 2 : frame);
                if (frame >= 2)
                {
                  rising = true;
                }
              }
            }
            else
            {
              frameTicks++;
              if (frameTicks <= 2)
              {
                break;
              }
              frameTicks = 0;
              frame = (byte)(frame == 1 ? 0 : 1);
              turns = turns > 3 ? 0 : turns + 1;
              if (turns == 0)
              {
                dir *= -1;
                walked += 6 * dir;
                x += 6 * dir;
              }
            }
          }
          // A reported hit adds hitPower and spawns a bullet at x+20. Reaching maxDamage also
          // zeroes the frame counters for the death hold and calls level.addEffect(3).
          if (checkHeroHit())
          {
            damageTaken += hitPower;
            if (damageTaken >= maxDamage)
            {
              finished = true;
              frame = 0;
              frameTicks = 0;
              level.addEffect(3);
            }
            level.addBullet(new Bullet(x + 20, y, 0, 0, 0, 0, false, 1, 0, 0,level));
          }
          break;
        case EN_RAT:
          // Death: frame 2, then dead once frameTicks exceeds 1.
          if (finished)
          {
            frame = 2;
            frameTicks++;
            if (frameTicks > 1)
            {
              dead = true;
            }
          }
          else
          {
            gapX = ((x + (width >> 1)) - (level.hero.x + (level.hero.width >> 1)));
            gapY = y - level.hero.y;
            // Frames cycle 0..5, and x always advances 6 px along dir, whether or not the enemy is
            // chasing.
            frame = (byte)(frame < 5 ? frame + 1 : 0);
            x += 6 * dir;
            if (Math.abs(gapX) <= level.hero.width * 2)
            {
              // gapX*(-dir) > 0 means the hero lies ahead in the direction of travel. For example,
              // dir=1 with the hero to the right gives a negative gapX.
              if (gapX * (-dir) > 0)
              {
                // Steers toward the hero's centre x, one eighth of the way down. Until arrival, an
                // extra frame step is taken and speedY is applied.
                if (!steerToward(x, y, level.hero.x + (level.hero.width >> 1), level.hero.y + (level.hero.height >> 3), 2))
                {
                  frame = (byte)(frame < 5 ? frame + 1 : 0);
                  y += speedY;
                }
                // Contact shows frame 4 and marks the hero hurt.
                if ((!level.hero.hurt) && (Level.collides(level.hero.x, level.hero.y, level.hero.width, level.hero.height, x + (dir > 0 ? Level.flipOffsets[(pose * 2)] : Level.offsets[(pose * 2)]), y + (dir > 0 ? Level.flipOffsets[(pose * 2 + 1)] : Level.offsets[(pose * 2 + 1)]), Level.frameRects[(pose * 4 + 2)], Level.frameRects[(pose * 4 + 3)])))
                {
                  frame = 4;
                  level.hero.hurt = true;
                }
              }
              else if ((gapX * (-dir) < 0) && (gapY < height))
              {
                if (!steerToward(x, y, level.hero.x + (level.hero.width >> 1), level.hero.y - (level.hero.height >> 2), 2))
                {
                  y += speedY;
                }
              }
            }
            // Any hit sets finished, even below maxDamage, so one hit ends this type.
            if (checkHeroHit())
            {
              damageTaken += hitPower;
              if (damageTaken >= maxDamage)
              {
                finished = true;
                frame = 0;
                frameTicks = 0;
                level.addEffect(3);
              }
              level.addBullet(new Bullet(x + 20, y, 0, 0, 0, 0, false, 1, 0, 0,level));
              finished = true;
            }
            else
            {
              // Reverses only while moving outward past an edge, so the next update does not flip
              // it straight back.
              if ((((x < 0) && (dir < 0)) || ((x + width > Level.width) && (dir > 0))))
              {
                dir *= -1;
              }
            }
          }
          break;
        case EN_GUARD:
          gapX = ((x + (width >> 1)) - (level.hero.x + (level.hero.width >> 1)));
          gapY = y - level.hero.y;
          if (finished)
          {
            frame = 3;
            frameTicks++;
            if (frameTicks > 8)
            {
              dead = true;
            }
            break;
          }
          else
          {
            separateFromHero();
            // Same scheme as the first patrol type, but the vertical zone is twice the height, the
            // leg limit is 24, the strike box is doubled, and a strike sets hero.hurt.
            if ((Math.abs(gapY) < height * 2) && (Math.abs(gapX) < level.hero.width) && (Level.active))
            {
              dir = (byte)(gapX > 0 ? -1 : 1);
              frameTicks++;
              if (frameTicks > 2)
              {
                frameTicks = 0;
                frame = (byte)(frame == 2 ? 1 : 2);
                if (frame == 2)
                {
                  attacks++;
                  frameTicks = 0;
                  if ((frame == 2) && (Level.active) && (!level.hero.hurt) && (Level.collides(level.hero.x, level.hero.y, level.hero.width << 1, level.hero.height, x + (dir > 0 ? Level.flipOffsets[(pose * 2)] : Level.offsets[(pose * 2)]), y + (dir > 0 ? Level.flipOffsets[(pose * 2 + 1)] : Level.offsets[(pose * 2 + 1)]), Level.frameRects[(pose * 4 + 2)] * 2, Level.frameRects[(pose * 4 + 3)])))
                  {
                    attacks++;
                    level.hero.hurt = true;
                  }
                }
              }
            }
            else if ((Math.abs(walked) < 24) && (turns == 0))
            {
              walked += 3 * dir;
              x += 3 * dir;
              if (rising)
              {
                frame = (byte)(frame > 0 ? frame - 1 : 2);
                frame = (byte)(frame < 1 ? frame : frame <= 2 ? 0 : frame);
                if (frame <= 0)
                {
                  rising = false;
                }
              }
              else
              {
                frame = (byte)(frame < 2 ? frame + 1 : 0);
                frame = (byte)(frame < 1 ? frame : frame <= 1 ? 2 : frame);
                if (frame >= 2)
                {
                  rising = true;
                }
              }
            }
            else
            {
              frameTicks++;
              if (frameTicks <= 2)
              {
                break;
              }
              frameTicks = 0;
              // Pauses alternate frames 1 and 2 for this type.
              frame = (byte)(frame == 2 ? 1 : 2);
              turns = turns > 3 ? 0 : turns + 1;
              if (turns == 0)
              {
                dir *= -1;
                walked += 6 * dir;
                x += 6 * dir;
              }
            }
          }
          if (checkHeroHit())
          {
            damageTaken += hitPower;
            if (damageTaken >= maxDamage)
            {
              finished = true;
              frame = 0;
              frameTicks = 0;
              level.addEffect(3);
            }
            level.addBullet(new Bullet(x + 20, y, 0, 0, 0, 0, false, 1, 0, 0,level));
          }
          break;
        case EN_BRUTE:
          gapX = ((x + (width >> 1)) - (level.hero.x + (level.hero.width >> 1)));
          gapY = y - level.hero.y;
          if (finished)
          {
            frame = 6;
            frameTicks++;
            if (frameTicks > 8)
            {
              dead = true;
            }
            break;
          }
          else
          {
            separateFromHero();
            if ((Math.abs(gapY) < height) && (Math.abs(gapX) < level.hero.width) && (Level.active))
            {
              dir = (byte)(gapX > 0 ? -1 : 1);
              frameTicks++;
              // Every fifth update toggles frame between 4 and 5, striking on 4, which is once
              // every ten updates.
              if (frameTicks > 4)
              {
                frameTicks = 0;
                frame = (byte)(frame == 5 ? 4 : 5);
                if (frame == 4)
                {
                  attacks++;
                  frameTicks = 0;
                  if ((Level.active) && (!level.hero.hurt) && (Level.collides(level.hero.x, level.hero.y, level.hero.width, level.hero.height, x + (dir > 0 ? Level.flipOffsets[(pose * 2)] : Level.offsets[(pose * 2)]), y + (dir > 0 ? Level.flipOffsets[(pose * 2 + 1)] : Level.offsets[(pose * 2 + 1)]), Level.frameRects[(pose * 4 + 2)], Level.frameRects[(pose * 4 + 3)])))
                  {
                    attacks++;
                    level.hero.hurt = true;
                  }
                }
              }
            }
            else if ((Math.abs(walked) < 48) && (turns == 0))
            {
              walked += 3 * dir;
              x += 3 * dir;
              if (rising)
              {
                // Walk frames cycle 0, 3, 2, 1, 0: from 0 the increment gives 1, which becomes 3
                // and sets rising; then 3, 2 and 1 count down until 0 clears rising.
                frame = (byte)(frame > 0 ? frame - 1 : 3);
                frame = (byte)(frame < 3 ? frame : frame <= 3 ? 0 : frame);
                if (frame <= 0)
                {
                  rising = false;
                }
              }
              else
              {
                frame = (byte)(frame < 3 ? frame + 1 : 0);
                frame = (byte)(frame < 1 ? frame : frame <= 2 ? 3 : frame);
                if (frame >= 3)
                {
                  rising = true;
                }
              }
            }
            else
            {
              frameTicks++;
              if (frameTicks <= 2)
              {
                break;
              }
              frameTicks = 0;
              frame = (byte)(frame == 1 ? 0 : 1);
              turns = turns > 3 ? 0 : turns + 1;
              if (turns == 0)
              {
                dir *= -1;
                walked += 6 * dir;
                x += 6 * dir;
              }
            }
          }
          if (checkHeroHit())
          {
            damageTaken += hitPower;
            if (damageTaken >= maxDamage)
            {
              finished = true;
              frame = 0;
              frameTicks = 0;
              level.addEffect(3);
            }
            level.addBullet(new Bullet(x + 20, y, 0, 0, 0, 0, false, 1, 0, 0,level));
          }
          break;
        case EN_BOSS:
          gapX = ((x + (width >> 1)) - (level.hero.x + (level.hero.width >> 1)));
          gapY = y - level.hero.y;
          if (finished)
          {
            frame = 6;
            frameTicks++;
            if (frameTicks > 8)
            {
              dead = true;
            }
          }
          else
          {
            separateFromHero();
            // Outside the attack zone dir points away from the hero: gapX>0 (boss right of the
            // hero) gives 1. Inside the zone the next branch turns it toward the hero.
            dir = (byte)(gapX > 0 ? 1 : -1);
            if ((Math.abs(gapY) < height) && (Math.abs(gapX) < level.hero.width * 2) && (Level.active))
            {
              dir = (byte)(gapX > 0 ? -1 : 1);
              frameTicks++;
              // Every seventh update toggles frame 5/6; on 6 it fires a big bullet from 54 px
              // right or 26 px left, with velocity 24*shotSpeed(0)/512 and x mirrored by dir.
              if (frameTicks > 6)
              {
                frameTicks = 0;
                frame = (byte)(frame == 6 ? 5 : 6);
                if (frame == 6)
                {
                  attacks++;
                  frameTicks = 0;
                  level.addBigBullet(new Bullet((x + (dir > 0 ? 54 : -26)), y + 16, 3, 3, (24 * Level.shotSpeedX(0) >> 9) * dir, 24 * Level.shotSpeedY(0) >> 9, false, 0, 0, 0,level));
                }
              }
            }
            // Runs every live update, so a 6 just chosen above becomes 0 here.
            frame = (byte)(frame < 6 ? frame + 1 : 0);
            if (checkHeroHit())
            {
              damageTaken += hitPower;
              if (damageTaken >= maxDamage)
              {
                finished = true;
                frame = 0;
                frameTicks = 0;
                level.addEffect(3);
              }
              level.addBullet(new Bullet(x + 20, y, 0, 0, 0, 0, false, 1, 0, 0,level));
            }
          }
          break;
        case EN_FALLROCK:
          if (finished)
          {
            // Advances frame on each update where frameTicks is 0. Past frame 2 it clears
            // Level.bossSpawned and ends.
            if (frameTicks == 0)
            {
              frame++;
              if (frame > 2)
              {
                frame = 0;
                Level.bossSpawned = false;
                dead = true;
              }
            }
          }
          else
          {
            // Falls 18 px per update only while Level.bossSpawned, and records its centre x in
            // walked.
            if (Level.bossSpawned == true)
            {
              y = y + 18;
              walked = x + (width >> 1);
            }
            // A hero hit finishes the rock at once; break skips tracking and the contact test.
            if (checkHeroHit())
            {
              finished = true;
              break;
            }
            level.trackEnemy(this);
          
            // Touching the hero hurts it and also finishes the rock.
            if ((!level.hero.hurt) && (Level.collides(level.hero.x, level.hero.y, level.hero.width, level.hero.height, x + (dir == 1 ? Level.flipOffsets[(pose * 2)] : Level.offsets[(pose * 2)]), y + (dir == 1 ? Level.flipOffsets[(pose * 2 + 1)] : Level.offsets[(pose * 2 + 1)]), Level.frameRects[(pose * 4 + 2)], Level.frameRects[(pose * 4 + 3)])))
            {
              level.hero.hurt = true;
              finished = true;
            }
          }
          break;
      }
      // The mirror transform matches the flipOffsets chosen when dir is 1. With dir limited to ±1,
      // this agrees with the dir>0 tests above.
      if (dir == 1)
      {
        transform = Sprite.TRANS_MIRROR;
      }
      else
      {
        transform = Sprite.TRANS_NONE;
      }
      // Derived after the frame changes, so render draws this update's pose.
      pose = (byte)(Level.poseFrames[animBase] + frame);
      if (finished)
      {
        age++;
        // Fallback: any finished enemy is dead after 51 updates, whatever its own death sequence
        // does.
        if (age > 50)
        {
          dead = true;
        }
      }
    }
    catch (Exception err)
    {
      System.out.println("err in Enemy update in " + type + " type>>" + err);
    }
    // Runs after the try, even when update threw. Leaving the bounds restores the enemy's tile in
    // the grid.
    if ((!dead) && (!Level.inBounds(x, y, height, width)))
    {
      dead = true;
      level.tiles[row][col] = tile;
    }
  }
  /**
   * update runs before drawing, so each call is one game tick. Anchor 0 is treated by MIDP as
   * top-left.
   */
  public final void render(Graphics g)
  {
    try
    {
      update();
      if (age % 2 == 0)
      {
        g.drawRegion(images[imageIndex], Level.frameRects[pose * 4], Level.frameRects[(pose * 4 + 1)], Level.frameRects[(pose * 4 + 2)], Level.frameRects[(pose * 4 + 3)], transform, x + (dir == 1 ? Level.flipOffsets[(pose * 2)] : Level.offsets[(pose * 2)]), y + (dir == 1 ? Level.flipOffsets[(pose * 2 + 1)] : Level.offsets[(pose * 2 + 1)]), 0);
      }
    }
    catch (Exception err)
    {
      System.out.println("err in Enemy in type>>" + type + " frame>>" + frame + " draw>>" + err);
    }
  }
  /**
   * Only hero.state 6, 10 and 12 can hit; any other state returns false. As a side effect it sets
   * hitPower, which the caller reads right after a true result.
   */
  private boolean checkHeroHit()
  {
    switch (level.hero.state)
    {
      case 6:
        // Box overlap in which touching edges count, with power 2 when action exceeds 5.
        if ((level.hero.action > 5) && (level.hero.x + level.hero.width >= x) && (level.hero.x <= x + width) && (level.hero.y + level.hero.height > y) && (level.hero.y < y + height))
        {
          hitPower = 2;
          return true;
        }
        break;
      case 10:
        // Attack box two hero widths wide, placed ahead of the hero on its dir side; both boxes
        // are raised 12 px. It hits only when action is 3, with power 1.
        if((level.hero.action == 3)&&(Level.collides(level.hero.dir > 0 ? level.hero.x + level.hero.width : level.hero.x - (level.hero.width << 1), level.hero.y - 12, level.hero.width << 1, level.hero.height, x, y - 12, width, height)))
          {
            hitPower = 1;
            return true;
          }
        break;
      case 12:
        // Same attack box as the previous case, but action must exceed 5, and the power is 2.
        if ((level.hero.action > 5) && (Level.collides(level.hero.dir > 0 ? level.hero.x + level.hero.width : level.hero.x - (level.hero.width << 1), level.hero.y - 12, level.hero.width << 1, level.hero.height, x, y - 12, width, height)))
        {
          hitPower = 2;
          System.out.println("canvas.hero.action           >>" + Level.heroAction);
          return true;
        }
        break;
    }
    return false;
  }
  /**
   * On overlap, pushes the hero out to the side it is already on, edge to edge. Skipped when
   * hero.state is 6 or the level is inactive.
   */
  private void separateFromHero()
  {
    if ((level.hero.state != 6) && (Level.active))
    {
      if (Level.collides(level.hero.x, level.hero.y, level.hero.width, level.hero.height, x, y, width, height))
      {
        if (level.hero.x < x)
        {
          level.hero.x = x - level.hero.width;
        }
        else
        {
          level.hero.x = x + width;
        }
      }
    }
  }
  // Sets speedX/speedY toward the target; returns true once the target is within one step.
  private boolean steerToward(int originX, int originY, int targetX, int targetY, int speed)
  {
    // Stored in the public absGap fields rather than locals.
    absGapX = Math.abs(originX - targetX);
    absGapY = Math.abs(originY - targetY);
    // The arrival test uses the previous call's speeds, so with both speeds 0 it reports arrival
    // only at an exact match.
    if ((absGapX <= Math.abs(speedX * speed)) && (absGapY <= Math.abs(speedY * speed)))
    {
      return true;
    }
    speedX = 0;
    speedY = 0;
    // Axis magnitudes are 3 each, 3 and 2, 4 and 1, or 4 and 0, times speed, chosen by the gap
    // ratio. Example: gaps 100 and 20, speed 2: 20 > 10, so speedX=6 and speedY=4.
    if (absGapX == absGapY)
    {
      speedX = speedY = (byte)(3 * speed);
    }
    else if (absGapX > absGapY)
    {
      if (absGapY > absGapX / 10)
      {
        speedX = (byte)(3 * speed);
        speedY = (byte)(2 * speed);
      }
      else if (absGapY != 0)
      {
        speedX = (byte)(4 * speed);
        speedY = (byte)(1 * speed);
      }
      else
      {
        speedX = (byte)(4 * speed);
        speedY = (byte)(0 * speed);
      }
    }
    else
    {
      // Example: gaps 5 and 60, speed 2: 5 is not above 6 and not 0, so speedY=8 and speedX=2.
      if (absGapX > absGapY / 10)
      {
        speedY = (byte)(3 * speed);
        speedX = (byte)(2 * speed);
      }
      else if (absGapX != 0)
      {
        speedY = (byte)(4 * speed);
        speedX = (byte)(1 * speed);
      }
      else
      {
        speedY = (byte)(4 * speed);
        speedX = (byte)(0 * speed);
      }
    }
    // Applies signs by quadrant, with the first matching branch winning on equal coordinates:
    // target right-and-below keeps both positive, and target above negates speedY.
    if ((targetX >= originX) && (targetY <= originY))
    {
      speedX *= 1;
      speedY *= -1;
    }
    else if ((targetX >= originX) && (targetY >= originY))
    {
      speedX *= 1;
      speedY *= 1;
    }
    else if ((targetX <= originX) && (targetY >= originY))
    {
      speedX *= -1;
      speedY *= 1;
    }
    else if ((targetX <= originX) && (targetY <= originY))
    {
      speedX *= -1;
      speedY *= -1;
    }
    return false;
  }
  /**
   * Last gaps computed by steerToward.
   */
  public int absGapX;
  public int absGapY;
  /**
   * Type codes, also used as indices into images by loadImage.
   */
  public static final byte EN_BLUEBIRD = 0;
  public static final byte EN_RAT = 1;
  public static final byte EN_GUARD = 2;
  public static final byte EN_BRUTE = 3;
  public static final byte EN_BOSS = 4;
  public static final byte EN_FALLROCK = 5;
}
