package net.zalnolix.paul.orthanc;

/**
 * Each of the 10 levels uses 64 words of the array: words 0-15 and 16-31 hold 2-bit walls, 30
 * cells per word; words 32-39 hold 1-bit corridor flags, 60 cells per word; words 56-63 hold the 8
 * trap slots.
 */
public class CreateDungeon {
	private static int targetLevel[]={2,2,3,1,1,3,1,2,4,3,5,6,4,6,7,4,5,7,5,6,8,7,9,10,8,10,10,8,9,9};
	private static long dungeon[];
	private static int currentLevel,levelOffset;

	// Generate the dungeon layout.
	static long[] generate()
	{
		dungeon=new long[640];

		// First, mark every trap slot as unused (cell 480, Dungeon.TRAP_NO_CELL_MATCH).
		for(currentLevel=1;currentLevel<=10;currentLevel++)
			for(int t=1;t<=8;t++)
				setTrap(currentLevel,t,Dungeon.TRAP_NO_CELL_MATCH,Dungeon.TRAP_NONE,0,0);

		// Time to start doing some work.  We'll loop through each level,
		// building the walls, corridors, rooms, and traps for each one.
		for(levelOffset=0,currentLevel=1;currentLevel<=10;levelOffset+=64,currentLevel++)
		{
			// corridors() clears only words 0-39, so trapdoor ends an earlier level wrote here
			// survive. Rooms come after corridors because rooms() skips corridor cells and walls
			// already set.
			corridors();
			rooms();
			traps();
		}

		return dungeon;
	}

	// Determine if a cell is corridor (0) or not (1).
	private static int getCorridorBit(int cell)
	{
		cell--;
		// Cells are 1-based here. Example: cell 61 becomes 60, giving word 33, bit 59; each word's
		// first cell is its highest bit.
		int index=levelOffset+32+cell/60,shift=59-(cell%60);
		return (int)(dungeon[index]>>shift)&1;
	}

	// Mark a cell as corridor.
	private static void setCorridor(int cell)
	{
		cell--;
		int index=levelOffset+32+cell/60,shift=59-(cell%60);
		dungeon[index]&=~(1L<<shift);
	}

	// Get the status of a wall.
	private static int getWall(int cell,boolean rightWall)
	{
		cell--;
		int index=levelOffset+cell/30;
		if(!rightWall) index+=16;
		// Example: cell 31 is word 1 (or 17 for the other side), bits 58-59. rooms() passes true
		// for a cell's top wall and false for its east wall.
		int shift=58-((cell%30)*2);
		return (int)(dungeon[index]>>shift)&3;
	}

	// Set the status of a wall.  If nonzero, it's blocked.  If zero, it's not.
	private static void setWall(int cell,long bit,boolean rightWall)
	{
		cell--;
		int index=levelOffset+cell/30;
		if(!rightWall) index+=16;
		int shift=58-((cell%30)*2);
		dungeon[index]&=~(3L<<shift);
		dungeon[index]|=bit<<shift;
	}

	// Wall types, randomly determined for the different walls.  If 18 is picked, you get a door.
	private static int pickWallKind()
	{
		// A roll of 18 gives 3, 13-17 give 2, anything else 1.
		switch(Dungeon.randu(18))
		{
			case 18: return 3;
			case 17: case 16: case 15: case 14: case 13: return 2;
			default: return 1;
		}
	}

	// Put down a bunch of random corridors.
	private static void corridors()
	{
		int u,x,y,cell;

		// Clear the walls, and use words 32-39 of the level for corridor bits.
		// They start out all 1 to show no corridor has been built yet.
		for(u=0;u<32;u++) dungeon[levelOffset+u]=0;
		// This constant sets exactly the 60 bits in use per word.
		for(u=0;u<8;u++) dungeon[levelOffset+32+u]=0xFFFFFFFFFFFFFFFL;

		// On the first level, the first corridor always starts at the same cell.
		boolean north=false;
		// (currentLevel+1)/2 is 1 on levels 1-2 and 5 on levels 9-10, so deeper levels get fewer
		// corridors.
		for(int c=1,maxC=7+Dungeon.randu(4)-((currentLevel+1)/2);c<=maxC;c++)
		{
			// "cell" is the starting cell, 0-479.  "x" is the column, 0-23,
			// and "y" the row, 0-19.  Each level is 24x20 cells.
			cell=currentLevel==1&&c==1?Dungeon.ENTRY_CELL:Dungeon.randu(480)-1;
			x=cell%24;
			y=cell/24;

			// Pick a length and a direction, and move the start back so the
			// corridor doesn't run over the edge.
			int len=6+Dungeon.randu(5);
			int dir=Dungeon.randu(2)==1?24:1;
			if(north=(dir==24))
			{
				if(y>9) y-=len;
				if(y<0) y=0;
			} else
			{
				// Example: x=20, len=8 moves the start to 12, so the corridor covers columns
				// 12-19.
				if(x>11) x-=len;
			}
			cell=x+y*24;

			// Put a wall at the start of the corridor.
			if(cell!=0)
			{
				// A horizontal start walls the east side of the cell to its west; cell 0 is
				// skipped because that would work from cell -1.
				if(north) setWall(cell+1,2,true);
				else setWall(cell,2,false);
			}

			// Walk the corridor one cell at a time.
			for(int l=1;l<=len;l++)
			{
				// Add the next cell to our corridor.
				int cur=getCorridorBit(cell+1);
				setCorridor(cell+1);

				// If the cell wasn't a corridor yet, put walls beside it.
				if(cur!=0)
				{
					// Horizontal: the top of this cell and of the one below. Vertical: the east
					// side of this cell and of the one to its west.
					setWall(cell+1,pickWallKind(),!north);
					if(!north&&y<19)
						setWall(cell+25,pickWallKind(),true);
					else if(north&&x>0)
						setWall(cell,pickWallKind(),false);
				}

				// Get ready for the next iteration.
				cell+=dir;
				x=cell%24;
				y=cell/24;
			}

			// Close the far end, unless a vertical corridor ended in the last row.
			if(y!=20||!north)
			{
				// The walk stops one step past the end, so for a vertical corridor the next cell's
				// top wall is the bottom of the last one.
				if(north) cell++;
				setWall(cell,2,north);
			}
		}

		// Remove the walls between neighbouring corridor cells.
		for(cell=1;cell<=480;cell++)
		{
			if(getCorridorBit(cell)==1) continue;
			int cx=(cell-1)%24,cy=(cell-1)/24;
			// The south cell's top wall and this cell's east wall are the sides shared with a
			// neighbour.
			if(cy<19)
			{
				int south=cell+24;
				if(getCorridorBit(south)==0) setWall(south,0,true);
			}
			if(cx<23)
			{
				if(getCorridorBit(cell+1)==0) setWall(cell,0,false);
			}
		}
	}

	// Build random rooms.
	private static void rooms()
	{
		int cellStart,cellEnd,cell,x,y;

		// Place the room walls row by row.
		for(int r=0;r<20;r++)
		{
			// Set the top wall of each cell in the row.
			for(cellStart=r*24,cellEnd=cellStart+24,cell=cellStart;cell<cellEnd;cell++)
			{
				x=cell%24;
				y=cell/24;

				// If we're on the first row, just always use a blocked wall.
				if(y==0)
				{
					setWall(cell+1,1,true);
					continue;
				}

				// Skip walls that are already set.
				if(getWall(cell+1,true)!=0) continue;

				// Only cells that aren't corridor get a new wall.
				if(getCorridorBit(cell+1)!=1) continue;

				int wallType=Dungeon.randu(54);

				// Away from the first column, bias the roll by the neighbouring
				// walls and by the column.
				if(x!=0)
				{
					// cell is the west neighbour's top wall and cell-23 the east wall of the cell
					// above.
					if(getWall(cell,true)!=0&&getWall(cell-23,false)==0)
						wallType-=15;

					// On even columns, place more walls.
					if((x%2)==0) wallType-=10; else wallType+=10;
				}

				// Map the roll to a wall type.
				if(wallType==1) wallType=3;
				else if(wallType<8) wallType=2;
				else if(wallType<25) wallType=1;
				else wallType=0;
				// Biased rolls at or below 0 also map to 2; only an exact 1 gives 3.
				setWall(cell+1,wallType,true);
			}

			// On the first level, keep the top wall of cell 12 open.
			if(currentLevel==1&&r==0)
				setWall(12,0,true);

			// Check the right of each cell and add new walls.
			for(cellStart=r*24,cellEnd=cellStart+24;cellStart<cellEnd;cellStart++)
			{
				// This pass reads the top walls just set for this row, so it must run after them.
				x=cellStart%24;
				y=cellStart/24;

				// If we're in the east column, add a wall just to keep things square.
				if(x==23)
				{
					setWall(cellStart+1,1,false);
					continue;
				}

				// Skip walls that are already set.
				if(getWall(cellStart+1,false)!=0) continue;

				// Only cells that aren't corridor get a new wall.
				if(getCorridorBit(cellStart+1)!=1) continue;

				// On odd rows, place more walls.
				int wallType=Dungeon.randu(54);
				if((y%2)!=0)
					wallType-=10;
				else
					wallType+=10;

				// Top walls on this cell and the next one: any wall type, or none.
				if(getWall(cellStart+1,true)!=0&&getWall(cellStart+2,true)!=0)
				{
					if(wallType==1) wallType=3;
					else if(wallType<6) wallType=2;
					else if(wallType<17) wallType=1;
					else wallType=0;
					setWall(cellStart+1,wallType,false);
					continue;
				}

				// Only the east wall of the cell above is set: always some wall.
				if(getWall(cellStart+1,true)==0&&getWall(cellStart+2,true)==0&&getWall(cellStart-23,false)!=0)
				{
					if(wallType==1) wallType=3;
					else if(wallType<6) wallType=2;
					else wallType=1;
					setWall(cellStart+1,wallType,false);
					continue;
				}

				// Only the top wall of the next cell is set: always some wall.
				if(getWall(cellStart+1,true)==0&&getWall(cellStart+2,true)!=0&&getWall(cellStart-23,false)==0)
				{
					if(wallType==1) wallType=3;
					else if(wallType<6) wallType=2;
					else wallType=1;
					setWall(cellStart+1,wallType,false);
					continue;
				}

				// Only the top wall of this cell is set: always some wall.
				if(getWall(cellStart+1,true)!=0&&getWall(cellStart+2,true)==0&&getWall(cellStart-23,false)==0)
				{
					if(wallType==1) wallType=3;
					else if(wallType<6) wallType=2;
					else wallType=1;
					setWall(cellStart+1,wallType,false);
					continue;
				}

				// Otherwise, leave it open.
				setWall(cellStart+1,0,false);
			}
		}

	}

	// Find a trap on a given level by its cell, return its slot index or -1.
	private static int findTrapCell(int level,int cell)
	{
		int toff=((level-1)*Dungeon.LEVEL_DATA_SIZE)+Dungeon.TRAP_START;
		for(int i=0;i<Dungeon.TRAPS;i++)
		{
			// Slot cells are 0-479; 480 marks an unused slot, which randomCell never returns.
			int ourcell=(int)((dungeon[toff+i]>>Dungeon.TRAP_CELL_SHIFT)&Dungeon.TRAP_CELL_MASK);
			if(ourcell==cell) return i;
		}
		return -1;
	}

	// Get cell location for trap.
	private static int getTrapCell(int level,int which)
	{
		int toff=((level-1)*Dungeon.LEVEL_DATA_SIZE)+Dungeon.TRAP_START;
		return(int)((dungeon[toff+(which-1)]>>Dungeon.TRAP_CELL_SHIFT)&Dungeon.TRAP_CELL_MASK);
	}

	// Set the trap specifications.
	private static void setTrap(int level,int which,long cell,long trapType,long destLevel,long destCell)
	{
		int toff=((level-1)*Dungeon.LEVEL_DATA_SIZE)+Dungeon.TRAP_START+(which-1);
		// Fields: cell bits 50-59, type 45-49, destination level 41-44, destination cell 31-40.
		dungeon[toff]=cell<<Dungeon.TRAP_CELL_SHIFT; // location
		dungeon[toff]|=(trapType<<Dungeon.TRAP_TYPE_SHIFT); // trap types
		dungeon[toff]|=(destLevel<<Dungeon.TRAP_DEST_LEVEL_SHIFT); // destination level
		dungeon[toff]|=(destCell<<Dungeon.TRAP_DEST_CELL_SHIFT); // destination cell
	}

	// Pick a trap cell that's unused.
	private static int randomCell(int level)
	{
		int cell;
		do
		{
			cell=Dungeon.randu(480)-1;
		} while(findTrapCell(level,cell)!=-1);
		return cell;
	}

	// Build traps.
	private static void traps()
	{
		int tl,tc,ntc;

		// Every level but the first gets five more traps.
		if(currentLevel>1)
		{
			// Two pits.
			for(int t=1;t<=2;t++)
			{
				setTrap(currentLevel,t,randomCell(currentLevel),Dungeon.TRAP_PIT,0,0);
			}

			// Three chutes, leading to this level or up to two levels deeper.
			for(int t=3;t<=5;t++)
			{
				tc=randomCell(currentLevel);
				tl=Dungeon.randu(3)+currentLevel-1;
				if(tl>10) tl=10;
				// The source cell tc is not stored in slot t yet, so randomCell can return it on
				// the same level.
				do
				{
					ntc=randomCell(tl);
				} while(tl==currentLevel&&ntc==tc);
				setTrap(currentLevel,t,tc,Dungeon.TRAP_CHUTE,tl,ntc);
			}
		}

		// Place up to 3 trapdoors in each level that isn't 10.
		if(currentLevel<10)
		{
			for(int t=6;t<=8;t++)
			{
				// Filled when an earlier level linked a trapdoor here.
				if(getTrapCell(currentLevel,t)!=Dungeon.TRAP_NO_CELL_MATCH) continue;
				tc=randomCell(currentLevel);
				tl=targetLevel[((currentLevel-1)*3)+(t-6)];

				// Find a trapdoor to connect to.
				int tt;
				for(tt=6;tt<=8;tt++)
					if(getTrapCell(tl,tt)==Dungeon.TRAP_NO_CELL_MATCH) break;
				// With no free slot on the target level, this slot stays unused.
				if(tt>8) continue;
				ntc=randomCell(tl);

				// Set the trapdoor.
				setTrap(currentLevel,t,tc,Dungeon.TRAP_STAIRS,tl,ntc);
				// Both ends are written so each trapdoor leads back to the other.
				setTrap(tl,tt,ntc,Dungeon.TRAP_STAIRS,currentLevel,tc);
			}
		}
	}
}
