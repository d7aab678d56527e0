package net.zalnolix.paul.orthanc;

public enum Treasure {
	NONE,
	
	// Base denominations
	COPPER,
	SILVER,
	GOLD,
	ELECTRUM,
	PLATINUM,
	GEM,
	JEWELRY,
	
	// "magic" items, starting at firstMagicItem
	SWORD,
	SHIELD,
	ARMOR,
	BOOTS_OF_SPEED,
	BOOTS_OF_LEVITATION,
	ARROWS,
	MAGIC_MANUAL,
	RING_OF_LIGHT,
	RING_OF_PROTECTION,
	RING_OF_INVISIBILITY,
	RING_OF_REGENERATION
	;
	
	/**
	 * Every constant at or after SWORD counts as a magic item, so reordering or inserting
	 * constants moves this boundary.
	 */
	final static int firstMagicItem = SWORD.ordinal(); 
	
	/**
	 * Converts String to an Enum.
	 * @param value	String version of an Enum name.
	 * @return		Matching Enum, or NONE if there is none
	 */
	public static Treasure toEnum(String value) {
		try {
			// Unknown or null names give NONE rather than an exception.
			return valueOf(value);
		} catch(Exception e) {
			return NONE;
		}
	}
}
