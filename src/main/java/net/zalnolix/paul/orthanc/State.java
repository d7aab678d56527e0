package net.zalnolix.paul.orthanc;

/*
 * Enum for the current state of the game.
 */
public enum State {
	/** out/waiting */
	OUT,
	/** gameover state */
	DEAD,
	/** gameover state */
	SUCCESS,
	/** gameover state */
	DIMDOOR_FAIL,
	/** gameover state */
	TELEPORT_FAIL,
	/** walking */
	WALKING,
	/** walking: choose spell #1 */
	WALKING_CAST1,
	/** walking/casting: choose spell #2 */
	WALKING_CAST2,
	/** walking/casting: choose spell #3 */
	WALKING_CAST3,
	/** walking/casting: choose spell #4 */
	WALKING_CAST4,
	/** fighting */
	FIGHTING,
	/** fighting: choose spell #1 */
	FIGHTING_CAST1,	
	/** fighting: choose spell #2 */
	FIGHTING_CAST2,
	/** fighting: choose spell #3 */
	FIGHTING_CAST3,
	/** fighting: choose spell #4 */
	FIGHTING_CAST4,
	/** fighting/casting: choose the spell */
	FIGHTING_CHOICES,
	/** escaped */
	ESCAPED,
	/** fighting/casting: monster's turn */
	MONSTER_TURN,
	/** treasure */
	TREASURE,
	/** manual */
	MANUAL,
	/** trap states */
	TRAP_HOVERING_OVER_CHUTE,
	/**
	 * Trap states have no separate comments; the comment above covers all four.
	 */
	TRAP_FALL_DOWN_CHUTE,
	TRAP_STAIRS,
	TRAP_PIT,
	/** continue state: waiting for continue button */
	CONTINUE,
	/** ESP state */
	ESP,
	/** pass wall state */
	PASS_WALL,
	/** magicproof wall state */
	MAGICPROOF_WALL,
	/** options */
	OPTIONS,
	/** deleting a player */
	DELETE_PLAYER,
	/** retiring */
	RETIRE,
	/** fighting; casting */
	FIGHTING_CAST,
	/** create a new player */
	NEW_PLAYER,
	/** settings from options */
	SETTINGS
	;

	/**
	 * Converts String to an Enum.
	 * @param value	String version of an Enum name.
	 * @return		Matching Enum, or OUT if there is none
	 */
	public static State toEnum(String value) {
		try {
			// valueOf throws on an unknown name and on null; both are caught here, so any
			// unmatched or null value becomes OUT instead of an exception.
			return valueOf(value);
		} catch(Exception e) {
			return OUT;
		}
	}
		
}
