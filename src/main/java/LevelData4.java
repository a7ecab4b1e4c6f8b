/**
 * Holds the layout data for one level as fixed-size tables of shorts, each paired with a count,
 * and fills them from literal values one section at a time. The constructor sets every count to -1
 * and then allocates each table with its own row and column capacity. loadLevel then writes the
 * single section named by its iLevel code, such as 25 for the start values, 40 for walls or 75 for
 * bullets, so a caller needs one call per section code. Tables are reused in place: resetCounts
 * rewinds only the counts, while allocateTables swaps in fresh zero-filled arrays. The two are
 * independent, so a caller combines them as needed.
 */
public final class LevelData4 
{
	
	/**
	 * Field initializers run before this body even though the fields are declared below it. So
	 * spriteWidth, doorWidth and pickupWidth already hold 12, 8 and 13 when allocateTables uses
	 * them as the column counts of the sprite, door and pickup tables.
	 */
	public LevelData4()
	{

     // The counts already start at -1 from their initializers; this call sets them again so a new
     // object starts from the same state resetCounts produces.
     this.resetCounts();
	 // Allocation has to happen before loadLevel, because every table case writes straight into
	 // these arrays without checking them first.
	 this.allocateTables();
	}
	
	/**
	 * Start values are set only by case 25. startCharacters has exactly three entries, indices 0 to 2.
	 */
	public short startTileX                 = 0;
	public short startTileY                 = 0;
	/**
	 * startMode and startFacing have no initializer, so they read 0 until case 25 writes 0 and 3
	 * into them.
	 */
	public byte  startMode;	
	public byte  startFacing;	
	public byte startCharacters[]            = new byte[3];

	/**
	 * Each table below is paired with a count that stays -1 until its loadLevel case assigns it.
	 * The loops in loadLevel use that count as the number of rows to write, so it must never
	 * exceed the row capacity set in allocateTables.
	 */
	public short heads[][];
	/**
	 * Case 30 writes columns 0 to 5 of the one head row; column 6 keeps its earlier value, which
	 * is 0 right after allocateTables.
	 */
	public byte headCount              = -1;

	/**
	 * Case 35 sets this to 5 while the sprite table has 9 rows, so rows 5 to 8 are never written
	 * by that case.
	 */
	public byte spriteCount            = -1;
	public short sprites[][];
	/**
	 * Read only when allocateTables builds the sprite table. Case 35 writes columns 0 to 11, so
	 * this width cannot drop below 12 without an out-of-bounds write.
	 */
	public byte spriteWidth            = 12;

	public short walls[][];
	/**
	 * Case 40 sets this to 30, exactly the row capacity allocateTables gives walls, so adding a
	 * wall row means raising both numbers.
	 */
	public byte wallCount              = -1;

	public short doors[][];
	public byte doorCount              = -1;
	/**
	 * Read only by allocateTables as the column count of the door table; changing it afterwards
	 * does not resize a table that already exists.
	 */
	public byte doorWidth              = 8;

	public short enemies[][];
	public byte enemyCount             = -1;
	
	public short platforms[][];
	public byte platformCount          = -1;
	
	/**
	 * Explicitly null until the constructor runs allocateTables; case 55 then fills 4 of its 7
	 * rows.
	 */
	public short coins[][]             = null;
	public byte coinCount              = -1;
	
	public short pickups[][];
	public byte pickupCount            = -1;
	/**
	 * Case 60 writes columns 0 to 12 of every pickup row, so 13 is the smallest width that keeps
	 * those writes in bounds.
	 */
	public byte pickupWidth            = 13;

	public short keys[][];
	public byte keyCount               = -1;
	
	public short bridges[][];
	public byte bridgeCount            = -1;
	
	public short spikes[][];
	public byte spikeCount             = -1;
	
	public short ladders[][];
	public byte ladderCount            = -1;
	
	public short bullets[][];
	/**
	 * Case 75 sets this to 30, matching the 30 rows allocated for bullets.
	 */
	public byte bulletCount            = -1;

	public short springs[][];
	public byte springCount            = -1;

	public short pieces[][];
	/**
	 * Held as an int, unlike most counts here, which are bytes; resetCounts still sets it to -1
	 * like the rest.
	 */
	public int sCount                  = -1;
	
	public short turrets[][];
	/**
	 * Also an int; case 85 assigns 3, matching the 3 turret rows.
	 */
	public int turretCount             = -1;	
	
	public byte ropeCount              = -1;
	public short ropes[][];
	
	public byte blockCount             = -1;
	public short blocks[][];
	
	public short exits[][];
	public byte exitCount              = -1;
	
	/**
	 * Declared without public, as is checkpointCount, so only code in the same package can reach
	 * them; allocateTables gives this table 2 rows of 2 columns.
	 */
	short[][] checkpoints;
	byte checkpointCount               = -1;
	
	public byte slimeCount             = -1;
	public short[][] slimes;
	
	/**
	 * Package-private like checkpoints; case 105 fills 6 of the 16 rows allocated here.
	 */
	short gems[][];
	byte gemCount                      = -1; 

	public short portals[][];
	public byte portalCount            = -1;
	
	/**
	 * Rewinds every count to -1 but leaves every table and every start value untouched, so rows
	 * from an earlier load stay in memory until a loadLevel case or allocateTables overwrites
	 * them.
	 */
	public final void resetCounts()
	{
		headCount         = -1;
		spriteCount       = -1;
		wallCount         = -1;
		doorCount         = -1;
		enemyCount        = -1;
		platformCount     = -1;
		coinCount         = -1;
		pickupCount       = -1;
		keyCount          = -1;
		bridgeCount       = -1;
		spikeCount        = -1;
		ladderCount       = -1;
		bulletCount       = -1;
		springCount       = -1;
		sCount		      = -1;
		turretCount       = -1;
		ropeCount         = -1;
		blockCount        = -1;
		exitCount         = -1;
		checkpointCount   = -1;
		slimeCount        = -1;
		gemCount          = -1;
		portalCount       = -1;
		
		// Only a request for garbage collection, which the JVM may ignore; setting counts frees no
		// memory by itself.
		System.gc();
	}
	
	/**
	 * Replaces every table with a new zero-filled array: the row count is the capacity for that
	 * section and the column count is the number of fields per row. Each loadLevel case depends on
	 * these sizes. A count larger than the rows here, or a column index at or past the width here,
	 * throws ArrayIndexOutOfBoundsException. Calling this again drops all loaded rows but leaves
	 * the counts as they were.
	 */
	public final void allocateTables()
	{
		/**************ALLOCATE HEAD TABLE*****************/
		heads  = new short[ 1                  ][7 ];
			
		/**************ALLOCATE SPRITES TABLE*****************/
		sprites = new short[ 9                  ][spriteWidth];
			
		
		/**************ALLOCATE WALL TABLE*****************/
		walls      = new short[ 30                 ][10];
		
		/**************ALLOCATE DOOR TABLE*****************/
		doors      = new short[ 4                  ][doorWidth];
		/**************ALLOCATE ENEMY TABLE*****************/
		enemies    = new short[ 8                  ][14];
		/**************ALLOCATE PLATFORM TABLE*****************/
		platforms  = new short[ 6                  ][15];

		/**************ALLOCATE COIN TABLE*****************/
		coins      = new short[ 7                  ][9];

		/**************ALLOCATE PICKUP TABLE*****************/
		pickups    = new short[ 4                  ][pickupWidth];

		/**************ALLOCATE KEY TABLE*****************/
		keys       = new short[ 1                  ][10];
		
		/**************ALLOCATE BRIDGE TABLE*****************/
		bridges    = new short[ 1                  ][6];
		
		/**************ALLOCATE SPIKE TABLE*****************/
		spikes     = new short[ 1                  ][13];
		
		/**************ALLOCATE LADDER TABLE*****************/
		ladders    = new short[ 3                  ][6];

		/**************ALLOCATE BULLET TABLE*****************/
		bullets    = new short[ 30                 ][5];
		
		/**************ALLOCATE SPRINGS TABLE*****************/
		springs     = new short[3 ][7];
		
		/**************ALLOCATE TURRET TABLE*****************/
		turrets     = new short[3 ][6];

		/**************ALLOCATE ROPE TABLE*****************/
		ropes     = new short[8 ][5];
		
		/**************ALLOCATE Block TABLE*****************/
		blocks    = new short[9 ][5];
		
		/**************ALLOCATE Exit TABLE*****************/
		exits       = new short[1 ][4];
		
		/**************ALLOCATE Checkpoint TABLE*****************/
		checkpoints        = new short[2 ][2];
		
		/**************ALLOCATE Slime TABLE*****************/
		slimes        = new short[45 ][5];
		
		/**************ALLOCATE Gem TABLE*****************/
		gems        = new short[16 ][5];
		
		/**************ALLOCATE portal TABLE*****************/
		portals      = new short[7 ][8];
		
		// Asks for collection of the arrays just replaced, which become unreachable once each
		// field points at its new table, unless other code still holds a reference to them.
		System.gc();		
	}
	/**
	 * Writes at most one section, chosen by iLevel. Each case assigns its count rather than adding
	 * to it and writes fixed rows, so repeating a call rewrites the same rows with the same
	 * values. A code without a case, such as 26 or 115, matches nothing and changes nothing.
	 */
	public final void loadLevel(int iWorld, int iLevel)
	{ 
		// Case codes run in steps of five from 25 to 110, and every case ends in break, so one
		// call never fills two sections.
		switch(iLevel)
		{
			 // The one case that touches no table and no count, so it works even without
			 // allocateTables, since startCharacters gets its own array from its initializer.
			 case 25:
				{
					 // Character Initialization
					 startTileX      = 4;
					 startTileY      = 77;
					 startMode  = 0;
					 startFacing   = 3;
					 startCharacters[0] = 0;
					 startCharacters[1] = 1;
					 startCharacters[2] = 2;
				}
			   break;
			 
			 // Fills the single head row allocated for this table.
			 case  30:
		     {				
				  /**************INITIALIZE HEAD TABLE*****************/
				 headCount                 = 1;
												
				{
					// The loop visits every index below headCount, and the matching if writes that
					// row; with headCount 1 only the b==0 branch runs.
					for(byte b = 0; b < headCount; b++)
					{
						if(b==0){heads[b][0] = 496;          heads[b][1] = 1040;       heads[b][2] = 0;                            heads[b][3] =0;                              heads[b][4] = 0;                             heads[b][5] = 0;          }		
					}	
				}
			 }
				break;
			 
			 case  35:
			 {
				 /**************INITIALIZE SPRITE TABLE*****************/
				 spriteCount                 = 5;
												
				{
					// For each b from 0 to 4 exactly one if matches, so rows 0 to 4 are written in
					// order. An index with no matching if would be skipped and keep its old
					// values.
					for(byte b = 0; b < spriteCount; b++)
					{
						if(b==0){sprites[b][0] = 384;sprites[b][1] = 526;
						sprites[b][2] = 1;sprites[b][3] = 0;
						sprites[b][4] = 4;
						sprites[b][5] = 526;sprites[b][6] = 670;
						sprites[b][7] = 0;sprites[b][8] = 0;
						// Column 9 stores the row's own index, so row 2 holds 2 here; moving a
						// block to another index changes this value along with it.
						sprites[b][9] = b;
						sprites[b][10] = 0;sprites[b][11] = 0;
						}		
						if(b==1){sprites[b][0] = 32;sprites[b][1] = 942;
						sprites[b][2] = 1;sprites[b][3] = 0;
						sprites[b][4] = 4;
						sprites[b][5] = 942;sprites[b][6] = 1102;
						sprites[b][7] = 0;sprites[b][8] = 0;
						sprites[b][9] = b;
						sprites[b][10] = 0;sprites[b][11] = 0;
						}		
						if(b==2){sprites[b][0] = 1248;sprites[b][1] = 526;
						sprites[b][2] = 1;sprites[b][3] = 0;
						sprites[b][4] = 4;
						sprites[b][5] = 526;sprites[b][6] = 670;
						sprites[b][7] = 0;sprites[b][8] = 0;
						sprites[b][9] = b;
						sprites[b][10] = 0;sprites[b][11] = 0;
						}		
						if(b==3){sprites[b][0] = 1248;sprites[b][1] = 1294;
						sprites[b][2] = 1;sprites[b][3] = 0;
						sprites[b][4] = 4;
						sprites[b][5] = 1294;sprites[b][6] = 1438;
						sprites[b][7] = 0;sprites[b][8] = 0;
						sprites[b][9] = b;
						sprites[b][10] = 0;sprites[b][11] = 0;
						}		
						// In rows 0 to 3, column 5 repeats column 1, for example 526 and 526 in
						// row 0. Row 4 instead has 94 in column 5 and puts its column 1 value,
						// 558, in column 6.
						if(b==4){sprites[b][0] = 816;sprites[b][1] = 558;
						sprites[b][2] = 1;sprites[b][3] = 0;
						sprites[b][4] = 4;
						sprites[b][5] = 94;sprites[b][6] = 558;
						sprites[b][7] = 0;sprites[b][8] = 0;
						sprites[b][9] = b;
						sprites[b][10] = 0;sprites[b][11] = 0;
						}		
					}	
				}
			 }
			 break;

			 // Fills all 30 wall rows, the full capacity of the table.
			 case  40:
		     {		
				 /**************INITIALIZE WALL TABLE*****************/
				 wallCount                 = 30;
			
				{
					// Same loop-and-match pattern as the sprite case; the 30 if blocks must cover
					// indices 0 to 29, or an uncovered row keeps stale values.
					for(byte b = 0; b < wallCount; b++)
					{
						// In every wall row either columns 0 and 2 hold the same value or columns
						// 1 and 3 do; row 0, for example, has 1206 in both columns 1 and 3. Like
						// sprites, column 7 holds the row index.
						if(b==0){walls[b][0] = 960;          walls[b][1] = 1206;       walls[b][2] = 992;                         walls[b][3] = 1206;      walls[b][4] = 1;    walls[b][5] = 1;     walls[b][6] =  0;   walls[b][7] = b;       walls[b][8] =  0;             walls[b][9] = 0;                }		
						if(b==1){walls[b][0] = 48;          walls[b][1] = 342;       walls[b][2] = 80;                         walls[b][3] = 342;      walls[b][4] = 1;    walls[b][5] = 1;     walls[b][6] =  0;   walls[b][7] = b;       walls[b][8] =  0;              walls[b][9] = 0;                }		
						if(b==2){walls[b][0] = 96;          walls[b][1] = 246;       walls[b][2] = 128;                         walls[b][3] = 246;      walls[b][4] = 1;    walls[b][5] = 1;     walls[b][6] =  0;   walls[b][7] = b;       walls[b][8] =  0;              walls[b][9] = 0;                }		
						if(b==3){walls[b][0] = 96;          walls[b][1] = 438;       walls[b][2] = 128;                         walls[b][3] = 438;      walls[b][4] = 1;    walls[b][5] = 1;     walls[b][6] =  0;   walls[b][7] = b;       walls[b][8] =  0;               walls[b][9] = 0;                }		
						if(b==4){walls[b][0] = 144;          walls[b][1] = 342;       walls[b][2] = 176;                         walls[b][3] = 342;      walls[b][4] = 1;    walls[b][5] = 1;     walls[b][6] =  0;   walls[b][7] = b;       walls[b][8] =  0;              walls[b][9] = 0;                }		
						if(b==5){walls[b][0] = 246;          walls[b][1] = 32;       walls[b][2] = 246;                         walls[b][3] = 96;      walls[b][4] =1;    walls[b][5] = 1;     walls[b][6] =  0;   walls[b][7] = b;         walls[b][8] =  0;               walls[b][9] = 0;                }		
						if(b==6){walls[b][0] =224;          walls[b][1] = 230;       walls[b][2] = 368;                         walls[b][3] = 230;      walls[b][4] =1;    walls[b][5] = 1;     walls[b][6] =  0;   walls[b][7] = b;         walls[b][8] =  0;               walls[b][9] = 0;                }		
						if(b==7){walls[b][0] = 672;          walls[b][1] = 646;       walls[b][2] = 864;                         walls[b][3] = 646;      walls[b][4] = 1;    walls[b][5] = 1;     walls[b][6] =  0;   walls[b][7] = b;       walls[b][8] =  0;               walls[b][9] = 0;                }		
						if(b==8){walls[b][0] = 32;          walls[b][1] = 1126;       walls[b][2] = 80;                         walls[b][3] = 1126;      walls[b][4] = 1;    walls[b][5] = 1;     walls[b][6] =  0;   walls[b][7] = b;       walls[b][8] =  0;              walls[b][9] = 0;                }		
						// Rows 9 to 11 are the only rows with 2 in column 9. They share 150 and
						// 422 in columns 0 and 2, while column 1 steps by 32: 992, 1024, 1056.
						if(b==9){walls[b][0] = 150;          walls[b][1] = 992;       walls[b][2] = 422;                         walls[b][3] = 992;      walls[b][4] = 0;    walls[b][5] = 1;     walls[b][6] =  0;   walls[b][7] = b;       walls[b][8] =  0;               walls[b][9] = 2;                }		
						if(b==10){walls[b][0] = 150;          walls[b][1] = 1024;       walls[b][2] = 422;                         walls[b][3] = 1024;      walls[b][4] = 0;    walls[b][5] = 1;     walls[b][6] =  0;   walls[b][7] = b;       walls[b][8] =  0;             walls[b][9] = 2;                }		
						if(b==11){walls[b][0] = 150;          walls[b][1] = 1056;       walls[b][2] = 422;                         walls[b][3] = 1056;      walls[b][4] = 0;    walls[b][5] = 1;     walls[b][6] =  0;   walls[b][7] = b;       walls[b][8] =  0;             walls[b][9] = 2;                }		
						// Rows 12 to 16 are the only rows with 1 in columns 8 and 9. Their column
						// 0 steps by 48 from 182 to 374, and column 4 alternates 1, 0, 1, 0, 1.
						if(b==12){walls[b][0] = 182;          walls[b][1] = 976;       walls[b][2] = 182;                         walls[b][3] = 1104;      walls[b][4] = 1;    walls[b][5] = 1;     walls[b][6] =  0;   walls[b][7] = b;       walls[b][8] =  1;             walls[b][9] = 1;                }		
						if(b==13){walls[b][0] = 230;          walls[b][1] = 976;       walls[b][2] = 230;                         walls[b][3] = 1104;      walls[b][4] = 0;    walls[b][5] = 1;     walls[b][6] =  0;   walls[b][7] = b;       walls[b][8] =  1;             walls[b][9] = 1;                }		
						if(b==14){walls[b][0] = 278;          walls[b][1] = 976;       walls[b][2] = 278;                         walls[b][3] = 1104;      walls[b][4] = 1;    walls[b][5] = 1;     walls[b][6] =  0;   walls[b][7] = b;       walls[b][8] =  1;             walls[b][9] = 1;                }		
						if(b==15){walls[b][0] = 326;          walls[b][1] = 976;       walls[b][2] = 326;                         walls[b][3] = 1104;      walls[b][4] = 0;    walls[b][5] = 1;     walls[b][6] =  0;   walls[b][7] = b;       walls[b][8] =  1;             walls[b][9] = 1;                }		
						if(b==16){walls[b][0] = 374;          walls[b][1] = 976;       walls[b][2] = 374;                         walls[b][3] = 1104;      walls[b][4] = 1;    walls[b][5] = 1;     walls[b][6] =  0;   walls[b][7] = b;       walls[b][8] =  1;             walls[b][9] = 1;                }		
						if(b==17){walls[b][0] = 326;          walls[b][1] = 864;       walls[b][2] = 326;                         walls[b][3] = 944;      walls[b][4] = 1;    walls[b][5] = 1;     walls[b][6] =  0;   walls[b][7] = b;       walls[b][8] =  0;             walls[b][9] = 0;             }		
						if(b==18){walls[b][0] = 912;          walls[b][1] = 342;       walls[b][2] = 944;                         walls[b][3] = 342;      walls[b][4] = 1;    walls[b][5] = 1;     walls[b][6] =  0;   walls[b][7] = b;       walls[b][8] =  0;             walls[b][9] = 0;             }		
						if(b==19){walls[b][0] = 960;          walls[b][1] = 246;       walls[b][2] = 992;                         walls[b][3] = 246;      walls[b][4] = 1;    walls[b][5] = 1;     walls[b][6] =  0;   walls[b][7] = b;       walls[b][8] =  0;             walls[b][9] = 0;             }		
						if(b==20){walls[b][0] = 960;          walls[b][1] = 438;       walls[b][2] = 992;                         walls[b][3] = 438;      walls[b][4] = 1;    walls[b][5] = 1;     walls[b][6] =  0;   walls[b][7] = b;       walls[b][8] =  0;             walls[b][9] = 0;             }		
						if(b==21){walls[b][0] = 1008;          walls[b][1] = 342;       walls[b][2] = 1040;                         walls[b][3] = 342;      walls[b][4] = 1;    walls[b][5] = 1;     walls[b][6] =  0;   walls[b][7] = b;       walls[b][8] =  0;             walls[b][9] = 0;             }		
						if(b==22){walls[b][0] = 1110;          walls[b][1] = 32;       walls[b][2] = 1110;                         walls[b][3] = 96;      walls[b][4] =1;    walls[b][5] = 1;     walls[b][6] =  0;   walls[b][7] = b;         walls[b][8] =  0;             walls[b][9] = 0; }		
						if(b==23){walls[b][0] =1088;          walls[b][1] = 230;       walls[b][2] = 1232;                         walls[b][3] = 230;      walls[b][4] = 1;    walls[b][5] = 1;     walls[b][6] =  0;   walls[b][7] = b;         walls[b][8] =  0;             walls[b][9] = 0;             }		
						if(b==24){walls[b][0] = 1366;          walls[b][1] = 288;       walls[b][2] = 1366;                         walls[b][3] = 528;      walls[b][4] = 1;    walls[b][5] = 1;     walls[b][6] =  0;   walls[b][7] = b;       walls[b][8] =  0;             walls[b][9] = 0;             }		
						if(b==25){walls[b][0] = 1110;          walls[b][1] = 800;       walls[b][2] = 1110;                         walls[b][3] = 864;      walls[b][4] = 1;    walls[b][5] = 1;     walls[b][6] =  0;   walls[b][7] = b;       walls[b][8] =  0;             walls[b][9] = 0; }		
						if(b==26){walls[b][0] =1088;          walls[b][1] = 998;       walls[b][2] = 1232;                         walls[b][3] = 998;      walls[b][4] = 1;    walls[b][5] = 1;     walls[b][6] =  0;   walls[b][7] = b;         walls[b][8] =  0;             walls[b][9] = 0;             }		
						if(b==27){walls[b][0] = 960;          walls[b][1] = 1014;       walls[b][2] = 992;                         walls[b][3] = 1014;      walls[b][4] = 1;    walls[b][5] = 1;     walls[b][6] =  0;   walls[b][7] = b;       walls[b][8] =  0;             walls[b][9] = 0;             }		
						if(b==28){walls[b][0] = 912;          walls[b][1] = 1110;       walls[b][2] = 944;                         walls[b][3] = 1110;      walls[b][4] = 1;    walls[b][5] = 1;     walls[b][6] =  0;   walls[b][7] = b;       walls[b][8] =  0;             walls[b][9] = 0;             }		
						if(b==29){walls[b][0] = 1008;          walls[b][1] = 1110;       walls[b][2] = 1040;                         walls[b][3] = 1110;      walls[b][4] = 1;    walls[b][5] = 1;     walls[b][6] =  0;   walls[b][7] = b;       walls[b][8] =  0;             walls[b][9] = 0;             }		
						}	
					}
			 }
			 break;
			 
			 // Rows are written by straight-line blocks with a local index b rather than a loop
			 // over enemyCount, so the count does not limit the writes. The eight blocks and the
			 // value 8 have to be kept equal by hand.
			 case 45:
			 {
				 /**************INITIALIZE Enemy TABLE*****************/
				 enemyCount = 8;
				 byte b = 0;
				 
				 if(b==0){enemies[b][0] = 608;            enemies[b][1] = 96;       enemies[b][2] = 0;                         enemies[b][3] = 0;           enemies[b][4] = -1;    enemies[b][5] = 3;              enemies [b][6] = -1;   enemies[b][7] = 2;              enemies [b][8] = 608;   enemies[b][9] = 96;    enemies[b][10] =  608;            enemies[b][11] = 96;             enemies[b][12] = 0;   enemies[b][13] =  0;          }						
				 // Each increment makes exactly the next if true, so block k writes row k; the
				 // last increment leaves b at 8, which is never used as an index.
				 b++;
				 if(b==1){enemies[b][0] = 608;            enemies[b][1] = 560;       enemies[b][2] = 0;                         enemies[b][3] = 0;           enemies[b][4] = -1;    enemies[b][5] = 3;              enemies [b][6] = 848;   enemies[b][7] = 560;              enemies [b][8] = 608;   enemies[b][9] = 96;    enemies[b][10] =  608;            enemies[b][11] = 96;             enemies[b][12] = 0;   enemies[b][13] =  0;          }		
				 b++;
				 if(b==2){enemies[b][0] = 384;            enemies[b][1] = 880;       enemies[b][2] = 0;                         enemies[b][3] = 0;           enemies[b][4] = -1;    enemies[b][5] = 3;              enemies [b][6] = 848;   enemies[b][7] = 560;              enemies [b][8] = 608;   enemies[b][9] = 96;    enemies[b][10] =  608;            enemies[b][11] = 96;             enemies[b][12] = 0;   enemies[b][13] =  0;          }		
				 b++;
				 // Row 3 alone has 0 in column 5 and -1 in columns 8 and 10. Rows 0 and 3 alone
				 // hold -1 and 2 in columns 6 and 7, where every other row holds 848 and 560.
				 if(b==3){enemies[b][0] = 768;            enemies[b][1] = 864;       enemies[b][2] = 0;                         enemies[b][3] = 0;           enemies[b][4] = -1;    enemies[b][5] = 0;              enemies [b][6] = -1;   enemies[b][7] = 2;              enemies [b][8] = -1;   enemies[b][9] = 4;    enemies[b][10] =  -1;            enemies[b][11] = 6;             enemies[b][12] = 0;   enemies[b][13] =  0;          }		
				 b++;
				 if(b==4){enemies[b][0] = 1472;            enemies[b][1] = 96;       enemies[b][2] = 0;                         enemies[b][3] = 0;           enemies[b][4] = -1;    enemies[b][5] = 3;              enemies [b][6] = 848;   enemies[b][7] = 560;              enemies [b][8] = 608;   enemies[b][9] = 96;    enemies[b][10] =  608;            enemies[b][11] = 96;             enemies[b][12] = 0;   enemies[b][13] =  0;          }						
				 b++;
				 if(b==5){enemies[b][0] = 1472;            enemies[b][1] = 560;       enemies[b][2] = 0;                         enemies[b][3] = 0;           enemies[b][4] = -1;    enemies[b][5] = 3;              enemies [b][6] = 848;   enemies[b][7] = 560;              enemies [b][8] = 608;   enemies[b][9] = 96;    enemies[b][10] =  608;            enemies[b][11] = 96;             enemies[b][12] = 0;   enemies[b][13] =  0;          }		
				 b++;
				 if(b==6){enemies[b][0] = 1472;            enemies[b][1] = 864;       enemies[b][2] = 0;                         enemies[b][3] = 0;           enemies[b][4] = -1;    enemies[b][5] = 3;              enemies [b][6] = 848;   enemies[b][7] = 560;              enemies [b][8] = 608;   enemies[b][9] = 96;    enemies[b][10] =  608;            enemies[b][11] = 96;             enemies[b][12] = 0;   enemies[b][13] =  0;          }		
				 b++;
				 if(b==7){enemies[b][0] = 1472;            enemies[b][1] = 1328;       enemies[b][2] = 0;                         enemies[b][3] = 0;           enemies[b][4] = -1;    enemies[b][5] = 3;              enemies [b][6] = 848;   enemies[b][7] = 560;              enemies [b][8] = 608;   enemies[b][9] = 96;    enemies[b][10] =  608;            enemies[b][11] = 96;             enemies[b][12] = 0;   enemies[b][13] =  0;          }						
				 b++;
			 }
			 break;
			 
			 case  50:
			 {
				 /**************INITIALIZE PLATFORM TABLE*****************/
				 platformCount = 6;
				 // column 3 is left untouched for every platform
				{
					// Loops over all 6 platform rows, the full capacity, with one matching if per
					// index.
					for(byte b = 0; b < platformCount; b++)
					{
						if(b==0){
							platforms[b][0] = 720;          platforms[b][1] = 896;       platforms[b][2] = 0;   
							platforms[b][4] = 11;  platforms[b][5] = 3;  platforms[b][6] =  0;   platforms[b][7] = 0;   platforms[b][8] = 1;           platforms[b][9] = -1;  
							platforms[b][10] =  4;          platforms[b][11] = 4;       platforms[b][12] =  1;   platforms[b][13] = 0;
							}		
						if(b==1){
							platforms[b][0] = 816;          platforms[b][1] = 896;       platforms[b][2] = 0;   
							platforms[b][4] = 11;  platforms[b][5] = 3;  platforms[b][6] =  1;   platforms[b][7] = 0;   platforms[b][8] = 1;           platforms[b][9] = -1;  
							platforms[b][10] =  4;          platforms[b][11] = 4;       platforms[b][12] =  1;   platforms[b][13] = 0;   platforms[b][14] = 0;               
							}
						if(b==2){
							platforms[b][0] = 288;          platforms[b][1] = 144;       platforms[b][2] = 0;   
							// Rows 2 to 4 differ only in columns 0, 1 and 5; columns 4 and 6 to 14
							// hold identical values in all three.
							platforms[b][4] = 1;  platforms[b][5] = 6;  platforms[b][6] =  7;   platforms[b][7] = -1;   platforms[b][8] = 0;           platforms[b][9] = -1;  
							platforms[b][10] =  4;          platforms[b][11] = 4;       platforms[b][12] =  1;   platforms[b][13] = 0;   platforms[b][14] = 0;               
							}
						if(b==3){
							platforms[b][0] = 1152;          platforms[b][1] = 176;       platforms[b][2] = 0;   
							platforms[b][4] = 1;  platforms[b][5] = 23;  platforms[b][6] =  7;   platforms[b][7] = -1;   platforms[b][8] = 0;           platforms[b][9] = -1;  
							platforms[b][10] =  4;          platforms[b][11] = 4;       platforms[b][12] =  1;   platforms[b][13] = 0;   platforms[b][14] = 0;               
							}
						if(b==4){
							platforms[b][0] = 1152;          platforms[b][1] = 944;       platforms[b][2] = 0;   
							platforms[b][4] = 1;  platforms[b][5] = 26;  platforms[b][6] =  7;   platforms[b][7] = -1;   platforms[b][8] = 0;           platforms[b][9] = -1;  
							platforms[b][10] =  4;          platforms[b][11] = 4;       platforms[b][12] =  1;   platforms[b][13] = 0;   platforms[b][14] = 0;               
							}
						if(b==5){	     
							// Row 5 is the only platform row with a positive column 7, 3, and the
							// only one with 2 in column 8.
							platforms[b][0] = 1456;    platforms[b][1] = 496;       platforms[b][2] = 0;   
							platforms[b][4] = 7;       platforms[b][5] = 0;  platforms[b][6] =  2;   platforms[b][7] = 3;   platforms[b][8] = 2;      platforms[b][9] = -1;  
							platforms[b][10] =  4;     platforms[b][11] = 4;       platforms[b][12] =  1;   platforms[b][13] = 0;   platforms[b][14] = 0;               
							}		
					
					}	
				}
			 }
			 break;
			 
			 case 55: //Coins  
			 {
				 /**************INITIALIZE COIN TABLE*****************/
				 coinCount = 4;
				 // Straight-line blocks like the enemy case. coinCount is 4 while the table has 7
				 // rows, so rows 4 to 6 are never written by this case.
				 byte b = 0;
				 // column 3 is left untouched for every coin
				 if(b==0){coins[b][0] = 208;            coins[b][1] = 64;                  coins[b][2] = 0;                       coins[b][4] = 1;     coins [b][5] = 5;      coins [b][6] =  4;            coins [b][7] = 0;      coins [b][8] =  0;                          }
				 b++;
				 // Rows 1 to 3 share 10, 2, 1 and 1 in columns 4, 6, 7 and 8, and differ only in
				 // columns 0, 1 and 5, where column 5 holds 0, 1 and 2 in turn.
				 if(b==1){coins[b][0] = 560;    coins[b][1] = 128;       				    coins[b][2] = 0;                       coins[b][4] = 10;     coins[b][5] = 0;      coins [b][6] =  2;            coins [b][7] =1;      coins [b][8] =  1;                               }
				 b++;
				 if(b==2){coins[b][0] = 1424;    coins[b][1] = 128;           			    coins[b][2] = 0;                       coins[b][4] = 10;     coins[b][5] = 1;      coins [b][6] =  2;             coins [b][7] =1;      coins [b][8] =  1;                               }
				 b++;
				 if(b==3){coins[b][0] = 1392;    coins[b][1] = 896;           			    coins[b][2] = 0;                       coins[b][4] = 10;     coins[b][5] = 2;      coins [b][6] =  2;             coins [b][7] =1;      coins [b][8] =  1;                                }
				 b++;
			}
			 break;
			 
			 case 60:
			 {
				 /**************INITIALIZE PICKUP TABLE*****************/
				 pickupCount = 4;
				 // Four blocks fill all 4 rows and all 13 columns, so both the row capacity and
				 // pickupWidth are used exactly.
				 byte b = 0;
				 
				 if(b==0){pickups[b][0] = 48;            pickups[b][1] = 640;         	pickups[b][2] = 1;         pickups[b][3] = 0;         pickups[b][4] = 1;          pickups[b][5] = 24;  pickups [b][6] =  4;  pickups [b][7] = 0;   		pickups[b][8] =  -1;            pickups[b][9] = -1;             pickups[b][10] = -1; pickups [b][11] = -1; pickups [b][12] =  0;   }						
				 b++;
				 if(b==1){pickups[b][0] = 112;            pickups[b][1] = 912;         	pickups[b][2] = 1;         pickups[b][3] = 0;         pickups[b][4] = 12;          pickups[b][5] = 7;  pickups [b][6] =  4;  pickups [b][7] = 0;  		 pickups[b][8] =  -1;            pickups[b][9] = -1;             pickups[b][10] = -1; pickups [b][11] = -1; pickups [b][12] =  0;   }						
				 b++;
				 if(b==2){pickups[b][0] = 912;            pickups[b][1] = 640;         	pickups[b][2] = 1;         pickups[b][3] = 0;         pickups[b][4] = 1;          pickups[b][5] = 25;  pickups [b][6] = 4;  pickups [b][7] = 0;   		pickups[b][8] =  -1;            pickups[b][9] = -1;             pickups[b][10] = -1; pickups [b][11] = -1; pickups [b][12] =  0;   }						
				 b++;
				 // Row 3 is the only pickup with 2 in column 2; the other three have 1.
				 if(b==3){pickups[b][0] = 1456;            pickups[b][1] = 1264;         	pickups[b][2] = 2;         pickups[b][3] = 0;         pickups[b][4] = 1;          pickups[b][5] = 17;  pickups [b][6] = 4;  pickups [b][7] = 0;   		pickups[b][8] =  -1;            pickups[b][9] = -1;             pickups[b][10] = -1; pickups [b][11] = -1; pickups [b][12] =  0;   }						
				 b++;
			 }
			 
			 break;
			 
			 case  65:
			 {
				 /**************INITIALIZE Bridge TABLE*****************/
				 bridgeCount = 1;
				 // Fills the single allocated bridge row; b ends at 1 and is not used again.
				 byte b = 0;
				 
				 if(b==0){bridges[b][0] = 752;            bridges[b][1] = 528;       bridges[b][2] = 1;                         bridges[b][3] = 5;      bridges[b][4] = 0;     bridges [b][5] =  0;                             }						
				 b++;
			 }
			 break;
			 
			 case  70:
			 {
				 
				 /**************INITIALIZE LADDER TABLE*****************/
				 ladderCount = 3;
				 // Fills all 3 ladder rows; rows 1 and 2 match in every column except column 1, 29
				 // against 77.
				 byte b = 0;
				 
				 if(b==0){ladders[b][0] = 10;            ladders[b][1] = 54;         ladders[b][2] = 0;                       ladders[b][3] = 6;      ladders[b][4] = 5;    ladders [b][5] =  0;                          }						
				 b++;
				 if(b==1){ladders[b][0] = 86;            ladders[b][1] = 29;         ladders[b][2] = 0;                       ladders[b][3] = 4;      ladders[b][4] = 4;    ladders [b][5] =  0;                                         }
				 b++;
				 if(b==2){ladders[b][0] = 86;           ladders[b][1] = 77;           ladders[b][2] = 0;                       ladders[b][3] = 4;      ladders[b][4] = 4;    ladders [b][5] =  0;                                  }
				 b++;
			 }
			 break;
			 
			 case  75:
			 {
				 /**************INITIALIZE BULLET TABLE*****************/
				 byte bullet;
				 // b counts rows written and bullet counts loop passes. Both start at 0 and step
				 // once per pass, so b always equals bullet and each pass writes the row of the
				 // same index.
				 byte b = 0;
				 
				 bulletCount = 30;
				 
			 // three rows of ten bullets, placed 16 units apart
			 for(bullet =  0; bullet < bulletCount; bullet++)
			 {
				 // Bullets 0 to 9 sit at y 672 with x = (13 + bullet) * 16 + 8, so bullet 0 gets
				 // 216 and bullet 9 gets 360, each 16 apart.
				 if( bullet < 10)
				 {
					 bullets[b][0] = (short) ((13 + bullet) * 16 + 8);  bullets[b][1] = 672;    bullets[b][2] = 0;                    bullets[b][3] = 0;      bullets[b][4] = 0;       }
				 else if( bullet >= 10 &&  bullet < 20)
				 {
					 // Bullets 10 to 19 restart the offset at 67, so bullet 10 gets (67 + 0) * 16
					 // + 8 = 1080 and bullet 19 gets 1224, still at y 672.
					 bullets[b][0] = (short) ((67 + bullet - 10) * 16 + 8);  bullets[b][1] = 672;    bullets[b][2] = 0;                    bullets[b][3] = 0;      bullets[b][4] = 0;       }
				 else if( bullet >= 20)
				 {
					 // Every pass that reaches this test has bullet at 20 or more, so the test
					 // always holds. Bullets 20 to 29 reuse the x values of 10 to 19 (1080 to
					 // 1224) at y 1440. The largest x, 1224, fits the short cast.
					 bullets[b][0] = (short) ((67 + bullet - 20) * 16 + 8);  bullets[b][1] = 1440;    bullets[b][2] = 0;                    bullets[b][3] = 0;      bullets[b][4] = 0;       }
						
				 b++;
			 }

			 }
			 break;
			 
			 case  80:
			 {
				 /**************INITIALIZE Springs TABLE*****************/
				 
				 springCount = 3;
				 // Fills all 3 spring rows.
				 byte b = 0;
				 
				 // Column 4 holds 0, 10 and 20, the indices where case 75 starts each group of ten
				 // bullets. Rows 1 and 2 also share y values 672 and 1440 with those groups, so a
				 // change to one table should be checked against the other.
				 if(b==0){springs[b][0] = 688;                 springs[b][1] = 96;                springs[b][2] = 0;                       springs[b][3] = 10;      springs[b][4] = 0;                    springs [b][5] =  0;         springs [b][6] =  0;              }						
				 b++;
				 if(b==1){springs[b][0] = 1072;                 springs[b][1] = 672;                springs[b][2] = 0;                       springs[b][3] = 10;      springs[b][4] = 10;                    springs [b][5] =  0;         springs [b][6] = 0;               }                       
				 b++;
				 if(b==2){springs[b][0] = 1072;                 springs[b][1] = 1440;                springs[b][2] = 0;                       springs[b][3] = 10;      springs[b][4] = 20;                    springs [b][5] =  0;         springs [b][6] = 0;               }                       
				 b++;

			 }
			 break;

			 case  85:
			 {
				 /**************INITIALIZE TURRET TABLE*****************/
				 
				 turretCount = 3;
				 // Fills all 3 turret rows; only columns 0, 1 and 3 vary, with column 3 stepping
				 // 0, 2, 4.
				 byte b = 0;
				 
				 if(b==0){turrets[b][0] = 464;            turrets[b][1] = 48;                turrets[b][2] = 0;                       turrets[b][3] = 0;      turrets[b][4] = 0;                    turrets [b][5] =  0;                  }						
				 b++;
				 if(b==1){turrets[b][0] = 1328;                turrets[b][1] = 48;                turrets[b][2] = 0;                       turrets[b][3] = 2;      turrets[b][4] = 0;                    turrets [b][5] =  0;                  }                       
				 b++;
				 if(b==2){turrets[b][0] = 1328;                turrets[b][1] = 816;                turrets[b][2] = 0;                       turrets[b][3] = 4;      turrets[b][4] =0;                    turrets [b][5] =  0;                        }                       
				 b++;
			 }
			 break;
			 
			 case 90:
			 {
				 /**************INITIALIZE ROPES TABLE*****************/
				 ropeCount = 8;

				{
					// Fills all 8 rope rows. Rows come in pairs that share column 0 and have
					// consecutive column 1 values, such as 4 and 5 in rows 0 and 1.
					for(byte b = 0; b < ropeCount; b++)
					{
						if(b==0){ropes[b][0] = 6;           ropes[b][1] = 4;        ropes[b][2] = 1;      ropes[b][3] = 3;      ropes[b][4] = 0;      }
						if(b==1){ropes[b][0] = 6;           ropes[b][1] = 5;        ropes[b][2] = 1;      ropes[b][3] = 3;      ropes[b][4] = 0;      }
						if(b==2){ropes[b][0] = 12;          ropes[b][1] = 44;       ropes[b][2] = 1;      ropes[b][3] = 3;      ropes[b][4] = 0;      }
						if(b==3){ropes[b][0] = 12;          ropes[b][1] = 45;       ropes[b][2] = 1;      ropes[b][3] = 3;      ropes[b][4] = 0;      }
						if(b==4){ropes[b][0] = 66;          ropes[b][1] = 44;       ropes[b][2] = 1;      ropes[b][3] = 3;      ropes[b][4] = 0;      }
						if(b==5){ropes[b][0] = 66;          ropes[b][1] = 45;       ropes[b][2] = 1;      ropes[b][3] = 3;      ropes[b][4] = 0;      }
						if(b==6){ropes[b][0] = 66;          ropes[b][1] = 92;       ropes[b][2] = 1;      ropes[b][3] = 3;      ropes[b][4] = 0;      }
						if(b==7){ropes[b][0] = 66;          ropes[b][1] = 93;       ropes[b][2] = 1;      ropes[b][3] = 3;      ropes[b][4] = 0;      }
					}
				}
			 }
			 break;
			 
			 case 95:
			 {
				 /**************INITIALIZE BLOCK TABLE*****************/
				 blockCount = 5;

				{
					// Writes 5 of the 9 block rows; rows 5 to 8 keep whatever they held.
					for(byte b = 0; b < blockCount; b++)
					{
						if(b==0){blocks[b][0] = 1;          blocks[b][1] = 9;        blocks[b][2] = 5;       blocks[b][3] = 0;      blocks[b][4] = 0;      }
						if(b==1){blocks[b][0] = 1;          blocks[b][1] = 37;       blocks[b][2] = 32;      blocks[b][3] = 2;      blocks[b][4] = 0;      }
						if(b==2){blocks[b][0] = 1;          blocks[b][1] = 62;       blocks[b][2] = 5;       blocks[b][3] = 3;      blocks[b][4] = 0;      }
						if(b==3){blocks[b][0] = 1;          blocks[b][1] = 62;       blocks[b][2] = 53;      blocks[b][3] = 3;      blocks[b][4] = 0;      }
						if(b==4){blocks[b][0] = 1;          blocks[b][1] = 58;       blocks[b][2] = 89;      blocks[b][3] = 1;      blocks[b][4] = 0;      }
					}
				}
			 }
			 break;
			 
			 case 100:
			 {
					 /**************INITIALIZE Exit TABLE*****************/
					try	{ 		 
				   	 exitCount = 1;
							 
				{
					for(byte b = 0; b < exitCount; b++)
					{
					 	 if(b==0){exits[b][0] = 12;          exits [b][1] =  5;       exits [b][2] = 1;        exits  [b][3] = 0;  }					
					 }	
				 }
					} catch(Exception ef) 				{}
				}
			 break;
			 
			 case 105:
			 {
					 /**************INITIALIZE Gem TABLE*****************/
					 
					 gemCount = 6;

					 // Writes 6 of the 16 gem rows; column 4 rises through 12, 13, 14, 20, 24 and
					 // 26 across them.
					 for(byte b = 0; b < gemCount; b++)
					 {
						 if(b==0){gems[b][0] =  64;          gems [b][1] =  1232;       
						  		  gems  [b][2] =  0;             gems [b][3] =  2;            gems  [b][4] = 12;    }					
						 if(b==1){gems[b][0] =  704;          gems [b][1] =  848;       
						  		  gems  [b][2] =  0;             gems [b][3] =  1;            gems  [b][4] = 13;    }					
						 if(b==2){gems[b][0] =  512;          gems [b][1] =  144;       
						  		  gems  [b][2] =  0;             gems [b][3] =  1;            gems  [b][4] = 14;    }					
						 if(b==3){gems[b][0] =  1200;          gems [b][1] =  112;       
						  		  gems  [b][2] =  0;             gems [b][3] =  1;            gems  [b][4] = 20;    }					
						 if(b==4){gems[b][0] =  96;          gems [b][1] =  1056;       
						  		  gems  [b][2] =  0;             gems [b][3] =  2;            gems  [b][4] = 24;    }					
						 if(b==5){gems[b][0] =  96;          gems [b][1] =  1056;       
					  		      gems  [b][2] =  0;             gems [b][3] =  1;            gems  [b][4] = 26;    }					
					 }
				 }
					  break;
						 
			 case 110:
			 {
				 /**************INITIALIZE PORTALS TABLE*****************/
				 
				 portalCount = 1;
				 // Fills 1 of the 7 portal rows, writing all 8 of its columns.
				 byte b = 0;
				 
				 if(b==0){
					 portals[b][0] = 880;            portals[b][1] = 496;                portals[b][2] = 0;                       
					 portals[b][3] = 0;      portals[b][4] = 0;                    portals [b][5] =  4;   portals [b][6] =  2;                    
					 portals [b][7] =  1;}						
				 b++;
			 }
			 break;
		}
	}
}
