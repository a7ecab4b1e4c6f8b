/*
 * Loads a tile grid and a spawn list from one resource stream, scrolls a viewport over the map and
 * paints it through two off-screen buffers. When the view moves by whole tiles, only the newly
 * exposed rows or columns are redrawn. Much of the state is static and shared with other classes:
 * the grid, the tileset image, the view position and the mirrored and needsRedraw flags.
 * loadResource must read layer 285 before 295, because both read one stream that only 295 closes.
 * loadScene supplies the tileset that drawTile copies from. Collision queries read the low four
 * bits of each tile code.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class TileMap {

        private static GameCanvas game;

        public static int sceneId = 0;
        static int viewWidth, viewHeight;
        static int viewX, viewY;
        static int mapWidth, mapHeight;
        static int tileWidth = 16;
        static int tileHeight = 16;
        static int mapCols;
        static int mapRows;

        public static short[][] tiles;
        /**
         * Holds the last four view positions as {x, y}, oldest first. centerView averages them to
         * smooth camera movement.
         */
        public int[][] scrollHistory = new int[4][2];
        public static Image tileset;
        public static boolean sceneFlag;
        public static boolean lockState, unlockState;

        private Image[] buffers = new Image[2];
        public Graphics[] bufferGraphics = new Graphics[2];
        /**
         * Index of the buffer holding the finished view. drawView toggles it before each shift so
         * the old picture can be copied, offset, into the other buffer.
         */
        private int bufferIndex = 0;
        /**
         * Set by scene changes and flipTiles. While it is set, drawView repaints the whole buffer
         * instead of shifting it.
         */
        public static boolean needsRedraw = true;

        public TileMap(GameCanvas game_instance, int currentSceneId) {
                // Buffers are one tile wider and one or two tiles taller than the screen, so
                // partial tiles at the edges fit. A 176x208 screen gives 192 wide (11+1 tiles) and
                // 224 high (13+1 tiles, since 208 divides evenly). A height of 220 gives 15 tiles,
                // or 240 pixels.
                bufferWidth = ((GameCanvas.screenWidth / TileMap.tileWidth) + 1)*TileMap.tileWidth;
                bufferHeight = ((GameCanvas.screenHeight / TileMap.tileHeight) + ((GameCanvas.screenHeight % TileMap.tileHeight == 0) ? 1 : 2)) * TileMap.tileHeight;
                game = game_instance;
                sceneId = currentSceneId;
                for(int i=0;i<2;i++) buffers[i] = Image.createImage(bufferWidth, bufferHeight);
                for(int i=0;i<2;i++) bufferGraphics[i] = buffers[i].getGraphics();
                viewWidth = GameCanvas.screenWidth;
                // The map view is 28 pixels shorter than the screen. Centring and clamping in
                // centerView and scrollTo use this height.
                viewHeight = GameCanvas.screenHeight - 28;
                mirrored = false;
                sceneFlag = false;
        }

        /**
         * Only resets the view, mirroring and redraw state. The tiles and tileset are loaded
         * separately by loadResource and loadScene.
         */
        public final void setScene(int newSceneId){
                needsRedraw = true;
                mirrored = false;
                sceneId = newSceneId;
                viewX = 0;
                viewY = 0;
        }

        /**
         * Each call flips sceneFlag, so calls alternate between loadImageAsset and loadImage. Both
         * load from the same path built from sceneId.
         */
        public static final void loadScene(){
                // Toggle between the two versions of the scene tileset
                if (sceneFlag == false) {
                        needsRedraw = true;
                        sceneFlag = true;
                } else {
                        needsRedraw = true;
                        sceneFlag = false;
                }

                if (sceneFlag == true) {
                  // Dropping the old image and requesting collection first lets its memory be
                  // reclaimed before the new tileset is allocated.
                  tileset = null;
                  System.gc();
                  tileset = ResourceUtil.loadImageAsset("/scene_" + sceneId + ".pkg", 1);
                  LevelData.paused = true;
                  LevelData.laserEnabled = true;
                } else {
                        tileset = null;
      System.gc();
      tileset = ResourceUtil.loadImage("/scene_" + sceneId + ".pkg");
                }
        }

        public static final void loadResource(String strPath, int resType, int mapLayer) {
                // mapLayer picks which section of the resource to read. Only case 285 uses
                // strPath, and resType is not read here.
                switch(mapLayer) {
                        // Load map data layer
                        case 285:
                                                        Object obj = new Object();
                                                        Class objClass = obj.getClass();
                                                        // The stream is resolved through Object's class, so
                                                        // strPath needs a leading slash to be found from the
                                                        // resource root. The stream stays open in static
                                                        // fields for the later 295 call.
                                                        input = objClass.getResourceAsStream(strPath);
                                                        dataIn = new DataInputStream(input);
                                                        try {
                                                                // The header is the row count, the column count and
                                                                // a layer count that is read and discarded. The
                                                                // map's pixel size is the tile count times 16.
                                                                mapRows = dataIn.readInt();
                                                                mapHeight = mapRows * tileHeight;
                                                                mapCols = dataIn.readInt();
                                                                mapWidth = mapCols * tileWidth;

                                                                dataIn.readInt(); //layer count, unused
                                                        } catch (IOException ex) {
                                                          GameCanvas.errorMessage = 12 + ex.toString();
                                                          ResourceUtil.log(GameCanvas.errorMessage);
                                                        }
							try{
							  // Tiles follow row by row, one short each, into tiles[row][column].
							  // If the data ends early, the remaining entries stay 0 and the error
							  // is logged.
							  tiles = new short[mapRows][mapCols];
							  for (int j = 0; j < mapRows;j++){
								  for (int k = 0; k < mapCols;k++){
									  tiles[j][k] = dataIn.readShort();
								   }
							   }
							}
							catch(Exception ex) {
                                                          GameCanvas.errorMessage = "13_1" + ex.toString();
                                                          ResourceUtil.log(GameCanvas.errorMessage);
							}
                                                        System.gc();
                                                        break;
                                                case 295:
							// The spawn layer is a count followed by that many triples of {row,
							// column, tile code}, as drawSpawns reads them. The stream is then
							// closed and both static references cleared, so another 285 call is
							// needed before reading again.
							try {
								//Spawn data layer
							  short cnt = dataIn.readShort();
							  spawns  = new short[cnt][3];
							  for(int i=0;i<cnt;i++){
								spawns[i][0] = dataIn.readShort();	spawns[i][1] = dataIn.readShort();
								spawns[i][2] = dataIn.readShort();
							  }
							  dataIn.close();
							  input.close();
							  dataIn = null;
							  input = null;
							} catch(Exception ex){
                                                          GameCanvas.errorMessage = "13_2" + ex.toString();
                                                          ResourceUtil.log(GameCanvas.errorMessage);
							}
                                                        System.gc();
                                                        break;
        }
        }
  public static final void flipTiles(){
    short temp;
    // Swaps row y with row mapRows-1-y, turning the map upside down. With 5 rows, rows 0 and 4
    // swap, rows 1 and 3 swap, and row 2 stays. Toggling mirrored makes drawTile transform tiles
    // to match, and needsRedraw forces a full repaint.
    for (int y = 0; y < mapRows / 2; y++) {
      for (int x = 0; x < mapCols - 1; x++) {
        temp = tiles[y][x];
        tiles[y][x] = tiles[mapRows - 1 - y][x];
        tiles[mapRows - 1 - y][x] = temp;
      }
    }
    TileMap.needsRedraw = true;
    mirrored = !(mirrored);
  }

        public final void centerView(int pixelX, int pixelY) {
                int scrollHistoryCount = scrollHistory.length - 1;
                // Centres the view on the point, then clamps it inside the map. For example,
                // mapWidth 320, viewWidth 176 and pixelX 300 give 212, which overruns, so viewX
                // becomes 320-176-1 = 143.
                viewX = pixelX - viewWidth / 2;
                if (viewX < 0) {
                        viewX = 0;
                }
                if (viewX + viewWidth > mapWidth) {
                        viewX = (mapWidth - viewWidth) - 1;
                }
                viewY = pixelY - (viewHeight) / 2;
                if (viewY < 0) {
                        viewY = 0;
                }
                if (viewY + viewHeight > mapHeight) {
                        viewY = (mapHeight - viewHeight) - 1;
                }
          // The clamped position enters the four-slot history, and the final view is halfway
          // between it and the history average. From a history of zeros, a new x of 100 averages
          // 25 and yields viewX 62.
          for (int idx = 0; idx < scrollHistoryCount; idx++) {
              // Shift the history left
              scrollHistory[idx][0] = scrollHistory[idx + 1][0];
              scrollHistory[idx][1] = scrollHistory[idx + 1][1];
          }
          // Append the newest position
          scrollHistory[scrollHistoryCount][0] = viewX;
          scrollHistory[scrollHistoryCount][1] = viewY;

          // Average the history and blend it with the current position
          int x = 0;
          int y = 0;
          for (int idx2 = 0; idx2 <= scrollHistoryCount; idx2++) {
              x += scrollHistory[idx2][0];
              y += scrollHistory[idx2][1];
          }
          x /= scrollHistoryCount + 1;
          y /= scrollHistoryCount + 1;
          viewX = (x + viewX) / 2;
          viewY = (y + viewY) / 2;
        }

        // Draw a part of the tile map onto a cached image
  public final void drawView(Graphics gIn) {


          // The buffer begins on a tile boundary, so it is finally drawn offset by the view's
          // remainder within a tile: viewX 37 at column 2 gives 32-37 = -5.
          int startCol = viewX/tileWidth; //get the starting column
          int startRow = viewY/tileHeight;
          // Columns cover the view width plus one partial tile, and rows cover the whole buffer
          // height. Both ends are capped at the map size.
          int endCol = ((viewX + viewWidth))/tileWidth + 1;
          if (endCol > mapCols) endCol = mapCols;
          int endRow = (viewY + bufferHeight)/tileHeight;
          if (endRow > mapRows) endRow = mapRows;

          int yy, xx, tile, abs;

          // -1 marks the buffer origin as not yet set, so the first call adopts the current tiles.
          if (endRowPrev == -1) endRowPrev = endRow;
          if (viewYPrev == -1) viewYPrev = startRow;
          if (viewXPrev == -1) viewXPrev = startCol;

          if (needsRedraw == true){
            needsRedraw = false;
            // update information about the map stored in the offscreen buffer
            endRowPrev = endRow;
            viewYPrev = startRow;
            viewXPrev = startCol;

              // Every tile goes into buffer 0, which is then copied into buffer 1. Both buffers
              // end up holding the same picture, so whichever one bufferIndex selects is correct.
              for (int x = startCol; x < endCol; x++) {
                  for (int y = startRow; y < endRow; y++) {
                                                tile = tiles[y][x];
                        drawTile(bufferGraphics[0], (x - startCol)*tileWidth, (y - startRow)*tileHeight,
                                                tileWidth, tileHeight, tile, bufferWidth, bufferHeight);
                        //buffer shift
                        bufferGraphics[1].drawImage(buffers[0], 0, 0, Graphics.LEFT | Graphics.TOP);
                  }
              }
          }
          else {
                  /*
                   * update x positional data
                   */
                  if (startCol != viewXPrev) {
                    // The previous buffer is copied into the other one, shifted by the column
                    // change, and only the exposed columns are drawn. Moving from column 3 to 5
                    // shifts by -32 pixels and draws the last two columns. The old row range is
                    // used because the vertical update comes next.
                    abs = Math.abs(startCol - viewXPrev);
                    bufferIndex = (bufferIndex == 0)?1:0;
                    if (startCol > viewXPrev){
                      bufferGraphics[bufferIndex].drawImage(buffers[1-bufferIndex], -abs*tileWidth, 0, Graphics.LEFT | Graphics.TOP);
                      for (xx = endCol - abs; xx < endCol; xx++) {
                                                      for (yy = viewYPrev; yy < endRowPrev; yy++) {
                                                              tile = tiles[yy][xx];
                                    drawTile(bufferGraphics[bufferIndex], (xx - startCol)*tileWidth, (yy - viewYPrev)*tileHeight,
                                                              tileWidth, tileHeight,  tile, bufferWidth, bufferHeight);
                        }
                      }
                    }
                    else if(startCol < viewXPrev){
                                                    bufferGraphics[bufferIndex].drawImage(buffers[1-bufferIndex], abs*tileWidth, 0, Graphics.LEFT | Graphics.TOP);
                        for (xx = startCol; xx < startCol + abs; xx++) {
                              for (yy = viewYPrev; yy < endRowPrev; yy++) {
                                                              tile = tiles[yy][xx];
                                drawTile(bufferGraphics[bufferIndex], (xx - startCol)*tileWidth, (yy - viewYPrev)*tileHeight,
                                                                tileWidth, tileHeight, tile, bufferWidth, bufferHeight);
                              }
                      }
                    }
                    viewXPrev = startCol;
                  }

                  /*
                   * update y positional data
                   */
                  if (startRow != viewYPrev) {
                    // Rows are shifted the same way, using the column range already updated.
                    // endRowPrev is updated too, so the next horizontal shift fills the right
                    // rows.
                    abs = Math.abs(startRow - viewYPrev);
                    bufferIndex = (bufferIndex == 0)?1:0;
                    if (startRow > viewYPrev) {
                      bufferGraphics[bufferIndex].drawImage(buffers[1-bufferIndex], 0, -abs*tileHeight, Graphics.LEFT | Graphics.TOP);
                      for (yy = endRow - abs; yy < endRow; yy++) {
                        for (xx = startCol; xx < endCol; xx++) {
                                                        tile = tiles[yy][xx];
                          drawTile(bufferGraphics[bufferIndex], (xx - startCol)*tileWidth, (yy - startRow)*tileHeight,
                                                                  tileWidth, tileHeight, tile, bufferWidth, bufferHeight);
                          }
                        }
                    }
                    else if (startRow < viewYPrev) {
                                                    bufferGraphics[bufferIndex].drawImage(buffers[1-bufferIndex], 0, abs*tileHeight, Graphics.LEFT | Graphics.TOP);
                      for (yy = startRow; yy < startRow + abs; yy++) {
                        for (xx = startCol; xx < endCol; xx++) {
                                                        tile = tiles[yy][xx];
                          drawTile(bufferGraphics[bufferIndex], (xx - startCol)*tileWidth, (yy - startRow)*tileHeight,
                                                                  tileWidth, tileHeight, tile, bufferWidth, bufferHeight);
                        }
                      }
                    }
                    viewYPrev = startRow;
                    endRowPrev = endRow;
                  }
          }

          // cached image contains the data that should be drawn onto the graphics context
          gIn.drawImage(buffers[bufferIndex], viewXPrev*tileWidth - viewX, viewYPrev*tileHeight - viewY, Graphics.LEFT | Graphics.TOP);
  }

  public final void drawSpawns(Graphics g){
    for(short i=0;i<spawns.length;i++){
      // Each spawn is placed at column and row times 16, relative to the view. It is skipped only
      // when it lies more than one tile left of or above the view. Drawing is bounded by the
      // screen size.
      int dx = spawns[i][1]*16 - viewX;
      int dy = spawns[i][0]*16 - viewY;
      if (dx >= -16 && dy >= -16)
      drawTile(g, dx, dy, 16, 16, (int)spawns[i][2], GameCanvas.screenWidth, GameCanvas.screenHeight);
    }
  }

  public final void drawTile(Graphics gIn, int xIn, int yIn, int widthIn, int heightIn, int buffer, int width, int height) {
                // Tile code layout: the high byte is the tileset index plus one, bits 4–7 the
                // transform code, and the low 4 bits the collision value read by tileAt. Codes 1–5
                // map to Sprite transforms, and any other code passes through unchanged, so 0
                // means no transform.
                tileFlags = (buffer & 0x00ff) >>> 0x4;
                int addr = 0;

                int idx = (((buffer >>> 0x8) & 0x00ff) - 1);
                switch (tileFlags) {
          case 0x1: tileFlags = Sprite.TRANS_MIRROR;
                break;
                case 0x2: tileFlags = Sprite.TRANS_MIRROR_ROT180;
                break;
                case 0x3: tileFlags = Sprite.TRANS_ROT270;
                break;
                case 0x4: tileFlags = Sprite.TRANS_ROT180;
                break;
                case 0x5: tileFlags = Sprite.TRANS_ROT90;
                break;
                }

        // source area of the tile in the tileset
        int rowWidth = tileset.getWidth() / tileWidth;
          // For example, a 128-wide tileset holds 8 per row, so index 10 gives srcX 32 and srcY 16.
          int srcX = tileWidth*(idx % rowWidth);
          int srcY = tileHeight*(idx / rowWidth);

          // clamp the destination to the given bounds
          if(xIn > width) xIn = width;
          if(yIn > height) yIn = height;

          // The tile is isolated by drawing the whole tileset into the 16x16 cache image, shifted
          // so the wanted tile lands at its origin. The cache is then drawn with the transform.
          if(sceneFlag) cacheGraphics.drawImage(tileset, -srcX, -srcY, Graphics.LEFT | Graphics.TOP);
          else cacheGraphics.drawImage(tileset, -srcX, -srcY, Graphics.LEFT | Graphics.TOP);

          // While the map is flipped, each transform is remapped by this table. For example, none
          // becomes Sprite.TRANS_MIRROR_ROT180 and that becomes none.
          if(mirrored) {
            switch (tileFlags){
            case Sprite.TRANS_NONE: tileFlags = Sprite.TRANS_MIRROR_ROT180;
              break;
            case Sprite.TRANS_MIRROR_ROT180: tileFlags = Sprite.TRANS_NONE;
                break;
            case Sprite.TRANS_MIRROR: tileFlags = Sprite.TRANS_ROT180;
                break;
            case Sprite.TRANS_ROT180: tileFlags = Sprite.TRANS_MIRROR;
                break;
            case Sprite.TRANS_ROT90: tileFlags = Sprite.TRANS_ROT90;
                break;
            case Sprite.TRANS_ROT270: tileFlags = Sprite.TRANS_MIRROR_ROT90;
                break;
            }
          }

        ResourceUtil.drawRegionClipped(gIn, cacheImage, 0, 0, 16, 16,
                                        xIn, yIn, tileFlags);
                // Leaves the clip set to the full width×height area for later drawing.
                gIn.setClip(0, 0, width, height);
  }


  /**
   * Routine to get the collision at the given tile
   */
        public static final int tileAt(int xPos, int yPos) {
                int result = 0;
                try {
                        // Coordinates above the map size are pulled to the last row or column. Any
                        // index still out of range is caught and answered with 1, so that position
                        // reads as not empty.
                        if(yPos > mapRows) yPos = mapRows - 1;
                        if(xPos > mapCols) xPos = mapCols - 1;
                        result =  (tiles[yPos][xPos] & 0xf);
                } catch (Exception e) {
                  GameCanvas.errorMessage = 14 + e.toString();
                  ResourceUtil.log(GameCanvas.errorMessage);
                  return 1;
                }
                return result;
        }

        public static final boolean isEmptyTile(int tileCode) {
                if (tileCode == 0) return true;
                return false;
        }

        public static final boolean isEmptyAt(int xPos, int yPos) {
                // Pixel coordinates become tile coordinates by dividing by 16. Negative tile
                // coordinates count as not empty.
                xPos = xPos / 16;
                yPos = yPos / 16;

                // outside the map
                if (xPos < 0 || yPos < 0) {
                        return false;
                } else {
                        int tile = tileAt(xPos, yPos);
                        return isEmptyTile(tile);
                }
        }

        public final void scrollTo(int pixelX, int pixelY) {
                int targetX, targetY;
                //View is the upper-left corner of the screen
                targetX = pixelX - viewWidth / 2;
                if (targetX < 0) {
                        targetX = 0;
                }
                // if viewx, the upper-left corner of the screen, is past the width
                if (targetX + viewWidth > mapWidth) {
                        targetX = (mapWidth - viewWidth) - 1;
                }
                targetY = pixelY - (viewHeight) / 2;
                if (targetY < 0) {
                        targetY = 0;
                }
                if (targetY + viewHeight > mapHeight) {
                        targetY = (mapHeight - viewHeight) - 1;
                }
                centerView(pixelX, pixelY);
                while (targetX != viewX || targetY != viewY) {
                        centerView(pixelX, pixelY);
                }
        }

  private int bufferWidth = 0;
  private int bufferHeight = 0;
  /**
   * The tile column and row at the buffer's top-left corner, and the row end last drawn. All are
   * -1 until the first drawView.
   */
  private int viewXPrev = -1;
  private int viewYPrev = -1;
  private int endRowPrev = -1;
  /**
   * Scratch value reused by every drawTile call. It first holds the code taken from the tile, then
   * the Sprite transform.
   */
  private int tileFlags = 0;
  /**
   * One-tile scratch image that drawTile copies each tile into before drawing it transformed.
   */
  private Image cacheImage = Image.createImage(tileWidth, tileHeight);

  private Graphics cacheGraphics = cacheImage.getGraphics();

  public static short[][] spawns;

  private static InputStream input;
  private static DataInputStream dataIn;

  /**
   * True after an odd number of flipTiles calls. drawTile and Unit.draw read it to mirror tiles
   * and sprites.
   */
  public static boolean mirrored = false;

}
