/*
 * Enemy drives one enemy whose behaviour is picked by the type given to the constructor, which is
 * stored as state: 0 walks a patrol span and fires, 1 is a fixed gun, 2 follows the player's
 * position, and 3 waits for the player to pass a trigger tile and then charges. Each tick, update
 * dispatches on state to think, shoot, attachToPlayer or charge, and then advances the owned
 * bullets object. Separately, draw renders the enemy and advances the animation through nextFrame.
 * Sub-state changes go through setState, which selects a motion from the loaded animation data, so
 * checks such as atLastFrame only progress while draw runs. The shared images must be filled by
 * loadImages before any draw.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Enemy {
	/**
	 * Pixels moved per patrol step in state 0; setState resets it to 2.
	 */
	byte speed;
	/**
	 * Vertical distance tried by think each tick; a successful move of this many pixels means the
	 * enemy is not resting on anything.
	 */
	byte hitRange;
	int posX;
	int posY;
	/**
	 * Derived from posX and posY minus the view origin in draw, and read later by isOnScreen, so
	 * it is only current after this frame's draw.
	 */
	int screenX;
	int screenY;
	/**
	 * Passed to resolveSlide and bullets.place; index 0 is the height above the anchor, and 2 and
	 * 3 are horizontal extents whose sides swap with facing. Only state 0 fills it, so other
	 * states keep all zeros.
	 */
	byte[] boundBox;
	byte state;
	/**
	 * Phase within the current state; setState maps it to a motion index.
	 */
	byte subState;
	/**
	 * Motion currently loaded; the initial -1 matches no index, so the first setState always loads
	 * a motion.
	 */
	byte motionIndex;
	public boolean active;
	/**
	 * 2 and 3 are the horizontal facings (patrol moves by -speed for 2 and by +speed for 3), 0 and
	 * 1 aim the gun up and down, and 6 and 7 are further gun facings used by shoot and
	 * inAttackRange.
	 */
	public byte direction;
	boolean flipped;
	short[][] motions;
	short[][] frameTable;
	short[] spriteData;
	/**
	 * Shared by all enemies: slots 0, 2 and 3 are indexed by state in draw, and slot 1 holds the
	 * 16-pixel gun strip used by state 1.
	 */
	public static Image[] images = new Image[4];
	short[] currentMotion;
	short motionPos;
	short frame;
	int animTicks;
	/**
	 * Both ranges are overwritten by setState for state 0 (100 and 60).
	 */
	int detectRange;
	int attackRange;
	/**
	 * Patrol limits in world pixels, used only by patrol.
	 */
	int minX;
	int maxX;
	/**
	 * Latch that lets the substate-1 motion play once per approach; think re-arms it only after
	 * the player leaves detectRange horizontally.
	 */
	boolean readyToAttack;
	/**
	 * Cleared when a bullet is placed, and set again by update once the bullets object is no
	 * longer active, so only one shot is in flight at a time.
	 */
	boolean canShoot;
	/**
	 * When false, update skips the behaviour but still advances and refreshes the bullets.
	 */
	boolean updating;
	GameObject bullets;
	/**
	 * Cooldown counter shared by think substate 8 and shoot substate 4.
	 */
	int waitTicks;
	/**
	 * Tile column; charge wakes the enemy once playerX reaches triggerX * 16.
	 */
	int triggerX;
	int turnDelay;
	boolean alerted;
	/**
	 * Half-height of the band in which a player counts as level with the enemy in inAttackRange.
	 */
	public static byte verticalTolerance = 5;
	/**
	 * Half-width of the column a vertical gun (facing 0 or 1) accepts around its centre posX + 8.
	 */
	public static byte horizontalTolerance = 50;
	/**
	 * Offset from posY to the line checked by gun facings 6 and 7.
	 */
	public static byte eyeHeight = 28;

	/**
	 * dirOrLeft is the facing for types 1 and 3 and the left patrol tile for
	 * type 0; triggerOrRight is the trigger tile for type 3 and the right
	 * patrol tile for type 0.
	 */
	public Enemy(byte type, short tileX, short tileY, short dirOrLeft,
			short triggerOrRight) {
		// Defaults first; some are overridden by the type-specific branch below and by setState.
		this.waitTicks = 0;
		this.triggerX = 0;
		this.turnDelay = 6;
		this.alerted = false;
		this.speed = 2;
		this.hitRange = 8;
		this.motionIndex = -1;
		this.active = false;
		this.flipped = false;
		this.detectRange = 200;
		this.attackRange = 180;
		this.readyToAttack = true;
		this.bullets = null;
		this.boundBox = new byte[6];
		byte[][] sequences = new byte[][] { { 0, 1, 2, 3, 4 }, { 0, 1, 2 },
				{ 0, 1, 2, 3, 4 } };
		// Every type owns a bullets object, so update and draw can service it unconditionally.
		this.bullets = new GameObject();
		this.active = true;
		this.updating = true;
		this.flipped = true;
		this.canShoot = true;
		// The type becomes the state, so each branch ends by calling setState(type, subState).
		switch (type) {
		case 1: {
			this.direction = (byte) dirOrLeft;
			// Facing 0 lifts the gun one tile and facing 2 shifts it one tile left; facings 1 and
			// 3 sit on the tile origin.
			switch (this.direction) {
			case 0: {
				this.posX = tileX * 16;
				this.posY = tileY * 16 - 16;
				break;
			}
			case 1: {
				this.posX = tileX * 16;
				this.posY = tileY * 16;
				break;
			}
			case 2: {
				this.posX = tileX * 16 - 16;
				this.posY = tileY * 16;
				break;
			}
			case 3: {
				this.posX = tileX * 16;
				this.posY = tileY * 16;
			}
			}
			// No animation data is loaded here, because state 1 is drawn from the images[1] strip
			// and setState never calls setMotion for it.
			this.setState(type, (byte) 4);
			this.waitTicks = 16;
			break;
		}
		case 3: {
			this.posX = tileX * 16;
			this.posY = tileY * 16;
			this.direction = (byte) dirOrLeft;
			this.triggerX = triggerOrRight;
			if (this.spriteData == null) {
				this.spriteData = ResourceUtil.readPdat("/enemy.pkg",
						"enemy_" + type + ".pdat");
				this.frameTable = ResourceUtil.readFdat("/enemy.pkg",
						"enemy_" + type + ".fdat");
				this.motions = ResourceUtil.readMdat("/enemy.pkg", "enemy_" + type + ".mdat");
			}
			this.updating = true;
			// Hidden until charge sees the player pass triggerX; updating stays true so charge
			// keeps polling.
			this.active = false;
			this.setState(type, (byte) 3);
			break;
		}
		case 2: {
			this.posX = tileX * 16;
			this.posY = tileY * 16;
			if (this.spriteData == null) {
				this.spriteData = ResourceUtil.readPdat("/enemy.pkg", "enemy_2.pdat");
				this.frameTable = ResourceUtil.readFdat("/enemy.pkg", "enemy_2.fdat");
				this.motions = ResourceUtil.readMdat("/enemy.pkg", "enemy_2.mdat");
			}
			this.direction = 3;
			this.setState(type, (byte) 1);
			break;
		}
		case 0: {
			this.posX = tileX * 16;
			this.posY = tileY * 16;
			if (this.spriteData == null) {
				this.spriteData = ResourceUtil.readPdat("/enemy.pkg",
						"enemy_" + type + ".pdat");
				this.frameTable = ResourceUtil.readFdat("/enemy.pkg",
						"enemy_" + type + ".fdat");
				this.motions = ResourceUtil.readMdat("/enemy.pkg", "enemy_" + type + ".mdat");
			}
			this.minX = dirOrLeft * 16;
			// maxX is the right edge of the right tile; for tiles 3 and 7 the span is 48 to 128
			// pixels.
			this.maxX = (triggerOrRight + 1) * 16;
			this.setState(type, (byte) 0);
			this.direction = 2;
		}
		}
	}

	public final void update() {
		if (this.updating) {
			switch (this.state) {
			case 0: {
				this.think();
				break;
			}
			case 1: {
				this.shoot();
				break;
			}
			case 2: {
				this.attachToPlayer();
				break;
			}
			case 3: {
				this.charge();
			}
			}
		}
		// Bullets are serviced even when updating is false, and their deactivation is what
		// restores canShoot.
		if (this.bullets != null) {
			if (this.bullets.active) {
				this.bullets.update();
			} else {
				this.canShoot = true;
			}
		}
	}

	public final void draw(Graphics graphics) {
		if (this.active) {
			this.screenX = this.posX - TileMap.viewX;
			this.screenY = this.posY - TileMap.viewY;
			// Substate 4 reverses the normal rule, mirroring when facing 3 instead of when not
			// facing 3; state 3 overrides both below.
			if (this.subState == 4) {
				if (this.direction == 3) {
					this.flipped = true;
				} else {
					this.flipped = false;
				}
			} else if (this.direction == 3) {
				this.flipped = false;
			} else {
				this.flipped = true;
			}
			if (this.state != 1) {
				if (this.state == 3) {
					switch (this.direction) {
					case 2: {
						this.flipped = false;
						break;
					}
					case 3: {
						this.flipped = true;
					}
					}
				}
				ResourceUtil.drawSprites(images[this.state], graphics,
						this.frameTable[this.frame], this.spriteData,
						this.screenX, this.screenY, 0, this.flipped);
				// The animation is advanced here rather than in update, so while paused the motion
				// position and animTicks freeze.
				if (!GameCanvas.inPause) {
					this.nextFrame();
				}
			} else {
				int frameCol = 0;
				// Frame column 1 appears only on ticks divisible by 5, giving a brief flash of the
				// second 16x16 cell.
				if (!GameCanvas.inPause && GameCanvas.tickCount % 5 == 0) {
					frameCol = 1;
				}
				switch (this.direction) {
				case 0: {
					ResourceUtil.drawRegionClipped(graphics, images[1], frameCol * 16, 0, 16, 16,
							this.screenX, this.screenY, Sprite.TRANS_MIRROR_ROT180);
					break;
				}
				case 1: {
					ResourceUtil.drawRegionClipped(graphics, images[1], frameCol * 16, 0, 16, 16,
							this.screenX, this.screenY, 0);
					break;
				}
				case 2: {
					ResourceUtil.drawRegionClipped(graphics, images[1], frameCol * 16, 0, 16, 16,
							this.screenX, this.screenY, Sprite.TRANS_ROT90);
					break;
				}
				case 3: {
					ResourceUtil.drawRegionClipped(graphics, images[1], frameCol * 16, 0, 16, 16,
							this.screenX, this.screenY, Sprite.TRANS_ROT270);
				}
				}
			}
		}
		if (this.bullets != null) {
			this.bullets.paint(graphics);
		}
	}

	public final void nextFrame() {
		if (this.currentMotion == null) {
			ResourceUtil.log("GameObject.nextFrame() error: m_motion[] is null!");
			return;
		}
		// Wraps to 0 after the last entry; for a 5-entry motion the position runs 1, 2, 3, 4, 0.
		this.motionPos = (short) (this.motionPos + 1);
		if (this.motionPos >= this.currentMotion.length) {
			this.motionPos = 0;
		}
		if (this.motionPos < 0) {
			this.motionPos = 0;
		}
		this.frame = this.currentMotion[this.motionPos];
		++this.animTicks;
		// Reset just below Integer.MAX_VALUE so the increment never overflows.
		if (this.animTicks > 2147483637) {
			this.animTicks = 0;
		}
	}

	final void setMotion(short index) {
		// Out-of-range indexes are logged and ignored, leaving the current motion in place.
		if (index >= 0 && index <= this.motions.length - 1) {
			this.currentMotion = this.motions[index];
			this.motionPos = 0;
			this.frame = this.currentMotion[this.motionPos];
			this.animTicks = 0;
		} else {
			ResourceUtil.log("GameObject.setMotion() error: Parameter \"index\" illegal!");
		}
	}

	public final void setState(byte newState, byte newSubState) {
		// For state 0 every call reloads the bounding box and tuning values, so changes to them
		// elsewhere last only until the next sub-state change.
		this.state = newState;
		this.subState = newSubState;
		switch (newState) {
		case 0: {
			this.boundBox[0] = 34;
			this.boundBox[1] = 1;
			this.boundBox[2] = 15;
			this.boundBox[3] = 15;
			this.boundBox[4] = 7;
			this.boundBox[5] = 7;
			this.speed = 2;
			this.turnDelay = 6;
			this.attackRange = 60;
			this.detectRange = 100;
			switch (newSubState) {
			case 4:
			case 9: {
				// Each branch skips setMotion when the motion is already loaded, so repeated
				// requests for the same substate do not restart the animation or zero animTicks.
				// Substates 4 and 9 share motion 0.
				if (this.motionIndex == 0) {
					return;
				}
				this.motionIndex = 0;
				this.setMotion(this.motionIndex);
				return;
			}
			case 0: {
				if (this.motionIndex == 1) {
					return;
				}
				this.motionIndex = 1;
				this.setMotion(this.motionIndex);
				return;
			}
			case 1: {
				// Entering substate 1 consumes the readyToAttack latch.
				this.readyToAttack = false;
				if (this.motionIndex == 4) {
					return;
				}
				this.motionIndex = 4;
				this.setMotion(this.motionIndex);
				return;
			}
			case 2: {
				if (this.motionIndex == 2) {
					return;
				}
				this.motionIndex = 2;
				this.setMotion(this.motionIndex);
				return;
			}
			case 6: {
				if (this.motionIndex == 5) {
					return;
				}
				this.motionIndex = 5;
				this.setMotion(this.motionIndex);
				return;
			}
			case 7: {
				if (this.motionIndex == 6) {
					return;
				}
				this.motionIndex = 6;
				this.setMotion(this.motionIndex);
				return;
			}
			case 8: {
				if (this.motionIndex == 7) {
					return;
				}
				this.motionIndex = 7;
				this.setMotion(this.motionIndex);
				return;
			}
			case 3: {
				if (this.motionIndex == 3) {
					return;
				}
				this.motionIndex = 3;
				this.setMotion(this.motionIndex);
			}
			}
			return;
		}
		case 1: {
			this.subState = newSubState;
			return;
		}
		case 2: {
			this.subState = newSubState;
			switch (newSubState) {
			case 0: {
				if (this.motionIndex == 0) {
					return;
				}
				this.motionIndex = 0;
				this.setMotion(this.motionIndex);
				return;
			}
			case 1: {
				if (this.motionIndex == 1) {
					return;
				}
				this.motionIndex = 1;
				this.setMotion(this.motionIndex);
			}
			}
			return;
		}
		case 3: {
			this.subState = newSubState;
			switch (newSubState) {
			case 0:
			case 2: {
				if (this.motionIndex == 0) {
					return;
				}
				this.motionIndex = 0;
				this.setMotion(this.motionIndex);
				return;
			}
			case 1: {
				if (this.motionIndex != 1) {
					this.motionIndex = 1;
					this.setMotion(this.motionIndex);
				}
			}
			}
			return;
		}
		}
	}

	final void think() {
		if (!this.active) {
			return;
		}
		// Every substate except 3 first tries a vertical move; success sends it to 9, which keeps
		// moving until blocked and then settles in 4.
		switch (this.subState) {
		case 9: {
			if (this.tryMove(0, this.hitRange)) {
				return;
			}
			this.setState(this.state, (byte) 4);
			break;
		}
		case 8: {
			if (this.tryMove(0, this.hitRange)) {
				this.setState(this.state, (byte) 9);
				break;
			}
			// After firing, wait more than 20 ticks. Then fire again if the player is in range and
			// the previous bullet is gone; stay here while in range but unable to fire; otherwise
			// go to 7, which returns to patrol when its motion ends.
			if (this.waitTicks > 20) {
				if (this.inAttackRange(this.attackRange)) {
					if (this.canShoot) {
						this.setState(this.state, (byte) 6);
						this.waitTicks = 0;
					}
					break;
				}
				this.setState(this.state, (byte) 7);
				break;
			}
			++this.waitTicks;
			break;
		}
		case 7: {
			if (this.tryMove(0, this.hitRange)) {
				this.setState(this.state, (byte) 9);
				break;
			}
			if (this.atLastFrame()) {
				this.setState(this.state, (byte) 0);
			}
			break;
		}
		case 6: {
			if (this.tryMove(0, this.hitRange)) {
				this.setState(this.state, (byte) 9);
				break;
			}
			if (this.atLastFrame()) {
				// The bullet is released on the last frame of the firing motion.
				this.bullets.place((byte) 2, this.boundBox, this.posX,
						this.posY, this.direction);
				this.canShoot = false;
				this.setState(this.state, (byte) 8);
			}
			break;
		}
		case 4:
		case 0: {
			if (this.tryMove(0, this.hitRange)) {
				this.setState(this.state, (byte) 9);
				break;
			}
			// While the player stays in range and canShoot is false, this breaks before patrol, so
			// the enemy holds still without turning.
			if (this.inAttackRange(this.attackRange)) {
				if (this.canShoot) {
					this.setState(this.state, (byte) 2);
				} else {
					this.setState(this.state, (byte) 4);
				}
				break;
			}
			if (this.inHorizontalRange(this.detectRange)) {
				if (this.readyToAttack) {
					this.setState(this.state, (byte) 1);
					break;
				}
			} else {
				this.readyToAttack = true;
			}
			this.patrol();
			break;
		}
		case 1: {
			if (this.tryMove(0, this.hitRange)) {
				this.setState(this.state, (byte) 9);
				break;
			}
			if (this.atLastFrame()) {
				this.setState(this.state, (byte) 0);
			}
			break;
		}
		case 2: {
			if (this.tryMove(0, this.hitRange)) {
				this.setState(this.state, (byte) 9);
				break;
			}
			if (this.atLastFrame()) {
				this.setState(this.state, (byte) 6);
			}
			break;
		}
		case 3: {
			// Once this motion finishes the enemy neither updates nor draws.
			if (this.atLastFrame()) {
				this.updating = false;
				this.active = false;
			}
		}
		}
	}

	final boolean atLastFrame() {
		// True only on the final index, so a caller polling each tick sees it for one frame per
		// loop of the motion.
		if (this.motionPos == this.currentMotion.length - 1) {
			return true;
		}
		return false;
	}

	final void patrol() {
		// Substate 0 walks; reaching a patrol limit switches to 4, but a blocked move reverses
		// direction at once. With boundBox[2] = 15 and minX = 48, walking left stops at posX 63.
		if (this.subState == 0) {
			if (this.direction == 2) {
				if (this.posX - this.boundBox[2] <= this.minX) {
					this.setState(this.state, (byte) 4);
					return;
				}
				if (this.tryMove(-this.speed, 0)) {
					return;
				}
				this.direction = 3;
			} else {
				if (this.posX + this.boundBox[2] >= this.maxX) {
					this.setState(this.state, (byte) 4);
					return;
				}
				if (this.tryMove(this.speed, 0)) {
					return;
				}
				this.direction = 2;
			}
		} else if (this.animTicks > this.turnDelay) {
			if (this.direction == 2) {
				this.direction = 3;
				this.setState(this.state, (byte) 0);
			} else {
				this.direction = 2;
				this.setState(this.state, (byte) 0);
			}
		}
	}

	final void shoot() {
		switch (this.subState) {
		case 4: {
			// After the first shot, alerted enforces a 16-tick cooldown (waitTicks 0 to 15) before
			// the gun may aim again; before that, waitTicks is ignored.
			if (this.waitTicks <= 15 && this.alerted) {
				++this.waitTicks;
				return;
			}
			if (this.inAttackRange(85)) {
				if (this.canShoot) {
					this.setState(this.state, (byte) 2);
					this.alerted = true;
					this.waitTicks = 0;
				} else {
					this.setState(this.state, (byte) 4);
				}
			}
			break;
		}
		case 2: {
			int fireX = 0;
			int fireY = 0;
			// Muzzle point relative to the gun's origin for each facing; bullets start there
			// instead of at posX and posY.
			switch (this.direction) {
			case 2: {
				fireX = this.posX;
				fireY = this.posY + 9;
				break;
			}
			case 3: {
				fireX = this.posX + 16;
				fireY = this.posY + 9;
				break;
			}
			case 0: {
				fireX = this.posX + 8;
				fireY = this.posY + 14;
				break;
			}
			case 1: {
				fireX = this.posX + 8;
				fireY = this.posY + 28;
				break;
			}
			case 6: {
				fireX = this.posX;
				fireY = this.posY + 10;
				break;
			}
			case 7: {
				fireX = this.posX + 49;
				fireY = this.posY + 10;
			}
			}
			this.bullets.place((byte) 1, this.boundBox, fireX, fireY,
					this.direction);
			this.canShoot = false;
			this.setState(this.state, (byte) 4);
		}
		}
	}

	public final boolean tryMove(int dx, int dy) {
		int[] result = ResourceUtil.resolveSlide(this.boundBox, this.posX, this.posY,
				dx, dy, this.direction, 1);
		boolean moved = false;
		// Reports movement only if resolveSlide changed the position, so a zero delta or a fully
		// blocked move returns false.
		if (result[0] == this.posX && result[1] == this.posY) {
			moved = false;
		} else {
			this.posX = result[0];
			this.posY = result[1];
			moved = true;
		}
		return moved;
	}

	public final boolean inAttackRange(int range) {
		// Guns use per-facing sight lines. Facing 2 needs the player within 36 pixels below posY
		// and up to range pixels left; facing 3 measures from posX + 16; facing 0 looks up from
		// posY + 16; facing 1 looks down a fixed 120 pixels, ignoring range.
		if (this.state == 1) {
			switch (this.direction) {
			case 2: {
				if (this.posY <= GameWorld.playerY && this.posY >= GameWorld.playerY - 36
						&& GameWorld.playerX <= this.posX
						&& GameWorld.playerX >= this.posX - range) {
					return true;
				}
				break;
			}
			case 3: {
				if (this.posY <= GameWorld.playerY && this.posY >= GameWorld.playerY - 36
						&& GameWorld.playerX >= this.posX + 16
						&& GameWorld.playerX <= this.posX + 16 + range) {
					return true;
				}
				break;
			}
			case 0: {
				if (this.posX + 8 >= GameWorld.playerX - Enemy.horizontalTolerance
						&& this.posX + 8 <= GameWorld.playerX + Enemy.horizontalTolerance
						&& GameWorld.playerY <= this.posY + 16
						&& GameWorld.playerY >= this.posY + 16 - range) {
					return true;
				}
				break;
			}
			case 1: {
				if (this.posX + 8 >= GameWorld.playerX - Enemy.horizontalTolerance
						&& this.posX + 8 <= GameWorld.playerX + Enemy.horizontalTolerance) {
					if (GameWorld.playerY >= this.posY && GameWorld.playerY <= this.posY + 120) {
						return true;
					}
					break;
				}
				// not lined up horizontally: falls through to the left eye-line check
			}
			case 6: {
				if (this.posY + Enemy.eyeHeight >= GameWorld.playerY
						- Enemy.verticalTolerance
						&& this.posY + Enemy.eyeHeight <= GameWorld.playerY
								+ Enemy.verticalTolerance
						&& GameWorld.playerX <= this.posX && GameWorld.playerX >= this.posX - range) {
					return true;
				}
				break;
			}
			case 7: {
				if (this.posY + Enemy.eyeHeight >= GameWorld.playerY
						- Enemy.verticalTolerance
						&& this.posY + Enemy.eyeHeight <= GameWorld.playerY
								+ Enemy.verticalTolerance
						&& GameWorld.playerX >= this.posX + 49
						&& GameWorld.playerX <= this.posX + 49 + range) {
					return true;
				}
			}
			}
		} else if (this.posY >= GameWorld.playerY - Enemy.verticalTolerance
				&& this.posY <= GameWorld.playerY + Enemy.verticalTolerance) {
			if (this.direction == 2) {
				if (GameWorld.playerX <= this.posX && GameWorld.playerX >= this.posX - range) {
					return true;
				}
			} else if (GameWorld.playerX >= this.posX && GameWorld.playerX <= this.posX + range) {
				return true;
			}
		}
		return false;
	}

	public final boolean inHorizontalRange(int range) {
		// Inclusive on both sides; with range 100 and posX 300, playerX 200 to 400 qualifies.
		if (this.posX - range <= GameWorld.playerX && GameWorld.playerX <= this.posX + range) {
			return true;
		}
		return false;
	}

	public final boolean isOnScreen() {
		// Only facings 2 and 3 can report on-screen; any other facing returns false. The box sides
		// come from boundBox[2] and [3], swapped by facing.
		switch (this.direction) {
		case 2: {
			if (this.screenX + this.boundBox[2] <= 0
					|| this.screenX - this.boundBox[3] >= GameCanvas.screenWidth
					|| this.screenY <= 0
					|| this.screenY - this.boundBox[0] >= GameCanvas.screenHeight) {
				break;
			}
			return true;
		}
		case 3: {
			if (this.screenX + this.boundBox[3] <= 0
					|| this.screenX - this.boundBox[2] >= GameCanvas.screenWidth
					|| this.screenY <= 0
					|| this.screenY - this.boundBox[0] >= GameCanvas.screenHeight) {
				break;
			}
			return true;
		}
		}
		return false;
	}

	public final void attachToPlayer() {
		switch (this.subState) {
		// Substate 0 copies the player's position every tick. Substate 1 waits until the player is
		// right of posX, then switches to 0 and updates GameWorld's facing, state and menu index
		// once.
		case 0: {
			this.posX = GameWorld.playerX;
			this.posY = GameWorld.playerY;
			break;
		}
		case 1: {
			if (GameWorld.playerX <= this.posX) {
				return;
			}
			this.setState(this.state, (byte) 0);
			GameWorld.setFacing((byte) 3);
			GameWorld.setZeroState((byte) 20);
			GameWorld.menuIndex = 10;
		}
		}
	}

	public final void charge() {
		int offset = 0;
		int step = 10;
		// Step size follows GameWorld.scrollDir: 12 for 2, 8 for 1, otherwise 10. With step 10,
		// facing 2 adds 4 pixels per tick and facing 3 adds 16.
		switch (GameWorld.scrollDir) {
		case 2: {
			step = 12;
			break;
		}
		case 0: {
			step = 10;
			break;
		}
		case 1: {
			step = 8;
		}
		}
		// Substate 3 waits for the trigger, 1 advances until within 15 pixels of the player, 0
		// advances once and drops a bullet with facing 1, and 2 keeps advancing.
		switch (this.subState) {
		case 3: {
			if (GameWorld.playerX >= this.triggerX * 16) {
				this.active = true;
				this.setState(this.state, (byte) 1);
			}
			break;
		}
		case 2: {
			switch (this.direction) {
			case 2: {
				this.posX += step - 6;
				if (this.posX - TileMap.viewX >= 0) {
					break;
				}
				this.posX = 0;
				break;
			}
			case 3: {
				this.posX += step + 6;
			}
			}
			break;
		}
		case 1: {
			switch (this.direction) {
			case 2: {
				this.posX += step - 6;
				break;
			}
			case 3: {
				this.posX += step + 6;
			}
			}
			if (this.posX <= GameWorld.playerX - 15 || this.posX >= GameWorld.playerX + 15) {
				break;
			}
			this.setState(this.state, (byte) 0);
			break;
		}
		case 0: {
			switch (this.direction) {
			case 2: {
				this.posX += step - 6;
				break;
			}
			case 3: {
				this.posX += step + 6;
			}
			}
			this.bullets.place((byte) 3, this.boundBox, this.posX, this.posY,
					(byte) 1);
			this.canShoot = false;
			this.setState(this.state, (byte) 2);
		}
		}
	}

	public static final void loadImages() {
		// Each slot is loaded only while empty, so repeated calls reuse the shared images.
		if (Enemy.images[1] == null) {
			Enemy.images[1] = ResourceUtil.loadPackedImage("gun_1.png", "enemy");
		}
		if (Enemy.images[0] == null) {
			Enemy.images[0] = ResourceUtil.loadPackedImage("enemy_0.png", "enemy");
		}
		if (Enemy.images[2] == null) {
			Enemy.images[2] = ResourceUtil.loadPackedImage("enemy_2.png", "enemy");
		}
		if (Enemy.images[3] == null) {
			Enemy.images[3] = ResourceUtil.loadPackedImage("enemy_3.png", "enemy");
		}
	}
}
