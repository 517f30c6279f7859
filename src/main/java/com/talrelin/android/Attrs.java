/*
 * Groups attribute resource identifiers from R.attr into public static int arrays, each array
 * listing one set of attributes.
 */
package com.talrelin.android;

public final class Attrs {
	public static final int[] attrsFirst = { R.attr.radius, R.attr.spread, R.attr.thickness };
	/**
	 * Fourteen identifiers; an attribute's position here is its index within this array.
	 */
	public static final int[] attrsThird = { R.attr.pathName, R.attr.pieceSize, R.attr.selectedIndex, R.attr.tileSize, R.attr.mapTypeId, 
		R.attr.zoom, R.attr.roll, R.attr.tilt, R.attr.futureCount, R.attr.historicCount, R.attr.circles, R.attr.latDegrees, 
		R.attr.lngDegrees, R.attr.ownLocation };
	public static final int[] attrsSecond = { R.attr.withLocation };
	public static final int[] waypointNodeView = { R.attr.hidden };
	public static final int[] attrsFifth = { R.attr.cancel };
	public static final int[] attrsFourth = { R.attr.divider };
}
