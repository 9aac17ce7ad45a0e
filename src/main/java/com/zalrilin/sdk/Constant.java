/*
 * Three package-private int constants, valued 0, 1 and 2.
 */
package com.zalrilin.sdk;

public class Constant {
	
	static final int FULL_SCREEN = 0x0;
	static final int LARGE_SCREEN = 0x1;
	static final int SHOW_BAR = 0x2;
	

}
