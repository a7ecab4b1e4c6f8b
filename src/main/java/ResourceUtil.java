/*
 * Static helpers for a MIDP game. They save and restore seven equipment-slot bytes through a
 * record store, load language string tables, and load images directly, from .pkg archives, or
 * recoloured through PngImageEditor. They also parse frame and module tables, draw sprite frames
 * module by module with transforms and clipping, test rectangle and hitbox overlap, slide
 * positions against tiles or boxes, and play MIDI tracks. readPkgEntry feeds loadPackedImage and
 * the three table readers. drawSprites hands each module to drawRegionClipped, which uses
 * rectsOverlap. The string cache, the single player and currentTrack are shared static state, and
 * most failures are caught, stored in GameCanvas.errorMessage and printed through log.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

public final class ResourceUtil {

    /**
     * Menu id tables; final fixes only the array references, so the entries themselves can still
     * be changed by other code.
     */
    public static final short[] mainMenuIds = {1,4,3,5,25};
    public static final short[] pauseMenuIds = {0,3,4,5,6};
    public static final short[] levelMenuIds = {7,8};
    public static final short[] charMenuIds = {9,10};
    /**
     * Cached string table for loadedLanguage; null until the first getString call, then replaced
     * whole by each loadStrings run.
     */
    private static String[] strings = null;
    public static boolean soundOn = true;
    /**
     * Requested language index; getString compares it with loadedLanguage, so changing it makes
     * the next lookup reload the table.
     */
    public static byte language = 0;

    /**
     * Id of the playing MIDI track, or -1 when none; set by playMidi only after start succeeds and
     * reset by stopMidi.
     */
    public static int currentTrack = -1;
    /**
     * Starts equal to language's default of 0, so the first load is triggered by the null check in
     * getString rather than by a mismatch.
     */
    private static byte loadedLanguage = 0;
    private static Random random = new Random();
    /**
     * Header value the pdat, fdat and mdat readers expect; a mismatch is only logged and parsing
     * continues.
     */
    private static short formatVersion = 100;

    /**
     * Copies the first seven entries of GameCanvas.equipSlots into a fresh array and writes it as
     * the only record of "levelRms"; equipSlots must hold at least seven entries, otherwise the
     * index error is caught and logged.
     */
    public static final void saveLevel() {
        try {
            byte[] tmpBytes = new byte[7];
            for (byte i = 0; i < 7; i++) {
                tmpBytes[i] = GameCanvas.equipSlots[i];
                System.out.println("tmpBytes[" + i + "]=" + tmpBytes[i]);
            }
            // Output mode deletes and recreates the store, so the saved record is exactly these
            // seven bytes.
            readWriteRecord(false, tmpBytes, "levelRms");
        } catch (Exception e) {
            GameCanvas.errorMessage = "18" + e.toString();
            log(GameCanvas.errorMessage);
        }
    }

    /**
     * Restores GameCanvas.equipSlots from the record written by saveLevel; when the store is empty
     * or cannot be read, the slots are left as they were.
     */
    public static final void loadLevel() {
        try {
            byte[] tmpBytes;
            // readWriteRecord returns null for an empty store or on any record-store failure.
            if((tmpBytes = readWriteRecord(true, null, "levelRms")) == null) {
                return;
            }
            // The record must be at least seven bytes long; a shorter one throws part way, and the
            // slots copied before that point keep their new values.
            for(byte i=0; i<7; i++) {
                GameCanvas.equipSlots[i] = tmpBytes[i];
                System.out.println("recordLevelIndex[" + i + "]=" + GameCanvas.equipSlots[i]);
            }
        }
        catch(Exception e) {
            GameCanvas.errorMessage = "19" + e.toString();
            log(GameCanvas.errorMessage);
        }
    }

    /**
     * Lazily loads the table for the current language; index must lie inside the table read from
     * the .lng resource.
     */
    public static final String getString(int index) {
        // If a load fails before any table is built, strings stays null, so the lookup below then
        // throws to the caller.
        if (((language != loadedLanguage)) || (strings == null)) {
            loadStrings();
        }

        return strings[index];
    }

    /**
     * Maps language 0 to 5 onto a resource name and reads the whole table: a short count followed
     * by that many strings in DataInputStream's UTF format, each with its own two-byte length
     * prefix.
     */
    private static final void loadStrings() {
        try {

            String langName = "";
            // A language value outside 0 to 5 matches no case and leaves langName empty.
            switch (language) {
                case 0:
                    langName = "cn";

                    break;

                case 1:
                    langName = "en";

                    break;

                case 2:
                    langName = "fr";

                    break;

                case 3:
                    langName = "de";

                    break;

                case 4:
                    langName = "it";

                    break;

                case 5:
                    langName = "es";

                    break;
            }

            // The leading slash makes the resource path absolute from the root of the application
            // jar.
            InputStream in = new Object().getClass().getResourceAsStream("/" + langName + ".lng");
            DataInputStream dis = new DataInputStream(in);
            // strings is replaced before the entries are read, so a failure part way leaves a
            // table whose later entries are null.
            strings = new String[dis.readShort()];

            for (int i = 0; i < strings.length; i++) {
                strings[i] = dis.readUTF();
            }

            dis.close();
        } catch (Exception ex) {
            GameCanvas.errorMessage = "20" + ex.toString();
            log(GameCanvas.errorMessage);
        }

        // Runs even after a failed load, so the same language is not retried while strings is
        // non-null.
        loadedLanguage = language;
    }

    /**
     * Returns null when the image cannot be created, after recording the error.
     */
    public static final Image loadImage(String path) {
        Image img = null;

        try {
            img = Image.createImage(path);
        } catch (Exception ex) {
            GameCanvas.errorMessage = "21" + ex.toString();
            log(GameCanvas.errorMessage);
        }

        return img;
    }

    /**
     * Decodes an image stored as an entry of "/" + levelName + ".pkg"; returns null on failure.
     */
    public static final Image loadPackedImage(String imageName, String levelName) {
        Image img = null;

        try {
            byte[] tmpBytes;
            // Java evaluates arguments left to right, so tmpBytes is assigned before
            // tmpBytes.length is read; a missing entry makes that read throw, and the catch
            // returns null.
            img = Image.createImage(tmpBytes = readPkgEntry("/" + levelName + ".pkg", imageName),
                                    0, tmpBytes.length);
        } catch (Exception ex) {
            System.out.println(levelName + " --->" + imageName);
            GameCanvas.errorMessage = "22" + ex.toString();
            log(GameCanvas.errorMessage);
        }

        return img;
    }

    /**
     * Shifting left then unsigned-right clears the sign bit, giving 0 to 2^31-1. Example:
     * nextInt() of -1 becomes 0xFFFFFFFE, then 0x7FFFFFFF.
     */
    public static final int randomInt(int n) {
        if (n == 0) {
            // n of zero returns the whole non-negative range instead of dividing by zero.
            return (random.nextInt() << 1) >>> 1;
        }

        // The dividend is never negative, so the remainder lies in 0 to |n|-1; for n = 6 that is 0
        // to 5.
        return ((random.nextInt() << 1) >>> 1) % n;
    }

    /**
     * Reads (true) or replaces (false) record 1 of the named store. Read mode returns that
     * record's bytes, or null when the store is empty or fails; write mode always returns null.
     */
    public static final byte[] readWriteRecord(boolean inputOrOutput,//true for input,false for output
                                               byte[] inputData,
                                               String recordName) {
        byte[] inputOutput = null;

        // Writing with no data returns at once and leaves the store untouched.
        if ((inputData == null) && !inputOrOutput) {
            return null;
        }

        // Deleting first makes every write start from a fresh store; on the first save the store
        // does not exist yet, so that exception is caught and logged before writing continues.
        if (!inputOrOutput) {
            try {
                RecordStore.deleteRecordStore(recordName);
            } catch (Exception e) {
                GameCanvas.errorMessage = "23" + e.toString();
                log(GameCanvas.errorMessage);
            }
        }

        try {
            // Opening with create true makes the store if it is missing; in a newly created store
            // the first added record gets ID 1, which read mode asks for.
            RecordStore rs = RecordStore.openRecordStore(recordName, true);
            if (rs.getNumRecords() == 0) {
                if (!inputOrOutput) {
                    rs.addRecord(inputData, 0, inputData.length);
                }
            } else {
                // The setRecord branch is reached in write mode only when the delete above failed
                // and the old store still has records.
                if (inputOrOutput) {
                    inputOutput = rs.getRecord(1);
                } else {
                    rs.setRecord(1, inputData, 0, inputData.length);
                }
            }
            rs.closeRecordStore();
        } catch (Exception ex) {
            GameCanvas.errorMessage = "24" + ex.toString();
            log(GameCanvas.errorMessage);
        }

        return inputOutput;
    }

    /**
     * Parses a flat table: short version, boolean width flag, short frame count, then count*4
     * values stored as shorts or unsigned bytes. Returns null when the entry or stream cannot be
     * read.
     */
    public static final short[] readPdat(String pkgName, String fileName) {
        short[] data = null;

        byte[] tmpBytes = null;
        int version = 0;

        try {
            // A missing entry is only logged here; the ByteArrayInputStream constructor then fails
            // on the null array, and the catch returns null.
            if((tmpBytes = readPkgEntry(pkgName, fileName)) == null) {
                log("Util.readPdatFile() error: tmpBytes is null!");
            }
            ByteArrayInputStream bais = new ByteArrayInputStream(tmpBytes);
            DataInputStream dis = new DataInputStream(bais);

            if((version = dis.readShort()) != formatVersion) {
                log("Util.readPicFile() error: wrong version!");
            }

            // True means each value is a two-byte signed short; false means each is one byte read
            // as 0 to 255.
            boolean isShortType = dis.readBoolean();
            int numTotalFrame = dis.readShort();
            // Four values per frame; a count of 3 gives a 12-element array. data is assigned
            // before filling, so a short stream returns a partly filled array.
            data = new short[numTotalFrame*4];

            if(isShortType) {
                for(int i=0; i<numTotalFrame*4; i++) {
                    data[i] = dis.readShort();
                }
            } else {
                for(int i=0; i<numTotalFrame*4; i++) {
                    data[i] = (short)(dis.readByte()&0xFF);
                }
            }

            dis.close();
            bais.close();
        } catch (Exception e) {
            log("Util.readPdatFile() exception!");
            GameCanvas.errorMessage = "25" + e.toString();
            log(GameCanvas.errorMessage);
        }
        return data;
    }

    /**
     * Parses a ragged table: after the same header, each frame starts with an unsigned byte module
     * count, followed by four values per module, so a count byte of 2 gives an 8-element row.
     */
    public static final short[][] readFdat(String pkgName, String fileName) {
        short[][] data = null;

        byte[] tmpBytes = null;
        int version = 0;

        try {
            if((tmpBytes = readPkgEntry(pkgName, fileName)) == null) {
                log("Util.readFdatFile() error: tmpBytes is null!");
            }
            ByteArrayInputStream bais = new ByteArrayInputStream(tmpBytes);
            DataInputStream dis = new DataInputStream(bais);

            if((version = dis.readShort()) != formatVersion) {
                log("Util.readFdatFile() error: wrong version!");
            }

            boolean isShortType = dis.readBoolean();
            int numTotalFrame = dis.readShort();
            data = new short[numTotalFrame][];

            int numTotalModule = 0;
            if(isShortType) {// short-type or byte-type
                for(int i=0; i<numTotalFrame; i++) {
                    // The count byte is masked to 0 to 255 modules, so a row holds at most 1020
                    // values.
                    numTotalModule = (short)(dis.readByte()&0xFF)*4;
                    data[i] = new short[numTotalModule];
                    for(int j=0; j<data[i].length; j++) {
                        data[i][j] = dis.readShort();
                    }
                }
            } else {
                for(int i=0; i<numTotalFrame; i++) {
                    numTotalModule = (short)(dis.readByte()&0xFF)*4;
                    data[i] = new short[numTotalModule];
                    for(int j=0; j<data[i].length; j+=4) {
                        // In the byte form the first value of each group is unsigned (0 to 255)
                        // while the next three keep their sign. Example: bytes 0x05, 0xFE, 0x03,
                        // 0x10 give 5, -2, 3, 16, the four-value layout drawSprites reads as
                        // module index, flags, x offset and y offset.
                        data[i][j] = (short)(dis.readByte()&0xFF);
                        data[i][j+1] = (short)(dis.readByte());
                        data[i][j+2] = (short)(dis.readByte());
                        data[i][j+3] = (short)(dis.readByte());
                    }
                }
            }

            dis.close();
            bais.close();
        } catch (Exception e) {
            log("Util.readFdatFile() exception!");
            GameCanvas.errorMessage = "27" + e.toString() +
                                      "Util.readFdatFile() exception!";
            log(GameCanvas.errorMessage);
        }
        return data;
    }

   /**
    * Like readFdat, but each frame's count byte is the number of values itself, not of four-value
    * groups, and in the byte form every value is unsigned.
    */
   public static final short[][] readMdat(String pkgName, String fileName) {
        short[][] data = null;

        byte[] tmpBytes = null;
        int version = 0;

        try {
            if((tmpBytes = readPkgEntry(pkgName, fileName)) == null) {
                log("Util.readMdatFile() error: tmpBytes is null!");
            }
            ByteArrayInputStream bais = new ByteArrayInputStream(tmpBytes);
            DataInputStream dis = new DataInputStream(bais);

            if((version = dis.readShort()) != formatVersion) {
                log("Util.readMdatFile() error: wrong version!");
            }

            boolean isShortType = dis.readBoolean();
            int numTotalFrame = dis.readShort();
            data = new short[numTotalFrame][];

            int numTotalModule = 0;
            if(isShortType) {// short-type or byte-type
                for(int i=0; i<numTotalFrame; i++) {
                    // Example: a count byte of 6 gives a 6-element row.
                    numTotalModule = (short)(dis.readByte()&0xFF);
                    data[i] = new short[numTotalModule];
                    for(int j=0; j<data[i].length; j++) {
                        data[i][j] = dis.readShort();
                    }
                }
            } else {
                for(int i=0; i<numTotalFrame; i++) {
                    numTotalModule = (short)(dis.readByte()&0xFF);
                    data[i] = new short[numTotalModule];
                    for(int j=0; j<data[i].length; j++) {
                        data[i][j] = (short)(dis.readByte()&0xFF);
                    }
                }
            }

            dis.close();
            bais.close();
        } catch (Exception e) {
            log("Util.readMdatFile() exception!");
            GameCanvas.errorMessage = "28" + e.toString() +
                                      "Util.readMdatFile() exception!";
            log(GameCanvas.errorMessage);
        }
        return data;
    }
  /**
   *
   * @param image Image
   * @param g Graphics
   * @param frameSource short[]
   * @param frameModuleSource short[]
   * @param x int
   * @param y int
   * @param spriteCanvasOffsetY int
   * @param flip boolean
   */
  public static final void drawSprites(Image image, Graphics g, short[] frameSource,
                                       short[] frameModuleSource,
                                       int x,
                                       int y,
                                       int spriteCanvasOffsetY,
                                       boolean flip) {

    // Declared outside the loop; every path through the switch below sets it again for each
    // module, because globalDirection always ends in 0 to 7.
    int direction = Sprite.TRANS_NONE;
    // Each module of the frame takes four values: module index, flags, x offset and y offset.
    for (int i = 0; i < frameSource.length; i += 4) {
      short moduleFlags = frameSource[i + 1];
      short moduleIndex = frameSource[i];
      if ((moduleFlags & 1) != 0) { // modules with bit 0 set are not drawn
        continue;
      }
      // Bit 3 selects mirroring, and bits 1 and 2 give a rotation of 0 to 3; together they give a
      // direction of 0 to 3 unmirrored or 4 to 7 mirrored.
      int mirrorBit =
          (moduleFlags & 0x8) >>
          3;
      int rotation =
          (moduleFlags & 0x6) >>
          1; //0为正常，1为逆时针90度反转，2为逆时针180度反转，3为逆时针270度反转
      int globalDirection;
      if (mirrorBit == 0) {
        globalDirection = rotation;
      }
      else {
        // Shift binds looser than addition, so this is rotation + ((1 + mirrorBit) << 1); with
        // mirrorBit == 1 that adds 4, giving 4..7. Example: flags 0x0A have bit 3 set and bits 1-2
        // equal to 1, so globalDirection is 5.
        globalDirection = rotation + (1 + mirrorBit << 1);
      }

    if (globalDirection == 8) {
          globalDirection = 4;
      }
    else {
      if (globalDirection == 9) {
        globalDirection = 5;
      }
    }
    // Mirroring the whole frame maps directions 1 to 3 onto 7 to 5 and back, and swaps 0 and 4.
    // Example: direction 1 (ROT270) becomes 7 (MIRROR_ROT90), and 4 becomes 0.
    if (flip) { //水平反转
      if (globalDirection != 0 && globalDirection != 4) {
        globalDirection = 8 - globalDirection;
      }
      else {
        globalDirection = 4 - globalDirection;
      }
    }
    // Each module occupies four entries of frameModuleSource (source x, source y, width, height);
    // the short cast keeps the offset correct only for module indexes up to 8191.
    short moduleOffset = (short) (moduleIndex << 2);
    int moduleSrcX = frameModuleSource[moduleOffset];
    int moduleSrcY = frameModuleSource[moduleOffset + 1];
    int moduleWidth = frameModuleSource[moduleOffset + 2];
    int moduleHeight = frameModuleSource[moduleOffset + 3];

    // on-screen width of the module after the transform
    int drawnWidth = moduleWidth;
      // Odd directions swap width and height on screen, so drawnWidth takes the module height for
      // them.
      switch (globalDirection) {
      case 0: {
        direction = Sprite.TRANS_NONE;
        drawnWidth = moduleWidth;
        break;
      }
      case 1: {
        direction = Sprite.TRANS_ROT270;
        drawnWidth = moduleHeight;
        break;
      }
      case 2: {
        direction = Sprite.TRANS_ROT180;
        drawnWidth = moduleWidth;
        break;
      }
      case 3: {
        direction = Sprite.TRANS_ROT90;
        drawnWidth = moduleHeight;
        break;
      }
      case 4: {
        direction = Sprite.TRANS_MIRROR;
        drawnWidth = moduleWidth;
        break;
      }
      case 5: {

        direction = Sprite.TRANS_MIRROR_ROT270;
        drawnWidth = moduleHeight;
        break;
      }
      case 6: {
        direction = Sprite.TRANS_MIRROR_ROT180;
        drawnWidth = moduleWidth;
        break;
      }
      case 7: {
        direction = Sprite.TRANS_MIRROR_ROT90;
        drawnWidth = moduleHeight;
        break;
      }
    }

    int dx;

    // Unmirrored, the module's left edge sits at the anchor plus its x offset.
    if (!flip) {
      dx = x + frameSource[i + 2];
    }
    else {
      // Mirrored, the module is reflected about x, so its right edge lands at x minus the offset.
      // Example: x = 100, offset 10, drawn width 20 gives dx = 70, covering 70 to 90, the mirror
      // of 110 to 130.
      dx = x
           - (frameSource[i + 2] +
              drawnWidth);

    }
    // Only x is mirrored; y always adds the module's y offset and spriteCanvasOffsetY.
    int dy = y + frameSource[i + 3] + spriteCanvasOffsetY;
      drawRegionClipped(g, image, moduleSrcX,
            moduleSrcY, moduleWidth, moduleHeight,
                        dx, dy,
            direction);
    }
  }

    /**
     * Draws one source region with a transform, but skips it when its on-screen rectangle misses
     * the screen. Otherwise it clips drawing to that rectangle and then resets the clip to the
     * full screen.
     */
    public static final void drawRegionClipped(Graphics g,
                                               Image image,
                                               int moduleSrcX,
                                               int moduleSrcY,
                                               int moduleWidth,
                                               int moduleHeight,
                                               int dx,
                                               int dy,
                                               int direction) {

        // Trims the region to the image so drawRegion is never handed a source area past the image
        // edge. Example: image width 64, source x 60, width 10 gives width 4.
        if (moduleSrcX + moduleWidth > image.getWidth()) {
            moduleWidth = image.getWidth() - moduleSrcX;
        }
        if (moduleSrcY + moduleHeight > image.getHeight()) {
            moduleHeight = image.getHeight() - moduleSrcY;
        }
        // These four transforms keep width and height unchanged on screen, so the overlap test and
        // the clip use width by height.
        if (direction == Sprite.TRANS_NONE || direction == Sprite.TRANS_MIRROR || direction == Sprite.TRANS_MIRROR_ROT180 ||
            direction == Sprite.TRANS_ROT180) {
            if (!rectsOverlap(0, 0, GameCanvas.screenWidth,
                              GameCanvas.screenHeight, dx,
                              dy, moduleWidth, moduleHeight)) {
                return;
            }
            g.setClip(dx, dy, moduleWidth,moduleHeight);

        }

        // these transforms swap width and height on screen
        else if (direction == Sprite.TRANS_ROT270 || direction == Sprite.TRANS_ROT90 || direction == Sprite.TRANS_MIRROR_ROT90 ||
                 direction == Sprite.TRANS_MIRROR_ROT270) {
            // The rotated transforms occupy height by width on screen, so the test and the clip
            // use the swapped sizes.
            if (!rectsOverlap(0, 0, GameCanvas.screenWidth,
                              GameCanvas.screenHeight, dx,
                              dy, moduleHeight, moduleWidth)) {
                return;
            }
            g.setClip(dx, dy, moduleHeight,moduleWidth);
        }
      // A direction outside the eight handled transforms reaches here with no overlap test and no
      // new clip.
      g.drawRegion(image,  moduleSrcX,
                   moduleSrcY, moduleWidth, moduleHeight, direction, dx, dy, Graphics.TOP | Graphics.LEFT);

        // Leaves the clip at the full screen, not at whatever the caller had set before.
        g.setClip(0,0,GameCanvas.screenWidth, GameCanvas.screenHeight);
    }

  /**
   *判断两个矩形是否相交
   * @param x0 int
   * @param y0 int
   * @param w0 int
   * @param h0 int
   * @param x1 int
   * @param y1 int
   * @param w1 int
   * @param h1 int
   * @return boolean
   */
  public static final boolean rectsOverlap(int x0, int y0, int w0, int h0,
                                           int x1, int y1, int w1, int h1) {
      // Uses strict comparisons, so rectangles that only touch edges count as overlapping.
      // Example: (0,0,10,10) against (10,0,5,5) fails neither test and returns true.
      if ( ( (y0 + h0) < y1) || (y0 > (y1 + h1)) ) {
            return false;
        }
        if ( ( (x0 + w0) < x1) || (x0 > (x1 + w1)) ) {
            return false;
        }

        return true;
    }

    /**
     * Moves a position along one axis by up to the given delta, and deltaX takes priority over
     * deltaY. Two probe points on the leading edge of box are each slid with slideToFree. The move
     * happens only when both probes find free tiles, and it is the shorter of their two distances.
     */
    public static final int[] resolveSlide(byte[] box,  int x,  int y,
                                           int deltaX,  int deltaY,
                                           byte facingDirection,  int action) {
        int[] bottom0 = null;
        int[] top0 = null;
        int[] bottom1 = null;
        int[] bottom = new int[2], top =
                new int[2], result = new int[2];
        // During action 4, horizontal probes are drawn in by 14: the first probe's y gets 14
        // subtracted, the second's gets 14 added.
        int offsetForLeftRun = 14, offset = 0;
        byte hitBoxId1 = 3;

        if (deltaX != 0) {
            if (action == 4) {
                offset = offsetForLeftRun;
            }
            if (deltaX > 0) {
                // box[2] and box[3] are the two side extents; facing 3 uses box[3] for the right
                // edge and box[2] for the left, and the other facings swap them.
                if (facingDirection == hitBoxId1) {
                    bottom[0] = x + box[3];
                    bottom[1] = y - box[1] -
                                offset;
                    top[0] = x + box[3];
                    top[1] = y - box[0] +
                             offset;
                } else {
                    bottom[0] = x + box[2];
                    bottom[1] = y - box[1] -
                                offset;
                    top[0] = x + box[2];
                    top[1] = y - box[0] +
                             offset;
                }
                result[0] = x;
                result[1] = y;
                // Both probes share one x, so their slid x values can be compared directly.
                bottom0 = slideToFree(bottom[0], bottom[1], deltaX,
                                      0);
                if (bottom[0] != bottom0[0]) {
                    int tmpDimension = 0;

                    bottom1 = slideToFree(top[0], top[1], deltaX, 0);

                    // If the top probe finds no free tile, tmpDimension stays 0 and the position
                    // does not move even though the bottom probe could.
                    if (bottom1[0] != top[0]) {
                        // Moving right, the smaller slid x is the shorter move. Example: x = 50,
                        // edge at 58, delta 5; the bottom probe frees at 63 and the top at 61, so
                        // the result x is 50 + 3 = 53.
                        if (bottom1[0] < bottom0[0]) {
                            result[0] = bottom1[0];
                            tmpDimension = result[0] - top[0];
                        } else {
                            result[0] = bottom0[0];
                            tmpDimension = result[0] - bottom[0];
                        }
                    }

                    // Overwrites the probe x stored just above with the anchor x shifted by the
                    // chosen distance.
                    result[0] = x + tmpDimension;
                }

            } else {
                if (facingDirection == hitBoxId1) {
                    bottom[0] = x - box[2];
                    bottom[1] = y - box[1] -
                                offset;
                    top[0] = x - box[2];
                    top[1] = y - box[0] +
                             offset;
                } else {
                    bottom[0] = x - box[3];
                    bottom[1] = y - box[1] -
                                offset;
                    top[0] = x - box[3];
                    top[1] = y - box[0] +
                             offset;
                }
                result[0] = x;
                result[1] = y;
                bottom0 = slideToFree(bottom[0], bottom[1], deltaX,
                                      0);
                if (bottom[0] != bottom0[0]) {
                    int tmpDimension = 0;

                    top0 = slideToFree(top[0], top[1], deltaX, 0);

                    // Moving left, the larger slid x is the shorter move, and its distance back
                    // from the edge is subtracted from x.
                    if (top0[0] != top[0]) {
                        if (top0[0] < bottom0[0]) {
                            result[0] = bottom0[0];
                            tmpDimension = bottom[0] - result[0];
                        } else {
                            result[0] = top0[0];
                            tmpDimension = top[0] - result[0];
                        }
                    }

                    result[0] = x - tmpDimension;
                }

            }
        } else if (deltaY != 0) {
            offset = 0;
            if (deltaY < 0) {
                // Moving up, both probes sit on the row y - box[0], one at each side; box[4] and
                // box[5] are the side extents used for vertical moves, swapped by facing as above.
                if (facingDirection == hitBoxId1) {
                    bottom[0] = x - box[4] +
                                offset;
                    bottom[1] = y - box[0];
                    top[0] = x + box[5] -
                             offset;
                    top[1] = y - box[0];
                } else {
                    bottom[0] = x - box[5] +
                                offset;
                    bottom[1] = y - box[0];
                    top[0] = x + box[4] -
                             offset;
                    top[1] = y - box[0];
                }
                result[1] = y;
                result[0] = x;
                bottom0 = slideToFree(bottom[0], bottom[1], 0, deltaY);
                if (bottom[1] != bottom0[1]) {
                    int tmpDimension = 0;

                    bottom1 = slideToFree(top[0], top[1], 0, deltaY);

                    if (bottom1[1] != top[1]) {
                        // Moving up, the larger slid y is the shorter move; the distance is
                        // measured from bottom[1], which equals top[1].
                        if (bottom1[1] < bottom0[1]) {
                            result[1] = bottom0[1];
                            tmpDimension = bottom[1] - result[1];
                        } else {
                            result[1] = bottom1[1];
                            tmpDimension = bottom[1] - result[1];
                        }
                    }

                    result[1] = y - tmpDimension;
                }
            } else {
                // Moving down, the probes sit on the row y - box[1].
                if (facingDirection == hitBoxId1) {
                    bottom[0] = x - box[4] +
                                offset;
                    bottom[1] = y - box[1];
                    top[0] = x + box[5] -
                             offset;
                    top[1] = y - box[1];
                } else {
                    bottom[0] = x - box[5] +
                                offset;
                    bottom[1] = y - box[1];
                    top[0] = x + box[4] -
                             offset;
                    top[1] = y - box[1];
                }
                result[1] = y;
                result[0] = x;
                bottom0 = slideToFree(bottom[0], bottom[1], 0, deltaY);
                if (bottom[1] != bottom0[1]) {
                    int tmpDimension = 0;

                    bottom1 = slideToFree(top[0], top[1], 0, deltaY);

                    if (bottom1[1] != top[1]) {
                        // Moving down, the smaller slid y is the shorter move, and its distance is
                        // added to y.
                        if (bottom1[1] < bottom0[1]) {
                            result[1] = bottom1[1];
                            tmpDimension = result[1] - bottom[1];
                        } else {
                            result[1] = bottom0[1];
                            tmpDimension = result[1] - bottom[1];
                        }
                    }

                    result[1] = y + tmpDimension;
                }
            }
        }
        return result;
    }

    /**
     * Slides a point along one axis (x first) to the farthest free tile within the offset. It
     * tries the full offset, then steps one toward zero; cells in between are not tested. If no
     * tried cell is free, the point comes back unchanged.
     */
    public static final int[] slideToFree(int startX,  int startY,
                                          int offsetX,  int offsetY) {
        int signal = 0;
        int[] communication = new int[2];

        if (offsetX != 0) {
            int x = 0;
            int count = 0;

            if (offsetX > 0) {
                signal = 1;
            } else {
                signal = -1;
            }
            // Example: startX 10, offset 4 tries 14, 13, 12 and 11; if 14 is blocked and 13 empty,
            // the result x is 13.
            for (count = offsetX; count != 0; count -= signal) {
                x = startX + count;

                if (!TileMap.isEmptyAt(x, startY)) {
                    continue;
                } else {
                    startX += count;
                    break;
                }
            }
        } else if (offsetY != 0) {
            int y = 0;
            int count = 0;

            if (offsetY > 0) {
                signal = 1;
            } else {
                signal = -1;
            }
            for (count = offsetY; count != 0; count -= signal) {
                y = startY + count;
                if (!TileMap.isEmptyAt(startX, y)) {
                    continue;
                } else {
                    startY += count;
                    break;
                }
            }
        }
        communication[0] = startX;
        communication[1] = startY;
        return communication;
    }
    /**
     * Builds one rectangle per box and tests them with rectsOverlap. Each rectangle has its bottom
     * edge at the anchor y, height box[0] and width box[2] + box[3]. The left extent is box[3]
     * when facing equals 2, otherwise box[2].
     */
    public static final boolean boxesCollide(int x1, int y1, byte[] box1, byte facingDirection1,
                                               int x2, int y2, byte[] box2, byte facingDirection2
                                               ) {
            byte hitBoxTypeId_Foe = 2;
            int topLeftX = 0;
            int topLeftY = 0;
            int w = 0;
            byte h = 0;
            if (facingDirection1 == hitBoxTypeId_Foe) {
                topLeftX = x1 - box1[3];
                topLeftY = y1 - box1[0];
                // Example: x 40, box[2] 6, box[3] 10, not facing 2 gives a rectangle from x 34, 16
                // wide.
                w = box1[2] + box1[3];
                h = box1[0];
            } else {
                topLeftX = x1 - box1[2];
                topLeftY = y1 - box1[0];
                w = box1[2] + box1[3];
                h = box1[0];
            }
            int roleTopLeftX = 0;
            int roleTopLeftY = 0;
            int roleW = 0;
            byte roleH = 0;
            if (facingDirection2 == hitBoxTypeId_Foe) {
                roleTopLeftX = x2 - box2[3];
                roleTopLeftY = y2 - box2[0];
                roleW = box2[2] + box2[3];
                roleH = box2[0];
            } else {
                roleTopLeftX = x2 - box2[2];
                roleTopLeftY = y2 - box2[0];
                roleW = box2[2] + box2[3];
                roleH = box2[0];
            }
        return rectsOverlap(topLeftX, topLeftY, w, h, roleTopLeftX, roleTopLeftY,
                                roleW, roleH);
        }

    /**
     * Same rectangle construction as boxesCollide, tested against a given container rectangle
     * instead of a second box.
     */
    public static final boolean boxCollidesAt(int hitboxContainerX, int hitboxContainerY,
                                              int hitboxContainerW, int hitboxContainerH,
                                              int px, int py,
                                              byte[] hitBox, byte facingDirection) {
        byte roleHitboxTypeIdAttack = 2;
        int topLeftX = 0;
        int topLeftY = 0;
        int w = 0;
        byte h = 0;
        if (facingDirection == roleHitboxTypeIdAttack) {
            topLeftX = px - hitBox[3];
            topLeftY = py - hitBox[0];
            w = hitBox[2] + hitBox[3];
            h = hitBox[0];
        } else {
            topLeftX = px - hitBox[2];
            topLeftY = py - hitBox[0];
            w = hitBox[2] + hitBox[3];
            h = hitBox[0];
        }
        return rectsOverlap(hitboxContainerX, hitboxContainerY, hitboxContainerW,
                            hitboxContainerH, topLeftX, topLeftY, w, h);
    }

    /**
     * Moves only the first box along one axis (x first) to the farthest step within the delta at
     * which it no longer collides with the second box. It tries the full delta first, then steps
     * toward zero. When every tried step collides, the original position is returned.
     */
    public static final int[] slideBoxToFree(int x1, int y1, byte[] box1, byte facingDirection1,
                                           int x2, int y2, byte[] box2, byte facingDirection2,
                                            int deltaX, int deltaY) {
    int signal = 0;
    int[] communication = new int[2];

    if (deltaX != 0) {

        if (deltaX > 0) {
      signal = 1;
    }
    else {
      signal = -1;
    }
        // Example: deltaX -3 tries x1 - 3, then x1 - 2, then x1 - 1, and takes the first that is
        // clear.
        for (int count = deltaX; count != 0; count -= signal) {
            int newX1 = x1 + count;
            if (!boxesCollide(newX1, y1, box1, facingDirection1, x2, y2, box2, facingDirection2)) {
                x1 += count;
        break;
      }

        }
    }
    else if (deltaY != 0) {

        if (deltaY > 0) {
      signal = 1;
    }
    else {
      signal = -1;
    }
        for (int count = deltaY; count != 0; count -= signal) {
            int newY1 = y1 + count;
            if (!boxesCollide(x1, newY1, box1, facingDirection1, x2, y2, box2, facingDirection2)) {
                y1 += count;
        break;
      }

        }
    }
    communication[0] = x1;
    communication[1] = y1;
    return communication;
    }

    /**
     * Same farthest-first search as slideBoxToFree, but the moving hitbox is tested against a
     * fixed container rectangle through boxCollidesAt.
     */
    public static final int[] slideHitboxToFree(int startX, int startY,
                                               byte[] hitBox, byte facingDirection,
                                               int hitboxContainerX, int hitboxContainerY,
                                               int hitboxContainerW, int hitboxContainerH,
                                                int deltaX, int deltaY) {
        int signal = 0;
        int[] communication = new int[2];

        if (deltaX != 0) {

            if (deltaX > 0) {
                signal = 1;
            } else {
                signal = -1;
            }
            for (int i = deltaX; i != 0; i -= signal) {

                int newStartX = startX + i;
                if (!boxCollidesAt(hitboxContainerX, hitboxContainerY, hitboxContainerW,
                                   hitboxContainerH, newStartX, startY, hitBox, facingDirection)) {
                    startX += i;
                    break;
                } else {
                    continue;
                }
            }
        } else if (deltaY != 0) {

            if (deltaY > 0) {
                signal = 1;
            } else {
                signal = -1;
            }
            for (int i = deltaY; i != 0; i -= signal) {

                int newStartY = startY + i;
                if (!boxCollidesAt(hitboxContainerX, hitboxContainerY, hitboxContainerW,
                                   hitboxContainerH, startX, newStartY, hitBox, facingDirection)) {
                    startY += i;
                    break;
                } else {
                    continue;
                }
            }
        }
        communication[0] = startX;
        communication[1] = startY;
        return communication;
    }


  /**
   * Reads an image resource into memory and passes the bytes through PngImageEditor before
   * building the image. Mode 0 calls toGrayscale, mode 1 calls shiftHue(100), and any other mode
   * applies neither.
   */
  static final Image loadImageAsset(String path, int transformMode)
  {
            InputStream is = null;
            ByteArrayOutputStream baos = null;
            Image img = null;
            PngImageEditor editor = null;
            byte[] rawData = null;
            try {
                is = new Object().getClass().getResourceAsStream(path);
                // A missing resource throws IllegalArgumentException, which the IOException
                // handler below does not catch, so it reaches the caller.
                if (is == null)
                    throw new IllegalArgumentException();
                baos = new ByteArrayOutputStream();

                int current = 0;

                // Copies one byte at a time because the resource length is not known in advance.
                while ((current = is.read()) != -1)
                    baos.write(current);
                rawData = baos.toByteArray();
                is.close();

            } catch (IOException ex) {
                GameCanvas.errorMessage = "29" + ex.toString();
                log(GameCanvas.errorMessage);
            }

                // This step runs even after an IOException, and then rawData is still null when it
                // reaches loadData.
                editor = new PngImageEditor();

                editor.loadData(rawData);
                if (transformMode == 0)
                    editor.toGrayscale();

                else if (transformMode == 1)
                    editor.shiftHue(100);

                img = editor.toImage();

        return img;
    }

    /**
     * Single output point for the error messages built throughout this class; it only prints to
     * standard output.
     */
    public static final void log(String arg) {
        System.out.println(arg);
    }

    /**
     * 从指定路径的pkg包中读取指定名称的文件
     * @param pkgPath String
     * @param targetFilePath String
     * @return byte[]
     */
    public static final byte[] readPkgEntry(String pkgPath, String targetFilePath) {
        byte[] targetFileBytes = null;
        int totalNumFiles = 0;
        int offset = 0;
        int fileSize = -1;

        InputStream inputStream = null;
        DataInputStream dataInputStream = null;
        try {
            // A missing archive makes the DataInputStream read from null, so the first read fails
            // and the catch returns null.
            inputStream = new Object().getClass().getResourceAsStream(pkgPath);
            dataInputStream = new DataInputStream(inputStream);
            // The archive starts with a "PKG0" signature in UTF form; anything else returns null,
            // and the finally block still closes the stream.
            String signature = dataInputStream.readUTF();
            if (signature.compareTo("PKG0") != 0) {
                return null;
            }
            // The directory follows: an int entry count, then for each entry a UTF name and an int
            // size; the entries' data follow in the same order.
            totalNumFiles = dataInputStream.readInt();

            for (int i = 0; i < totalNumFiles; ++i) {
                String currentFileName = dataInputStream.readUTF();
                int currentFileSize = dataInputStream.readInt();
                //该文件
                if (targetFilePath.compareTo(currentFileName) == 0) {
                    // The whole directory is read even after a match, so the stream ends up at the
                    // start of the data area.
                    fileSize = currentFileSize;
                }

                // sum the sizes of the files stored before the target
                if (fileSize == -1) {
                    // offset stops growing once a match is found, so it holds the total size of
                    // the entries before the target.
                    offset += currentFileSize;
                }
            }
            // No matching name returns null.
            if (fileSize == -1) {
                return null;
            }
            // The array is allocated before reading, so a failure after this point still returns
            // it, with any unread part left as zeros.
            targetFileBytes = new byte[fileSize];
            // Skipping the summed sizes of earlier entries reaches the target's data. Example:
            // entries of 100 and 40 bytes before it give offset 140. A stream may skip fewer bytes
            // than asked, so skipping goes on until the offset is reached.
            while (offset > 0) {
                int skipped = (int) dataInputStream.skip(offset);//跳转到指定名的文件中
                if (skipped <= 0) {
                    // When skip makes no progress, reading one byte forces progress, or throws at
                    // end of stream, so this loop always ends.
                    dataInputStream.readByte();
                    skipped = 1;
                }
                offset -= skipped;
            }
            dataInputStream.readFully(targetFileBytes);
            dataInputStream.close();
            System.gc();
        }
        catch (Exception ex) {
            GameCanvas.errorMessage = "30" + ex.toString() +
                                      "Util.readPKG() exception!";
            log(GameCanvas.errorMessage);
        }
        finally {
            // Runs on early returns and failures too, so the underlying resource stream is always
            // closed.
            try {
                if (inputStream != null) inputStream.close();
            } catch (IOException ex) {
            }
        }
        return targetFileBytes;
    }

    /**
     * At most one player is held; playMidi stops and releases it before creating the next.
     */
    static Player player;
    /**
     * Indexed by the id passed to playMidi, so valid ids are 0 to 10.
     */
    static String[] midiPaths = {
            "/0.mid",
            "/1.mid",
            "/2.mid",
            "/3.mid",
            "/4.mid",
            "/5.mid",
            "/6.mid",
            "/7.mid",
            "/passLevel.mid",
            "/gameOver.mid",
            "/allPassLevel.mid",

    };

    /**
     * 播放指定音频
     * @param id int 音频id
     * @param loopCount int
     * @param waitMode boolean
     */
    static final void playMidi(int id, int loopCount, boolean waitMode) {
        // With sound off the request is dropped, and any track already playing is left alone.
        if(!soundOn) {
            return;
        }

        // Ids 1 to 7 return before anything is stopped or played.
        if(id >= 1 && id <= 7) {
            return;
        }
        // Releases the previous player first, which also resets currentTrack to -1 until the new
        // start succeeds.
        stopMidi();
        try {
            InputStream is = new Object().getClass().getResourceAsStream(
                    midiPaths[id]);
            player = Manager.createPlayer(is, "audio/midi");
            // MIDP players must be realized and prefetched before they start; prefetching here
            // avoids that work at start().
            player.realize();
            player.prefetch();
            // Under MIDP a loop count of -1 repeats without end, and 1 plays once.
            player.setLoopCount(loopCount);
            player.start();
            // Track 8 sets GameCanvas.exitFlag, and any other played track clears it.
            if (id == 8) {
                GameCanvas.exitFlag = true;
            } else {
                GameCanvas.exitFlag = false;
            }
            currentTrack = id;
        } catch (Exception ex) {
            ex.printStackTrace();
            GameCanvas.errorMessage = "32" + ex.toString();
            log(GameCanvas.errorMessage);
        }
    }

    /**
     * 关闭音频
     */
    public static final void stopMidi() {
        // stop, deallocate and close release the device resources in that order.
        try {
            if (player != null) {
                player.stop();
                player.deallocate();
                player.close();
            }
            // If any call above throws, these resets are skipped and the old player reference
            // stays set.
            player = null;
            currentTrack = -1;
        } catch (Exception ex) {
            ex.printStackTrace();
            GameCanvas.errorMessage = "33" + ex.toString() +
                                      "Util.readPKG() exception!";
            log(GameCanvas.errorMessage);
        }
    }
}
