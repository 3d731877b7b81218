package com.prireren.flabes.util;

/** Indenter can be used to indent output lines. In some cases initialization parameter
	base indent is called indent.
*/
public class Indenter {
	/**
	 * toString yields prefix + baseIndent repeated level times. prefix " *", base "  " and level 2
	 * give " *    ".
	 */
	public Indenter (String prefix, String baseIndent, int level) {
		setPrefix (prefix);
		setBaseIndent (baseIndent);
		setLevel (level);
	}
	public Indenter (String baseIndent, int level) {
		this ("", baseIndent, level);
	}
	public Indenter (String prefix, String baseIndent) {
		this (prefix, baseIndent, 0);
	}
	public Indenter (String baseIndent) {
		this (baseIndent, 0);
	}
	public Indenter () {
		this (0);
	}
	/**
	 * Every setter recomputes the total, so the order of these calls does not change the result.
	 */
	public Indenter (String prefix, int nBaseIndentChars, int level) {
		setPrefix (prefix);
		setBaseIndent (nBaseIndentChars);
		setLevel (level);
	}
	public Indenter (int nBaseIndentChars, int level) {
		this ("", nBaseIndentChars, level);
	}
	public Indenter (int nBaseIndentChars) {
		this (nBaseIndentChars, 0);
	}

	private String prefix = "";
	/** returns the prefix always prepended to the indent string
		given by the level and the contents of the
		base indent string. Can be used to include stars (*) to a
		multi-line comment, in this case the prefix should generally
		end on " *". */
	public String getPrefix () {
		return this.prefix;
	}
	public Indenter setPrefix (String prefix) {
		this.prefix = prefix;
		return this.setTotalIndent ();
	}

	private String baseIndent = "";
	private int level;
	public String getBaseIndent () {
		return this.baseIndent;
	}
	public Indenter setBaseIndent (String baseIndent) {
		this.baseIndent = baseIndent;
		return this.setTotalIndent ();
	}
	/** uses the given number of blanks (space characters) as base indent. */
	public Indenter setBaseIndent (int nBaseIndentChars) {
		this.baseIndent = StringUtils.stringOf (" ", nBaseIndentChars);
		return this.setTotalIndent ();
	}
	public int getLevel () {
		return this.level;
	}
	public Indenter setLevel (int level) {
		this.level = level;
		return this.setTotalIndent ();
	}
	public Indenter incLevel (int amount) {
		return this.setLevel (this.getLevel () + amount);
	}
	public Indenter incLevel () {
		return this.incLevel (1);
	}
	public Indenter decLevel (int amount) {
		return this.setLevel (this.getLevel () - amount);
	}
	public Indenter decLevel () {
		return this.decLevel (1);
	}

	/**
	 * Cached so toString is cheap; each setter of prefix, base indent or level must call this.
	 */
	private Indenter setTotalIndent () {
		this.totalIndent = this.prefix + StringUtils.stringOf (this.baseIndent,
			this.level);
		return this;
	}
	private String totalIndent;
	public String toString () {
		return this.totalIndent;
	}
}
