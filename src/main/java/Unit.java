/*
 * A pickup placed on the tile map, drawn from the tool or equipment images relative to the map
 * view. When claimSlot finds it touching the player's body box, it is claimed and stops drawing.
 * Types 0–2 are tools that take a free action slot, and types 3–5 are equipment that set their own
 * slot.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class Unit {
    public Unit(byte p_type,int p_x,int p_y,byte p_frame,byte face) {
              type = p_type;
              alive = true;
	      switch(p_type){
	      case 0: width = 21; height = 19; break;
	      case 1: width = 23; height = 17; 
			frame = p_frame; break;
	      case 2: width = 21; height = 19; break;
	      case 3: width = 23; height = 21; break;
	      case 4: width = 23; height = 21; break;
	      case 5: width = 23; height = 21; break;
	      }
        // Width and height depend on type, and the position aligns the sprite's right and bottom
        // edges with the tile's. For example, tile column 3 with width 21 gives x 43, ending at
        // 64. Unknown types keep width and height 0.
        pixelX = (p_x*16)-(width-16);
        pixelY = (p_y*16)-(height-16);
        facing = face;
    }
    public final void draw(Graphics g){
        if (!alive) return;
        int dx = pixelX-TileMap.viewX;
        int dy = pixelY-TileMap.viewY;
	// == binds tighter than ^, so the sprite is mirrored when exactly one of two things holds: the
	// map is mirrored, or facing is 1.
	if(TileMap.mirrored ^ facing == 1) {
	    if(type<3){
		if(type==1){
		  // Type 1 takes its frame from a vertical strip at 17 pixels per frame, which matches its
		  // height.
		  ResourceUtil.drawRegionClipped(g, GameCanvas.toolImages[type],0,frame*17,width,height,dx,dy, Sprite.TRANS_MIRROR);
		}
		else
		  ResourceUtil.drawRegionClipped(g, GameCanvas.toolImages[type],0,0,width,height,dx,dy, Sprite.TRANS_MIRROR);
	    }
	    else
		ResourceUtil.drawRegionClipped(g, GameCanvas.equipImages[type-3],0,0,width,height,dx,dy, Sprite.TRANS_MIRROR);
	} else {
	            if(type<3){
		if(type==1){
		  ResourceUtil.drawRegionClipped(g, GameCanvas.toolImages[type],0,frame*17,width,height,dx,dy, 0);
		}
		else
		  ResourceUtil.drawRegionClipped(g, GameCanvas.toolImages[type],0,0,width,height,dx,dy, 0);
            }
            else
		ResourceUtil.drawRegionClipped(g, GameCanvas.equipImages[type-3],0,0,width,height,dx,dy, 0);
	}
    }
    public final void claimSlot() {

        if (!alive) return;
	// Equipment always claims its slot. A tool takes the first actionCodes entry equal to -1, and
	// type 1 also stores its frame in actionArgs. If all six entries are taken, the unit stays on
	// the map.
	if(ResourceUtil.boxCollidesAt(pixelX,pixelY,width,height,GameWorld.playerX,GameWorld.playerY,GameWorld.bodyBox,GameWorld.facing)){
	    if(type>=3){
		GameWorld.slotState[type-3] = (byte)(type-3);
				alive = false;
				return;
			}else{
			  // take the first free action slot
			  for (byte i = 0;i<6;i++){
				if(GameWorld.actionCodes[i]==-1){
				  GameWorld.actionCodes[i] = type;
				  if(type == 1)
				      GameWorld.actionArgs[i]=frame;
				  alive = false;
				  return;
				}
				}
			}
            }
    }


    int pixelX,pixelY,width,height;
  byte type;
  byte frame;
    byte facing = 0;
    boolean alive;

}
