/**
 * Holds the fixed setup data for one level as public short tables plus byte and int markers, and
 * fills them in on request. The constructor first sets the markers to -1 through resetState and
 * then creates zero-filled tables through allocateTables. Table sizes are fixed except for three
 * column counts read from fields. loadStage then writes constants either into one table or into
 * the start fields, chosen by its section argument, and stores how many rows it wrote in a
 * matching count field. Tables must therefore exist before loadStage writes into them, and a later
 * allocateTables call swaps filled tables for empty ones while the counts keep their values.
 */
public final class LevelData6 {
  /**
   * Set, together with startTileX, to x 4 and y 20 by section 25 of loadStage; both hold 0 until
   * then.
   */
  public short startTileY = 0;

  public short startTileX = 0;

  public byte startMode;

  public byte startFacing;
  
  /**
   * Before section 25 runs, the three entries are 0, the default for a new byte array, not -1.
   */
  public byte[] startCharacters = new byte[3];
  
  public short[][] sceneTable;
  
  public byte slotA = -1;
  
  public byte slotB = -1;
  
  public short[][] enemyTable;
  
  /**
   * Read only when allocateTables creates enemyTable, so a new value takes effect at the next
   * allocateTables call. Field initializers run before the constructor body, so the first
   * allocation uses 12 columns.
   */
  public byte enemyCols = 12;
  
  public short[][] bulletTable;
  
  public byte slotC = -1;
  
  public short[][] itemTable;
  
  public byte slotD = -1;
  
  /**
   * Column count for itemTable, read the same way as enemyCols; the first allocation uses 8.
   */
  public byte itemCols = 8;
  
  public short[][] pathTable;
  
  public byte slotE = -1;
  
  public short[][] waveTable;
  
  public byte slotF = -1;
  
  public short[][] mapTable = null;
  
  public byte slotG = -1;
  
  public short[][] spriteTable;
  
  public byte charSlot = -1;
  
  /**
   * Column count for spriteTable, read the same way as enemyCols; the first allocation uses 13.
   */
  public byte spriteCols = 13;
  
  public short[][] forTable;
  
  public byte slotH = -1;
  
  public short[][] keyTable;
  
  public byte slotI = -1;
  
  public short[][] actorTable;
  
  public byte slotJ = -1;
  
  public short[][] doorTable;
  
  public byte slotK = -1;
  
  public short[][] infoTable;
  
  public byte tryIndex = -1;
  
  public short[][] alarmTable;
  
  public byte slotL = -1;
  
  public short[][] resultTable;
  
  public int countIndex = -1;
  
  public short[][] pointTable;
  
  public int timerValue = -1;
  
  /**
   * Number of zoneTable rows written by section 30, which sets it to 7; it is -1 after resetState
   * until that section runs again.
   */
  public byte zoneCount = -1;
  
  public short[][] zoneTable;
  
  /**
   * Number of hitTable rows written by section 35, which sets it to 1; it is -1 after resetState
   * until that section runs again.
   */
  public byte hitCount = -1;
  
  public short[][] hitTable;
  
  public short[][] lineTable;
  
  public byte nullSlot = -1;
  
  short[][] auxTable;
  
  byte slotN = -1;
  
  /**
   * Number of dotTable rows written by section 40, which sets it to 45; it is -1 after resetState
   * until that section runs again.
   */
  public byte caseCount = -1;
  
  public short[][] dotTable;
  
  short[][] voidTable;
  
  /**
   * Number of voidTable rows written by section 45, which sets it to 6; it is -1 after resetState
   * until that section runs again.
   */
  byte voidCount = -1;
  
  public short[][] gridTable;
  
  public byte slotO = -1;
  
  /**
   * The column counts 12, 8 and 13 are already set when this body runs, so allocateTables can use
   * them. resetState writes only markers and allocateTables writes only tables, so either call
   * order leaves the same state.
   */
  public LevelData6() {
    resetState();
    allocateTables();
  }
  
  /**
   * Only the slot, index and count fields go back to -1. The tables, offsets, startFacing, startMode and
   * the startCharacters array keep their contents.
   */
  public final void resetState() {
    this.slotA = -1;
    this.slotB = -1;
    this.slotC = -1;
    this.slotD = -1;
    this.slotE = -1;
    this.slotF = -1;
    this.slotG = -1;
    this.charSlot = -1;
    this.slotH = -1;
    this.slotI = -1;
    this.slotJ = -1;
    this.slotK = -1;
    this.tryIndex = -1;
    this.slotL = -1;
    // countIndex and timerValue are int fields while the others are bytes, but all of them take
    // the same -1.
    this.countIndex = -1;
    this.timerValue = -1;
    this.zoneCount = -1;
    this.hitCount = -1;
    this.nullSlot = -1;
    this.slotN = -1;
    this.caseCount = -1;
    this.voidCount = -1;
    this.slotO = -1;
    // System.gc only asks the JVM to collect garbage. It may return before any memory is freed,
    // and it adds a pause to every reset.
    System.gc();
  }
  
  /**
   * Creates a new zero-filled array for every table field except resultTable, which nothing in
   * this class assigns, so it stays null. Row counts here cap what loadStage may write; for
   * example, zoneTable has 8 rows for a zoneCount of 7.
   */
  public final void allocateTables() {
    this.sceneTable = new short[1][7];
    this.enemyTable = new short[9][this.enemyCols];
    this.bulletTable = new short[30][10];
    this.itemTable = new short[4][this.itemCols];
    this.pathTable = new short[8][14];
    this.waveTable = new short[6][15];
    this.mapTable = new short[7][9];
    this.spriteTable = new short[4][this.spriteCols];
    this.forTable = new short[1][10];
    this.keyTable = new short[1][6];
    this.actorTable = new short[1][13];
    this.doorTable = new short[3][6];
    this.infoTable = new short[30][5];
    this.alarmTable = new short[3][7];
    this.pointTable = new short[3][6];
    // Eight rows; section 30 fills seven of them, so row 7 stays all zero.
    this.zoneTable = new short[8][5];
    // Nine rows; section 35 fills only row 0.
    this.hitTable = new short[9][5];
    this.lineTable = new short[1][4];
    this.auxTable = new short[2][2];
    // 45 rows, exactly the caseCount that section 40 sets, so that count cannot grow unless this
    // table grows too.
    this.dotTable = new short[45][5];
    // Sixteen rows, of which section 45 fills six.
    this.voidTable = new short[16][5];
    this.gridTable = new short[7][8];
    System.gc();
  }
  
  // Fills the table chosen by section with fixed data; stageIndex is not used here.
  public final void loadStage(int stageIndex, int section) {
    // Sections 25, 30, 35 and 40 return from inside their own case, and any other unlisted section
    // returns through default. Only section 45 breaks out of the switch and reaches the voidTable
    // fill below it.
    switch (section) {
      default:
        return;
      case 25:
        this.startTileX = 4;
        this.startTileY = 20;
        this.startMode = 0;
        this.startFacing = 3;
        this.startCharacters[0] = -1;
        this.startCharacters[1] = -1;
        this.startCharacters[2] = -1;
        return;
      case 30:
        // Section 30 also sets slotA back to -1; no other section writes slotA.
        this.slotA = -1;
        this.zoneCount = 7;
        // Each pass matches exactly one if block, so the loop writes rows 0 to zoneCount-1 in
        // order. A row with no if block would stay zero, and a count above the 8 rows of zoneTable
        // would throw ArrayIndexOutOfBoundsException.
        for (byte b = 0; b < this.zoneCount; b++) {
          if (b == 0) {
            // Rows 0 and 1 leave column 4 at 0, while rows 2 to 6 set it. Rows 5 and 6 both use
            // 194 there.
            this.zoneTable[b][0] = 40;
            this.zoneTable[b][1] = 19;
            this.zoneTable[b][2] = 1;
            this.zoneTable[b][3] = 2;
            this.zoneTable[b][4] = 0;
          } 
          if (b == 1) {
            this.zoneTable[b][0] = 65;
            this.zoneTable[b][1] = 20;
            this.zoneTable[b][2] = 2;
            this.zoneTable[b][3] = 3;
            this.zoneTable[b][4] = 0;
          } 
          if (b == 2) {
            this.zoneTable[b][0] = 106;
            this.zoneTable[b][1] = 11;
            this.zoneTable[b][2] = 3;
            this.zoneTable[b][3] = 2;
            this.zoneTable[b][4] = 95;
          } 
          if (b == 3) {
            this.zoneTable[b][0] = 121;
            this.zoneTable[b][1] = 11;
            this.zoneTable[b][2] = 3;
            this.zoneTable[b][3] = 3;
            this.zoneTable[b][4] = 133;
          } 
          if (b == 4) {
            this.zoneTable[b][0] = 158;
            this.zoneTable[b][1] = 11;
            this.zoneTable[b][2] = 3;
            this.zoneTable[b][3] = 3;
            this.zoneTable[b][4] = 169;
          } 
          if (b == 5) {
            this.zoneTable[b][0] = 209;
            this.zoneTable[b][1] = 11;
            this.zoneTable[b][2] = 3;
            this.zoneTable[b][3] = 2;
            this.zoneTable[b][4] = 194;
          } 
          if (b == 6) {
            this.zoneTable[b][0] = 217;
            this.zoneTable[b][1] = 11;
            this.zoneTable[b][2] = 3;
            this.zoneTable[b][3] = 2;
            this.zoneTable[b][4] = 194;
          } 
        } 
        return;
      case 35:
        this.hitCount = 1;
        // hitCount is 1, so this loop runs once and writes row 0 only; the other eight rows of
        // hitTable stay zero.
        for (byte b = 0; b < this.hitCount; b++) {
          if (b == 0) {
            this.hitTable[b][0] = 3;
            this.hitTable[b][1] = 17;
            this.hitTable[b][2] = 19;
            this.hitTable[b][3] = 0;
            this.hitTable[b][4] = 0;
          } 
        } 
        return;
      case 40:
        this.caseCount = 45;
        // Writes only columns 0 to 2 of each row, so columns 3 and 4 of dotTable stay 0. Column 2
        // is 0 or 1 in every row.
        for (byte b = 0; b < this.caseCount; b++) {
          if (b == 0) {
            // Column 0 is not in row order. Row 0 holds 3470, the largest value in the table; row
            // 22 (1790) is below row 21 (1808); and row 44 holds 2300, after row 43's 3400.
            this.dotTable[b][0] = 3470;
            this.dotTable[b][1] = 157;
            this.dotTable[b][2] = 0;
          } 
          if (b == 1) {
            this.dotTable[b][0] = 170;
            this.dotTable[b][1] = 90;
            this.dotTable[b][2] = 0;
          } 
          if (b == 2) {
            this.dotTable[b][0] = 100;
            this.dotTable[b][1] = 150;
            this.dotTable[b][2] = 1;
          } 
          if (b == 3) {
            this.dotTable[b][0] = 220;
            this.dotTable[b][1] = 128;
            this.dotTable[b][2] = 1;
          } 
          if (b == 4) {
            this.dotTable[b][0] = 330;
            this.dotTable[b][1] = 168;
            this.dotTable[b][2] = 1;
          } 
          if (b == 5) {
            this.dotTable[b][0] = 400;
            this.dotTable[b][1] = 100;
            this.dotTable[b][2] = 1;
          } 
          if (b == 6) {
            this.dotTable[b][0] = 520;
            this.dotTable[b][1] = 110;
            this.dotTable[b][2] = 0;
          } 
          if (b == 7) {
            this.dotTable[b][0] = 630;
            this.dotTable[b][1] = 180;
            this.dotTable[b][2] = 0;
          } 
          if (b == 8) {
            this.dotTable[b][0] = 700;
            this.dotTable[b][1] = 80;
            this.dotTable[b][2] = 1;
          } 
          if (b == 9) {
            this.dotTable[b][0] = 778;
            this.dotTable[b][1] = 146;
            this.dotTable[b][2] = 1;
          } 
          if (b == 10) {
            this.dotTable[b][0] = 863;
            this.dotTable[b][1] = 163;
            this.dotTable[b][2] = 0;
          } 
          if (b == 11) {
            this.dotTable[b][0] = 908;
            this.dotTable[b][1] = 72;
            this.dotTable[b][2] = 1;
          } 
          if (b == 12) {
            this.dotTable[b][0] = 1060;
            this.dotTable[b][1] = 108;
            this.dotTable[b][2] = 0;
          } 
          if (b == 13) {
            this.dotTable[b][0] = 1100;
            this.dotTable[b][1] = 178;
            this.dotTable[b][2] = 1;
          } 
          if (b == 14) {
            this.dotTable[b][0] = 1214;
            this.dotTable[b][1] = 167;
            this.dotTable[b][2] = 0;
          } 
          if (b == 15) {
            this.dotTable[b][0] = 1300;
            this.dotTable[b][1] = 115;
            this.dotTable[b][2] = 0;
          } 
          if (b == 16) {
            this.dotTable[b][0] = 1330;
            this.dotTable[b][1] = 178;
            this.dotTable[b][2] = 1;
          } 
          if (b == 17) {
            this.dotTable[b][0] = 1440;
            this.dotTable[b][1] = 130;
            this.dotTable[b][2] = 0;
          } 
          if (b == 18) {
            this.dotTable[b][0] = 1500;
            this.dotTable[b][1] = 180;
            this.dotTable[b][2] = 1;
          } 
          if (b == 19) {
            this.dotTable[b][0] = 1590;
            this.dotTable[b][1] = 123;
            this.dotTable[b][2] = 0;
          } 
          if (b == 20) {
            this.dotTable[b][0] = 1685;
            this.dotTable[b][1] = 173;
            this.dotTable[b][2] = 1;
          } 
          if (b == 21) {
            this.dotTable[b][0] = 1808;
            this.dotTable[b][1] = 70;
            this.dotTable[b][2] = 0;
          } 
          if (b == 22) {
            this.dotTable[b][0] = 1790;
            this.dotTable[b][1] = 160;
            this.dotTable[b][2] = 1;
          } 
          if (b == 23) {
            this.dotTable[b][0] = 1910;
            this.dotTable[b][1] = 150;
            this.dotTable[b][2] = 0;
          } 
          if (b == 24) {
            this.dotTable[b][0] = 2030;
            this.dotTable[b][1] = 128;
            this.dotTable[b][2] = 1;
          } 
          if (b == 25) {
            this.dotTable[b][0] = 2105;
            this.dotTable[b][1] = 87;
            this.dotTable[b][2] = 0;
          } 
          if (b == 26) {
            this.dotTable[b][0] = 2150;
            this.dotTable[b][1] = 140;
            this.dotTable[b][2] = 1;
          } 
          if (b == 27) {
            this.dotTable[b][0] = 2270;
            this.dotTable[b][1] = 165;
            this.dotTable[b][2] = 1;
          } 
          if (b == 28) {
            this.dotTable[b][0] = 2315;
            this.dotTable[b][1] = 115;
            this.dotTable[b][2] = 0;
          } 
          if (b == 29) {
            this.dotTable[b][0] = 2390;
            this.dotTable[b][1] = 142;
            this.dotTable[b][2] = 1;
          } 
          if (b == 30) {
            this.dotTable[b][0] = 2500;
            this.dotTable[b][1] = 140;
            this.dotTable[b][2] = 1;
          } 
          if (b == 31) {
            this.dotTable[b][0] = 2590;
            this.dotTable[b][1] = 97;
            this.dotTable[b][2] = 1;
          } 
          if (b == 32) {
            this.dotTable[b][0] = 2630;
            this.dotTable[b][1] = 160;
            this.dotTable[b][2] = 0;
          } 
          if (b == 33) {
            this.dotTable[b][0] = 2735;
            this.dotTable[b][1] = 155;
            this.dotTable[b][2] = 1;
          } 
          if (b == 34) {
            this.dotTable[b][0] = 2796;
            this.dotTable[b][1] = 117;
            this.dotTable[b][2] = 0;
          } 
          if (b == 35) {
            this.dotTable[b][0] = 2870;
            this.dotTable[b][1] = 154;
            this.dotTable[b][2] = 0;
          } 
          if (b == 36) {
            this.dotTable[b][0] = 2945;
            this.dotTable[b][1] = 160;
            this.dotTable[b][2] = 1;
          } 
          if (b == 37) {
            this.dotTable[b][0] = 2980;
            this.dotTable[b][1] = 114;
            this.dotTable[b][2] = 0;
          } 
          if (b == 38) {
            this.dotTable[b][0] = 3055;
            this.dotTable[b][1] = 145;
            this.dotTable[b][2] = 1;
          } 
          if (b == 39) {
            this.dotTable[b][0] = 3123;
            this.dotTable[b][1] = 124;
            this.dotTable[b][2] = 1;
          } 
          if (b == 40) {
            this.dotTable[b][0] = 3255;
            this.dotTable[b][1] = 127;
            this.dotTable[b][2] = 0;
          } 
          if (b == 41) {
            this.dotTable[b][0] = 3310;
            this.dotTable[b][1] = 105;
            this.dotTable[b][2] = 1;
          } 
          if (b == 42) {
            this.dotTable[b][0] = 3333;
            this.dotTable[b][1] = 175;
            this.dotTable[b][2] = 1;
          } 
          if (b == 43) {
            this.dotTable[b][0] = 3400;
            this.dotTable[b][1] = 145;
            this.dotTable[b][2] = 0;
          } 
          if (b == 44) {
            this.dotTable[b][0] = 2300;
            this.dotTable[b][1] = 95;
            this.dotTable[b][2] = 1;
          } 
        } 
        return;
      case 45:
        break;
    } 
    // Reached only for section 45. The count is stored before the loop so that the loop bound and
    // the stored count are the same value, 6.
    this.voidCount = 6;
    // Fills rows 0 to 5 of the 16-row voidTable with all five columns. The same rule as the zone
    // loop applies: one if block per pass, and rows past the count stay zero.
    for (byte b = 0; b < this.voidCount; b++) {
      if (b == 0) {
        this.voidTable[b][0] = 80;
        this.voidTable[b][1] = 272;
        this.voidTable[b][2] = 0;
        this.voidTable[b][3] = 0;
        this.voidTable[b][4] = 6;
      } 
      if (b == 1) {
        this.voidTable[b][0] = 192;
        this.voidTable[b][1] = 272;
        this.voidTable[b][2] = 0;
        this.voidTable[b][3] = 0;
        this.voidTable[b][4] = 8;
      } 
      if (b == 2) {
        this.voidTable[b][0] = 480;
        this.voidTable[b][1] = 208;
        this.voidTable[b][2] = 0;
        this.voidTable[b][3] = 0;
        this.voidTable[b][4] = 3;
      } 
      if (b == 3) {
        this.voidTable[b][0] = 64;
        this.voidTable[b][1] = 320;
        this.voidTable[b][2] = 0;
        // Row 3 is the only row with a nonzero column 3, where it holds 2. Column 2 is 0 in all
        // six rows.
        this.voidTable[b][3] = 2;
        this.voidTable[b][4] = 11;
      } 
      if (b == 4) {
        this.voidTable[b][0] = 336;
        this.voidTable[b][1] = 256;
        this.voidTable[b][2] = 0;
        this.voidTable[b][3] = 0;
        this.voidTable[b][4] = 3;
      } 
      if (b == 5) {
        this.voidTable[b][0] = 544;
        this.voidTable[b][1] = 256;
        this.voidTable[b][2] = 0;
        this.voidTable[b][3] = 0;
        this.voidTable[b][4] = 1;
      } 
    } 
  }
}
