/*
 * Models an object that is placed beside a source box and then steps in one of four directions on
 * each update until something blocks it or it leaves the screen. place picks a stateType (0 is
 * drawn as a filled rectangle, 1 as an animated sprite) and works out the start position from the
 * source and own hitBox extents. update moves the object through tryMove, which first runs
 * checkInteraction against the player, switches and other sprites, then rejects any step that a
 * terrain sweep would shorten. animState advances 0, 1, 2, 3, and reaching 3 clears active so that
 * paint and update stop. The animation fields are static, so every instance shares one animation.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameObject {

    /**
     * World coordinates. paint derives screenX/screenY from them by subtracting the TileMap view,
     * unless screenFixed is set.
     */
    int posX;

    int posY;

    int screenX;

    int screenY;

    /**
     * Box extents around the origin: [0] above, [1] below, [2] left, [3] right. drawHitBox uses
     * top = screenY-[0], height = [0]+[1], left = screenX-[2] and width = [2]+[3]. Entries 4 and 5
     * are set but never read in this class.
     */
    byte[] hitBox = new byte[6];

    /**
     * 0 selects drawHitBox, move and the player/obstacle checks; 1 selects drawSprite,
     * moveNoCamera and checks against other sprites.
     */
    byte stateType;

    /**
     * Lifecycle: 0 just placed, 1 moving, 2 ending, 3 finished; setAnimState clears active at 3.
     */
    byte animState;

    /**
     * Index of the row of motionTable that is currently loaded; setAnimState reloads only when the
     * requested row differs from this one.
     */
    public static byte motionIndex = 0;

    public static Image[] images = new Image[2];

    /**
     * Pixels moved per update: setStateType sets 9 for type 0 and 10 for type 1.
     */
    byte moveStep;

    /**
     * Movement direction: 0 up (dy = -moveStep), 1 down, 2 left, 3 right. isOnScreen returns false
     * for any other value.
     */
    byte direction;

    boolean active = true;

    /**
     * Frame list for the current motion, taken from motionTable by setMotion; nextFrame cycles
     * frameIndex through it, and currentFrame is the entry used to index frameTable.
     */
    static short[] motionFrames;

    static short frameIndex;

    static short currentFrame;

    /**
     * Counts frames advanced since the last setMotion; nextFrame wraps it back to 0 before it can
     * overflow.
     */
    static int frameTick;

    static boolean flipped;

    static short[][] motionTable;

    static short[][] frameTable;

    /**
     * Passed unchanged to ResourceUtil.drawSprites on each sprite draw.
     */
    static short[] colorMap = null;

    /**
     * When set, the object keeps its screen position and tryMoveRelative rebuilds posX/posY from
     * the current view.
     */
    public boolean screenFixed = false;

    /**
     * direction is stored before setStateType because that call picks the hitBox shape from it.
     * Side offsets subtract or add both the source's and the object's own side extents; for
     * example, x=100, source left extent 10 and own left extent 8 give posX = 82 for direction 2.
     * posY is centred on half the source's top extent.
     */
    public final void place(byte type, byte[] hitBoxSrc, int x, int y,
                            byte direction) {
        this.direction = direction;
        this.active = true;

        switch (type) {
            case 0: {
                setStateType((byte) 1);
                // Setting -1 makes the next setAnimState(0) always call setMotion(0), which
                // restarts the shared animation at its first frame.
                motionIndex = -1;
                setAnimState((byte) 0);

                switch (direction) {
                    case 2: {
                        this.posX = x - hitBoxSrc[2] - this.hitBox[2];
                        this.posY = y - hitBoxSrc[0] / 2;
                        // Sprites moving left are drawn mirrored, and those moving right are drawn
                        // unmirrored.
                        flipped = true;
                        break;
                    }
                    case 3: {
                        this.posX = x + hitBoxSrc[3] + this.hitBox[2];
                        this.posY = y - hitBoxSrc[0] / 2;
                        flipped = false;
                    }
                }
                break;
            }
            case 1: {
                setStateType((byte) 0);

                switch (direction) {
                    case 0: {
                        this.posX = x;
                        this.posY = y;
                        break;
                    }
                    case 1: {
                        this.posX = x;
                        this.posY = y;

                        break;
                    }
                    case 2: {
                        this.posX = x;
                        this.posY = y;
                        break;
                    }
                    case 3: {
                        // Only direction 3 shifts the start point, 16 pixels to the right of x.
                        this.posX = x + 16;
                        this.posY = y;
                        break;
                    }
                    case 6: {
                        this.posX = x - hitBoxSrc[2] - this.hitBox[2];
                        this.posY = y - hitBoxSrc[0] / 2;
                        break;
                    }
                    case 7: {
                        this.posX = x + hitBoxSrc[3] + this.hitBox[2];
                        this.posY = y - hitBoxSrc[0] / 2;
                    }
                }
                break;
            }
            case 2: {
                setStateType((byte) 0);

                switch (direction) {
                    case 2: {
                        this.posX = x - hitBoxSrc[2] - this.hitBox[2];
                        this.posY = y - hitBoxSrc[0] / 2;
                        break;
                    }
                    case 3: {
                        this.posX = x + hitBoxSrc[3] + this.hitBox[2];
                        this.posY = y - hitBoxSrc[0] / 2;
                    }
                }
                break;
            }
            case 3: {
                // Screen position is fixed at placement time
                this.screenFixed = true;
                setStateType((byte) 0);
                this.posX = x;
                this.posY = y;
                // The screen position is fixed here and is not recomputed in paint, because
                // screenFixed is now set.
                this.screenX = x - TileMap.viewX;
                this.screenY = y - TileMap.viewY;
            }
        }
    }

    /**
     * An object that is found off screen is set to state 3, which clears active; both draw paths
     * then draw nothing for that frame.
     */
    public final void paint(Graphics g) {
        if (!this.active) return;

        if (!this.screenFixed) {
            this.screenX = this.posX - TileMap.viewX;
            this.screenY = this.posY - TileMap.viewY;
        }

        if (!isOnScreen()) {
            setAnimState((byte) 3);
        }

        switch (this.stateType) {
            case 0:
                drawHitBox(g);
                return;
            case 1:
                drawSprite(g);
            default:
        }
    }

    public final void drawHitBox(Graphics g) {
        // The clip is reset to the full screen, so an earlier clip set by other drawing does not
        // cut off the rectangle.
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);

        switch (this.animState) {
            case 0:
            case 1:
            case 2: {
                switch (this.direction) {
                    case 0: {
                        // Example: a horizontal type-0 box (2,0,5,5) draws a 10x2 rectangle, and a
                        // vertical one (10,0,1,1) draws a 2x10 rectangle, each filled and then
                        // outlined.
                        g.setColor(255);
                        g.fillRect(this.screenX - this.hitBox[2],
                                this.screenY - this.hitBox[0], this.hitBox[2]
                                        + this.hitBox[3], this.hitBox[0]
                                + this.hitBox[1]);
                        g.setColor(13487603);
                        g.drawRect(this.screenX - this.hitBox[2],
                                this.screenY - this.hitBox[0], this.hitBox[2]
                                        + this.hitBox[3], this.hitBox[0]
                                + this.hitBox[1]);
                        break;
                    }
                    case 1: {
                        g.setColor(255);
                        g.fillRect(this.screenX - this.hitBox[2],
                                this.screenY - this.hitBox[0], this.hitBox[2]
                                        + this.hitBox[3], this.hitBox[0]
                                + this.hitBox[1]);
                        g.setColor(13487603);
                        g.drawRect(this.screenX - this.hitBox[2],
                                this.screenY - this.hitBox[0], this.hitBox[2]
                                        + this.hitBox[3], this.hitBox[0]
                                + this.hitBox[1]);
                        break;
                    }
                    case 2: {
                        g.setColor(255);
                        g.fillRect(this.screenX - this.hitBox[2],
                                this.screenY - this.hitBox[0], this.hitBox[2]
                                        + this.hitBox[3], this.hitBox[0]
                                + this.hitBox[1]);
                        g.setColor(13487603);
                        g.drawRect(this.screenX - this.hitBox[2],
                                this.screenY - this.hitBox[0], this.hitBox[2]
                                        + this.hitBox[3], this.hitBox[0]
                                + this.hitBox[1]);
                        break;
                    }
                    case 3: {
                        g.setColor(255);
                        g.fillRect(this.screenX - this.hitBox[2],
                                this.screenY - this.hitBox[0], this.hitBox[2]
                                        + this.hitBox[3], this.hitBox[0]
                                + this.hitBox[1]);
                        g.setColor(13487603);
                        g.drawRect(this.screenX - this.hitBox[2],
                                this.screenY - this.hitBox[0], this.hitBox[2]
                                        + this.hitBox[3], this.hitBox[0]
                                + this.hitBox[1]);
                    }
                }
                break;
            }
        }
    }

    /**
     * The frame is drawn before state 2 is checked, so the last frame of the ending motion is
     * still shown on the call that moves the object to state 3. Frames do not advance while the
     * game is paused.
     */
    public final void drawSprite(Graphics g) {
        if (!this.active) return;

        switch (this.animState) {
            case 0:
            case 1: {
                ResourceUtil.drawSprites(images[1], g, frameTable[currentFrame],
                        colorMap, this.screenX, this.screenY, 0, flipped);
                if (!GameCanvas.inPause) nextFrame();
                break;
            }
            case 2: {
                ResourceUtil.drawSprites(images[1], g, frameTable[currentFrame],
                        colorMap, this.screenX, this.screenY, 0, flipped);
                if (frameIndex == motionFrames.length - 1)
                    setAnimState((byte) 3);
                if (!GameCanvas.inPause) nextFrame();
            }
            default:
        }
    }

    public final void update() {
        if (!this.active) return;

        switch (this.stateType) {
            case 0:
                move();
                return;
            case 1:
                moveNoCamera();
            default:
        }
    }

    /**
     * The first update only moves the object from state 0 to 1, so a type-0 object does not move
     * on the frame it is placed. A blocked step moves it to 2, and the next update to 3.
     */
    final void move() {
        switch (this.animState) {
            case 0: {
                setAnimState((byte) 1);
                return;
            }
            case 1: {
                switch (this.direction) {
                    case 0: {
                        // A screen-fixed object steps (0, moveStep) whatever its direction.
                        if (this.screenFixed) {
                            if (!tryMoveRelative(0, this.moveStep))
                                setAnimState((byte) 2);
                            break;
                        }
                        if (!tryMove(0, -this.moveStep))
                            setAnimState((byte) 2);
                        break;
                    }
                    case 1: {
                        if (this.screenFixed) {
                            if (!tryMoveRelative(0, this.moveStep))
                                setAnimState((byte) 2);
                            break;
                        }
                        if (!tryMove(0, this.moveStep))
                            setAnimState((byte) 2);
                        break;
                    }
                    case 2: {
                        if (this.screenFixed) {
                            if (!tryMoveRelative(0, this.moveStep))
                                setAnimState((byte) 2);
                            break;
                        }
                        if (!tryMove(-this.moveStep, 0))
                            setAnimState((byte) 2);
                        break;
                    }
                    case 3: {
                        if (this.screenFixed) {
                            if (!tryMoveRelative(0, this.moveStep))
                                setAnimState((byte) 2);
                            break;
                        }
                        if (!tryMove(this.moveStep, 0))
                            setAnimState((byte) 2);
                    }
                }
                break;
            }
            case 2: {
                setAnimState((byte) 3);
                break;
            }
        }
    }

    /**
     * Unlike move, state 0 moves at once. State 2 stays until the shared motion reaches its last
     * frame, which matches the end check in drawSprite.
     */
    final void moveNoCamera() {
        switch (this.animState) {
            case 0:
            case 1: {
                switch (this.direction) {
                    case 0: {
                        if (!tryMove(0, -this.moveStep))
                            setAnimState((byte) 2);
                        break;
                    }
                    case 1: {
                        if (!tryMove(0, this.moveStep))
                            setAnimState((byte) 2);
                        break;
                    }
                    case 2: {
                        if (!tryMove(-this.moveStep, 0))
                            setAnimState((byte) 2);
                        break;
                    }
                    case 3: {
                        if (!tryMove(this.moveStep, 0))
                            setAnimState((byte) 2);
                    }
                }
                break;
            }
            case 2: {
                if (frameIndex == motionFrames.length - 1)
                    setAnimState((byte) 3);
            }
        }
    }

    /**
     * Checks the box against the screen with the left and right extents swapped for direction 3.
     * Example: screenX = -4 and hitBox[2] = 5 gives 1 > 0, so the object counts as visible.
     * Vertically, only the origin and the top extent are tested.
     */
    public final boolean isOnScreen() {
        switch (this.direction) {
            case 0: {
                return (this.screenX + this.hitBox[2] > 0
                        && this.screenX - this.hitBox[3] < GameCanvas.screenWidth
                        && this.screenY > 0
                        && this.screenY - this.hitBox[0] < GameCanvas.screenHeight);
            }
            case 1: {
                return (this.screenX + this.hitBox[2] > 0
                        && this.screenX - this.hitBox[3] < GameCanvas.screenWidth
                        && this.screenY > 0
                        && this.screenY - this.hitBox[0] < GameCanvas.screenHeight);
            }
            case 2: {
                return (this.screenX + this.hitBox[2] > 0
                        && this.screenX - this.hitBox[3] < GameCanvas.screenWidth
                        && this.screenY > 0
                        && this.screenY - this.hitBox[0] < GameCanvas.screenHeight);
            }
            case 3: {
                return (this.screenX + this.hitBox[3] > 0
                        && this.screenX - this.hitBox[2] < GameCanvas.screenWidth
                        && this.screenY > 0
                        && this.screenY - this.hitBox[0] < GameCanvas.screenHeight);
            }
        }
        return false;
    }

    /**
     * Returns true on the first hit, and tryMove then cancels the step. The order matters: the
     * player hit check comes before switches for type 0, and only the final obstacle or sprite
     * check moves this object to state 2.
     */
    public final boolean checkInteraction() {
        switch (this.stateType) {
            case 0: {
                if (checkPlayerCollision()) return true;

                if (checkItemCollision()) return true;

                if (checkObstacle()) {
                    setAnimState((byte) 2);
                    return true;
                }
                break;
            }
            case 1: {
                if (checkItemCollision()) return true;

                if (checkOtherObjects()) {
                    setAnimState((byte) 2);
                    return true;
                }
            }
        }
        return false;
    }

        /**
         * Sets active again and chooses moveStep and hitBox: type 0 gets a thin box lying along
         * its axis of travel, and type 1 gets a square box 8 pixels to each side.
         */
        public final void setStateType(byte type) {
        this.stateType = type;
        this.active = true;

        switch (type) {
            case 0: {
                this.moveStep = 9;

                if (this.direction == 2 || this.direction == 3) {
                    this.hitBox[0] = 2;
                    this.hitBox[1] = 0;
                    this.hitBox[2] = 5;
                    this.hitBox[3] = 5;
                    this.hitBox[4] = 5;
                    this.hitBox[5] = 5;
                } else {
                    this.hitBox[0] = 10;
                    this.hitBox[1] = 0;
                    this.hitBox[2] = 1;
                    this.hitBox[3] = 1;
                    this.hitBox[4] = 1;
                    this.hitBox[5] = 1;
                }
                setAnimState((byte) 0);
                return;
            }
            case 1: {
                this.moveStep = 10;

                this.hitBox[0] = 8;
                this.hitBox[1] = 0;
                this.hitBox[2] = 8;
                this.hitBox[3] = 8;
                this.hitBox[4] = 8;
                this.hitBox[5] = 8;

                setAnimState((byte) 0);
            }
        }
    }

    /**
     * For type 1, states 0 and 2 load shared motion 0 or 1, but only when it is not already
     * loaded. For both types, state 3 clears active; other states only store the value.
     */
    public final void setAnimState(byte state) {
        this.animState = state;

        if (this.stateType == 1) {
            switch (state) {
                case 0: {
                    if (motionIndex != 0) {
                        motionIndex = 0;
                        setMotion(motionIndex);
                        return;
                    }
                    break;
                }
                case 2: {
                    if (motionIndex != 1) {
                        motionIndex = 1;
                        setMotion(motionIndex);
                        return;
                    }
                    break;
                }
                case 3: {
                    this.active = false;
                }
            }
        } else {
            switch (state) {
                case 0: {
                    return;
                }
                case 1: {
                    return;
                }
                case 2: {
                    return;
                }
                case 3: {
                    this.active = false;
                }
            }
        }
    }

    /**
     * Each sweep returns where the box would end up. If any result differs from the full target,
     * the object stays where it is, so steps are all or nothing. Example: posX 100 and deltaX 9
     * require every sweep to return 109. An interaction hit also blocks the step.
     */
    public final boolean tryMove(int deltaX, int deltaY) {
        int[][] results = new int[6][2];
        boolean skipMovement = checkInteraction();

        if (skipMovement) {
            if (!skipMovement)
                return true;
            return false;
        }

        results[0] = ResourceUtil.resolveSlide(this.hitBox, this.posX, this.posY,
                deltaX, deltaY, this.direction, 2);
        if (results[0][0] != this.posX + deltaX
                || results[0][1] != this.posY + deltaY)
            return false;
        results[1] = GameWorld.sweepSegments(this.posX, this.posY,
                this.hitBox, this.direction, deltaX, deltaY);
        if (results[1][0] != this.posX + deltaX
                || results[1][1] != this.posY + deltaY)
            return false;
        results[2] = GameWorld.sweepPlatforms(this.posX, this.posY,
                this.hitBox, this.direction, deltaX, deltaY);
        if (results[2][0] != this.posX + deltaX
                || results[2][1] != this.posY + deltaY)
            return false;
        results[3] = GameWorld.sweepWalls(this.posX, this.posY,
                this.hitBox, this.direction, deltaX, deltaY, (byte) 1);
        if (results[3][0] != this.posX + deltaX
                || results[3][1] != this.posY + deltaY)
            return false;
        results[4] = GameWorld.sweepLadders(this.posX, this.posY,
                this.hitBox, this.direction, deltaX, deltaY,
                (byte) 1);
        if (results[4][0] != this.posX + deltaX
                || results[4][1] != this.posY + deltaY)
            return false;
        if (this.stateType == 1) {
            // The seventh argument to sweepDoors is 1 for sprite objects and 0 for box objects.
            results[5] = GameWorld.sweepDoors(this.posX, this.posY, this.hitBox,
                    this.direction, deltaX, deltaY, 1, 0);
        } else {
            results[5] = GameWorld.sweepDoors(this.posX, this.posY, this.hitBox,
                    this.direction, deltaX, deltaY, 0, 0);
        }
        if (results[5][0] != this.posX + deltaX
                || results[5][1] != this.posY + deltaY)
            return false;
        this.posX += deltaX;
        this.posY += deltaY;
        return true;
    }

    /**
     * After a successful move, the screen position shifts by the same delta as the world position,
     * so it stays fixed relative to the view.
     */
    public final boolean tryMoveRelative(int deltaX, int deltaY) {
        // Recompute the world position from the fixed screen position
        this.posX = this.screenX + TileMap.viewX;
        this.posY = this.screenY + TileMap.viewY;

        int startX = this.posX;
        int startY = this.posY;
        boolean moved = tryMove(deltaX, deltaY);

        if (moved) {
            this.screenX += this.posX - startX;
            this.screenY += this.posY - startY;
        }
        return moved;
    }

    public final boolean checkObstacle() {
        byte[] hitBoxSrc = new byte[6];
        boolean collided = false;

        // In each player mode, certain action states skip the hit entirely, and the object then
        // keeps moving.
        switch (GameWorld.mode) {
            case 0:
                if (GameWorld.actionState == 12 || GameWorld.actionState == 15
                        || GameWorld.actionState == 23 || GameWorld.actionState == 24
                        || GameWorld.actionState == 14)
                    return false;
                break;
            case 1:
                if (GameWorld.actionState == 12 || GameWorld.actionState == 15
                        || GameWorld.actionState == 14)
                    return false;
                break;
            case 2:
                if (GameWorld.actionState == 8 || GameWorld.actionState == 11
                        || GameWorld.actionState == 10)
                    return false;
                break;
        }

        // Copied so that widening the box to 12 pixels per side does not change GameWorld.bodyBox.
        for (byte i = 0; i < 6; i++)
            hitBoxSrc[i] = GameWorld.bodyBox[i];

        // The copy is widened to 12 pixels on each side, so the object hits the player from
        // further out than the player's own box.
        hitBoxSrc[2] = 12;
        hitBoxSrc[3] = 12;
        collided = ResourceUtil.boxesCollide(this.posX, this.posY, this.hitBox,
                this.direction, GameWorld.playerX, GameWorld.playerY, hitBoxSrc, GameWorld.facing);
        if (collided)
            switch (GameWorld.mode) {
                case 0: {
                    if (GameWorld.actionState == 20) {
                        GameWorld.dispatchMode((byte) 23);
                        return collided;
                    }
                    if (GameWorld.actionState != 12)
                        GameWorld.dispatchMode((byte) 12);
                    break;
                }
                case 1: {
                    if (GameWorld.actionState != 12)
                        GameWorld.dispatchMode((byte) 12);
                    break;
                }
                case 2: {
                    if (GameWorld.actionState != 8)
                        GameWorld.dispatchMode((byte) 8);
                }
            }
        return collided;
    }

    /**
     * Skipped when LevelData.enemyCount is -1. Only the first active sprite that is not already in
     * state 3 and overlaps the box is hit; it is set to state 3 while keeping its current state as
     * the first argument.
     */
    public final boolean checkOtherObjects() {
        boolean collided = false;

        if (LevelData.enemyCount == -1) return false;

        for (byte i = 0; i < GameCanvas.sprites.length; i++) {
            if (GameCanvas.sprites[i] != null && GameCanvas.sprites[i].active
                    && GameCanvas.sprites[i].state != 3) {
                collided = ResourceUtil.boxesCollide(this.posX, this.posY,
                        this.hitBox, this.direction, GameCanvas.sprites[i].posX,
                        GameCanvas.sprites[i].posY,
                        GameCanvas.sprites[i].boundBox,
                        GameCanvas.sprites[i].direction);

                if (collided) {
                    GameCanvas.sprites[i].setState(GameCanvas.sprites[i].state, (byte) 3);
                    return collided;
                }
            }
        }
        return collided;
    }

    /**
     * frameIndex wraps to 0 after the last frame and is clamped to 0 if negative. frameTick is
     * reset just below Integer.MAX_VALUE so that it never wraps negative.
     */
    static final void nextFrame() {
        if (motionFrames == null) {
            System.out
                    .println("GameObject.nextFrame() error: m_motion[] is null!");
            return;
        }

        GameObject.frameIndex++;
        if (GameObject.frameIndex >= motionFrames.length)
            GameObject.frameIndex = 0;
        if (GameObject.frameIndex < 0)
            GameObject.frameIndex = 0;
        GameObject.currentFrame = motionFrames[GameObject.frameIndex];
        GameObject.frameTick++;

        if (GameObject.frameTick > 2147483637)
            GameObject.frameTick = 0;
    }

    /**
     * Out-of-range indices are logged and ignored, leaving the current motion in place. Otherwise
     * the motion restarts at frame 0 with the tick reset.
     */
    public static final void setMotion(byte index) {
        if (index < 0 || index > motionTable.length - 1) {
            ResourceUtil
                    .log("GameObject.setMotion() error: Parameter \"index\" illegal!");
            return;
        }

        motionFrames = motionTable[index];
        frameIndex = 0;
        currentFrame = motionFrames[GameObject.frameIndex];
        frameTick = 0;
    }

    /**
     * Active only in player mode 1. Action states 2 and 5 test the player's attackBox, with its
     * origin moved up by bodyBox[0]. States 4 and 17 test a 23x40 box, which sits 30 pixels left
     * of the player when the player faces 2, and are ignored when the player faces the same way as
     * this object.
     */
    public final boolean checkPlayerCollision() {
        int curX = 0;
        int curY = 0;

        boolean collided = false;
        if (GameWorld.mode != 1) return false;

        switch (GameWorld.actionState) {
            case 2:
            case 5: {
                if (GameWorld.facing == 2) {
                    curX = GameWorld.playerX +
                            0;
                    curY = GameWorld.playerY - GameWorld.bodyBox[0] +
                            0;
                } else {
                    curX = GameWorld.playerX +
                            0;
                    curY = GameWorld.playerY - GameWorld.bodyBox[0] +
                            0;
                }

                collided = ResourceUtil.boxesCollide(this.posX, this.posY, this.hitBox,
                        this.direction, curX, curY, GameWorld.attackBox, GameWorld.facing);
                break;
            }
            case 4:
            case 17: {
                if (GameWorld.facing == this.direction)
                    return false;

                if (GameWorld.facing == 2) {
                    curX = GameWorld.playerX - 30;
                    curY = GameWorld.playerY - 39;
                } else {
                    curX = GameWorld.playerX;
                    curY = GameWorld.playerY - 39;
                }
                collided = ResourceUtil.boxCollidesAt(curX, curY,
                        23
                                + 0,
                        40
                                + 0,
                        this.posX, this.posY,
                        this.hitBox, this.direction);
            }
        }
        return collided;
    }

    /**
     * Door switches use a 20x32 box and trigger event 4. Single switches use a 16x16 box, count
     * only when their third value is 0, and trigger event 3. The first switch hit triggers its
     * event and ends the check.
     */
    public final boolean checkItemCollision() {
        if (LevelData.doorSwitchData != null)
            for (byte i = 0; i < LevelData.doorSwitchCount; i++) {
                if (LevelData.doorSwitchData[i] == null) continue;

                if (ResourceUtil.boxCollidesAt(LevelData.doorSwitchData[i][0],
                        LevelData.doorSwitchData[i][1], 20, 32,
                        this.posX, this.posY, this.hitBox,
                        this.direction)) {
                    LevelData.triggerEvent(i, (byte) 4);
                    return true;
                }
            }
        if (LevelData.singleSwitchData != null)
            for (byte i = 0; i < LevelData.singleSwitchCount; i++) {
                if (LevelData.singleSwitchData[i] == null) continue;

                if (LevelData.singleSwitchData[i][2] == 0) {
                    if (ResourceUtil.boxCollidesAt(
                            LevelData.singleSwitchData[i][0],
                            LevelData.singleSwitchData[i][1],
                            16, 16,
                            this.posX,
                            this.posY, this.hitBox, this.direction)) {
                        LevelData.triggerEvent(i, (byte) 3);

                        return true;
                    }
                }
            }
        return false;
    }
}
