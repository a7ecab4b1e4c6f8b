import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A box made by a box maker. It stands with its bottom edge on (posX, posY), is 32 pixels wide and
 * 32 high, and falls until something holds it. slotIndex names it inside its maker's group.
 */
public final class Box {
    public static Image image;
    /** Height above posY, below, left and right extents, then the alternate sizes. */
    public static byte[] hitSize = {32, 0, 16, 16, 16, 16};
    int posX, posY;
    int slotIndex;

    public Box(int x, int y, int index) {
        posX = x;
        posY = y;
        slotIndex = index;
    }

    /**
     * Moves the box by (dx, dy) only if the map, the other level objects and the other boxes all
     * let the whole step through. Returns true when it moved.
     */
    public final boolean place(int dx, int dy, int mode) {
        int[] to = ResourceUtil.resolveSlide(hitSize, posX, posY, dx, dy, (byte) 2, 2);
        if (to[0] != posX + dx || to[1] != posY + dy) return false;
        to = GameWorld.sweepSegments(posX, posY, hitSize, (byte) 2, dx, dy);
        if (to[0] != posX + dx || to[1] != posY + dy) return false;
        to = GameWorld.sweepPlatforms(posX, posY, hitSize, (byte) 2, dx, dy);
        if (to[0] != posX + dx || to[1] != posY + dy) return false;
        to = GameWorld.sweepWalls(posX, posY, hitSize, (byte) 2, dx, dy, (byte) 0);
        if (to[0] != posX + dx || to[1] != posY + dy) return false;
        to = GameWorld.sweepLadders(posX, posY, hitSize, (byte) 2, dx, dy, (byte) 0);
        if (to[0] != posX + dx || to[1] != posY + dy) return false;
        to = GameWorld.sweepDoors(posX, posY, hitSize, (byte) 2, dx, dy, 6, slotIndex);
        if (to[0] != posX + dx || to[1] != posY + dy) return false;
        posX += dx;
        posY += dy;
        return true;
    }

    /** Falls 4 pixels a step while nothing is under it, and the last pixels one at a time. */
    public final void update() {
        if (!place(0, 4, 1))
            while (place(0, 1, 1));
    }

    public final void draw(Graphics g) {
        ResourceUtil.drawRegionClipped(g, image, 0, 0, 32, 32, posX - 16 - TileMap.viewX, posY - 32 - TileMap.viewY, 0);
    }
}
